/*
 * Binds group-purchase rows with an image, the deal name, and the current and original prices,
 * each formatted through its own string template.
 */
package cn.torvovio.application.parking.adapter.tuangou;

import android.content.Context;
import android.view.View;

import cn.torvovio.application.parking.adapter.ListBaseAdapter;
import cn.torvovio.application.parking.model.youxing.GroupPurchaseItem;
import cn.torvovio.application.youxing.R;

import java.util.List;

/**
 * 团购列表
 */
public class ListTuangouAdapter extends ListBaseAdapter<GroupPurchaseItem> {

	public ListTuangouAdapter(Context context, List<GroupPurchaseItem> list) {
		super(context, list, R.layout.item_menu_tuangou);
	}

	@Override
	protected void bindView(int position, View view, GroupPurchaseItem item) {
		image(view, R.id.iv_image).setImageUrl(item.getPhotoUrl(), R.drawable.tuangou_image);
		text(view, R.id.tv_name).setText(item.getName());
		// The current and original prices use separate templates, and each value from the item is
		// inserted as given.
		text(view, R.id.tv_xianjia).setText(context.getString(R.string.tuangou_xianjia, item.getPrice()));
		text(view, R.id.tv_yuanjia).setText(context.getString(R.string.tuangou_yuanjia, item.getOldPrice()));
	}

}
