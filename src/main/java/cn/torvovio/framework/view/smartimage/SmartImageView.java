/*
 * Loads a remote image into this ImageView off the main thread. setImageUrl records the URL, shows
 * an optional fallback, and queues the download and decoding on a shared pool. The bitmap is
 * posted back to the main looper and applied only if that URL is still the latest one set.
 */
package cn.torvovio.framework.view.smartimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 从网络加载图片的 ImageView：先显示默认图，图片在后台线程下载后显示
 */
public class SmartImageView extends ImageView {

	/**
	 * Static, so all instances share these two download threads; extra requests wait in the pool's
	 * queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	private String currentUrl;

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, 0);
	}

	public void setImageUrl(final String url, int fallbackResource) {
		currentUrl = url;
		if (fallbackResource != 0) {
			setImageResource(fallbackResource);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// A null bitmap means decoding failed; the URL check drops a result
							// that a later setImageUrl call has superseded.
							if (bitmap != null && url.equals(currentUrl)) {
								setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
