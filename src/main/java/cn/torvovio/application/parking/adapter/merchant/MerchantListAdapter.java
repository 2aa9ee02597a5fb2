/*
 * Binds home-page merchant rows: a photo with a park placeholder, the name, and the address, score
 * and distance, each passed through its own format string resource.
 */
package cn.torvovio.application.parking.adapter.merchant;

import android.content.Context;
import android.view.View;

import cn.torvovio.application.parking.adapter.ListBaseAdapter;
import cn.torvovio.application.parking.model.youxing.MerchantItem;
import cn.torvovio.application.youxing.R;

import java.util.List;

/**
 * 首页商家列表
 */
public class MerchantListAdapter extends ListBaseAdapter<MerchantItem> {

	public MerchantListAdapter(Context context, List<MerchantItem> list) {
		super(context, list, R.layout.item_merchant);
	}

	@Override
	protected void bindView(int position, View view, MerchantItem item) {
		image(view, R.id.iv_image).setImageUrl(item.getPhotoUrl(), R.drawable.bg_image_park);
		text(view, R.id.tv_name).setText(item.getName());
		// Each value is the format argument of a string resource template, so the label text lives
		// in resources and the raw value is shown as given.
		text(view, R.id.tv_tips).setText(context.getString(R.string.txt_address, item.getAddress()));
		text(view, R.id.tv_score).setText(context.getString(R.string.txt_score, item.getScore()));
		text(view, R.id.tv_distance).setText(context.getString(R.string.text_distance, item.getJuli()));
	}

}
