/*
 * Binds rows of visited shops and lets the user rate each one with a rating bar and a submit
 * button per row. The submit is handed to a listener that the hosting screen sets. The adapter
 * sends nothing itself; it only reports the two tokens and the score.
 */
package cn.torvovio.application.parking.adapter.gone;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;

import cn.torvovio.application.parking.adapter.ListBaseAdapter;
import cn.torvovio.application.parking.model.youxing.GoneBarberShopItem;
import cn.torvovio.application.youxing.R;

import java.util.List;

/**
 * 去过的店，每行可以给理发店评分
 */
public class ListFootprintAdapter extends ListBaseAdapter<GoneBarberShopItem> {

	public interface scoreToBarberListener {
		void scoreToBarber(String yyToken, String bbToken, String score);
	}

	private scoreToBarberListener listener;

	public ListFootprintAdapter(Context context, List<GoneBarberShopItem> list) {
		super(context, list, R.layout.item_menu_footprint);
	}

	public void setListener(scoreToBarberListener listener) {
		this.listener = listener;
	}

	@Override
	protected void bindView(int position, View view, final GoneBarberShopItem item) {
		image(view, R.id.iv_image).setImageUrl(item.getPhotoUrl(), R.drawable.bg_image_park);
		text(view, R.id.tv_name).setText(item.getName());
		final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingbar_score);
		// The rating is reset on every bind, so a recycled row does not show a rating picked for
		// another shop.
		ratingBar.setRating(0);
		view.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, the click does nothing.
				if (listener != null) {
					// The rating is truncated to an int before it becomes a string, e.g. 3.5 stars
					// is sent as "3".
					listener.scoreToBarber(item.getYyToken(), item.getBbToken(),
							String.valueOf((int) ratingBar.getRating()));
				}
			}
		});
	}

}
