/*
 * Binds inbox rows with the message's title, content and time, all set as plain text; rows are
 * inflated and recycled by the base adapter.
 */
package cn.torvovio.application.parking.adapter.inbox;

import android.content.Context;
import android.view.View;

import cn.torvovio.application.parking.adapter.ListBaseAdapter;
import cn.torvovio.application.parking.model.youxing.PushMsgItem;
import cn.torvovio.application.youxing.R;

import java.util.List;

/**
 * 消息列表
 */
public class ListMsgAdapter extends ListBaseAdapter<PushMsgItem> {

	public ListMsgAdapter(Context context, List<PushMsgItem> list) {
		super(context, list, R.layout.item_menu_inbox);
	}

	@Override
	protected void bindView(int position, View view, PushMsgItem item) {
		text(view, R.id.tv_title).setText(item.getTitle());
		text(view, R.id.tv_content).setText(item.getContent());
		text(view, R.id.tv_time).setText(item.getTime());
	}

}
