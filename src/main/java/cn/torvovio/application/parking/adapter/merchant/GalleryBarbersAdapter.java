/*
 * Binds the barber gallery in a shop's detail screen and draws the chosen barber with a different
 * background.
 */
package cn.torvovio.application.parking.adapter.merchant;

import android.content.Context;
import android.view.View;

import cn.torvovio.application.parking.adapter.ListBaseAdapter;
import cn.torvovio.application.parking.model.youxing.BarberItem;
import cn.torvovio.application.youxing.R;

import java.util.List;

/**
 * 理发店详情中的理发师画廊
 */
public class GalleryBarbersAdapter extends ListBaseAdapter<BarberItem> {

	/**
	 * -1 means no barber is selected, since no row position can match it.
	 */
	private int iSelectPos = -1;

	public GalleryBarbersAdapter(Context context, List<BarberItem> list) {
		super(context, list, R.layout.item_barber);
	}

	/**
	 * 标记选中的理发师
	 */
	public void setiSelectPos(int iSelectPos) {
		this.iSelectPos = iSelectPos;
		// Rebinds the visible rows, so the old selection loses its highlight and the new one gains
		// it.
		notifyDataSetChanged();
	}

	@Override
	protected void bindView(int position, View view, BarberItem item) {
		image(view, R.id.iv_barber).setImageUrl(item.getPhotoUrl(), R.drawable.src_lifashi);
		text(view, R.id.tv_baber_name).setText(item.getName());
		view.findViewById(R.id.ll_bg_barber).setBackgroundResource(
				position == iSelectPos ? R.drawable.bg_lifashi1 : R.drawable.bg_lifashi);
	}

}
