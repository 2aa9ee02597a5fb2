/*
 * Binds membership card rows, showing each card's image from its URL with a card placeholder, and
 * its name; the base adapter handles inflation and recycling.
 */
package cn.torvovio.application.parking.adapter.card;

import android.content.Context;
import android.view.View;

import cn.torvovio.application.parking.adapter.ListBaseAdapter;
import cn.torvovio.application.parking.model.youxing.CardItem;
import cn.torvovio.application.youxing.R;

import java.util.List;

/**
 * 我的会员卡列表
 */
public class ListCardAdapter extends ListBaseAdapter<CardItem> {

	public ListCardAdapter(Context context, List<CardItem> list) {
		super(context, list, R.layout.item_menu_card);
	}

	@Override
	protected void bindView(int position, View view, CardItem item) {
		image(view, R.id.iv_image).setImageUrl(item.getPhotoUrl(), R.drawable.card_image);
		text(view, R.id.tv_name).setText(item.getName());
	}

}
