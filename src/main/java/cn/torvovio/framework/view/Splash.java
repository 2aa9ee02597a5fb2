/*
 * Full-screen image pager laid over the activity's content view, with optional page dots at the
 * bottom. show builds a ViewPager with one extra blank page after the images. Selecting that blank
 * page removes the overlay and notifies the listener. setResIds and setOnSpalshDismissListener
 * must be called before show, because show reads resIds and the dot images when it runs.
 */
package cn.torvovio.framework.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.torvovio.application.youxing.R;

/**
 * 首次使用时盖在页面上的全屏引导页，滑过最后一页后消失
 */
public class Splash {

	public interface OnSpalshDismissListener {
		void onSplashDismissed();
	}

	private final Activity activity;
	/**
	 * Defaults to no images, which gives a pager with only the blank page.
	 */
	private int[] resIds = new int[0];
	/**
	 * dotSelected set to 0 turns the dot row off completely.
	 */
	private int dotSelected, dotNormal;
	private OnSpalshDismissListener onSpalshDismissListener;

	private FrameLayout root;
	private LinearLayout llDots;

	public Splash(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param resIds      各页的图片
	 * @param dotSelected 当前页指示点的图片，0 表示不显示指示点
	 * @param dotNormal   其他页指示点的图片
	 */
	public void setResIds(int[] resIds, int dotSelected, int dotNormal) {
		this.resIds = resIds;
		this.dotSelected = dotSelected;
		this.dotNormal = dotNormal;
	}

	public void setOnSpalshDismissListener(OnSpalshDismissListener listener) {
		this.onSpalshDismissListener = listener;
	}

	public void show() {
		root = new FrameLayout(activity);
		ViewPager viewPager = new ViewPager(activity);
		// A fixed id gives the ViewPager an id so it can save and restore its page.
		viewPager.setId(R.id.viewPager);
		// 多出的最后一页是空白页，滑到这一页时引导页消失
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// One more page than there are images: with 3 images, pages 0 to 2 show them and
				// page 3 is blank.
				return resIds.length + 1;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(activity);
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				// The extra last page gets no image and stays empty.
				if (position < resIds.length) {
					page.setImageResource(resIds[position]);
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Reaching the blank page dismisses the overlay.
				if (position == resIds.length) {
					// Removal is posted so that the view is not pulled out of the hierarchy while
					// the pager is still dispatching this page change.
					root.post(new Runnable() {
						@Override
						public void run() {
							dismiss();
						}
					});
				} else {
					showDots(position);
				}
			}
		});
		root.addView(viewPager);
		// The dot row is built only when dotSelected is non-zero; otherwise llDots stays null and
		// showDots does nothing.
		if (dotSelected != 0) {
			llDots = new LinearLayout(activity);
			llDots.setId(R.id.ll_dots);
			root.addView(llDots, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			showDots(0);
		}
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(root);
	}

	private void showDots(int position) {
		if (llDots == null) {
			return;
		}
		llDots.removeAllViews();
		// One dot per image, with none for the blank page, and the dot at position shows the
		// selected image.
		for (int i = 0; i < resIds.length; i++) {
			ImageView dot = new ImageView(activity);
			dot.setImageResource(i == position ? dotSelected : dotNormal);
			llDots.addView(dot);
		}
	}

	private void dismiss() {
		((ViewGroup) root.getParent()).removeView(root);
		if (onSpalshDismissListener != null) {
			onSpalshDismissListener.onSplashDismissed();
		}
	}

}
