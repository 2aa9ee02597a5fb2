/*
 * Binds shop comment rows with the commenter's mobile, the time and the text, plus the merchant's
 * reply when there is one.
 */
package cn.torvovio.application.parking.adapter.comments;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.text.TextUtils;

import cn.torvovio.application.parking.adapter.ListBaseAdapter;
import cn.torvovio.application.parking.model.youxing.CommentItem;
import cn.torvovio.application.youxing.R;

import java.util.List;

/**
 * 理发店评论列表，有商家回复时显示回复
 */
public class ListCommentsAdapter extends ListBaseAdapter<CommentItem> {

	public ListCommentsAdapter(Context context, List<CommentItem> list) {
		super(context, list, R.layout.item_merchant_comment);
	}

	@Override
	protected void bindView(int position, View view, CommentItem item) {
		text(view, R.id.tv_username).setText(item.getMobile());
		text(view, R.id.tv_time).setText(item.getInsertDateTimeStr());
		text(view, R.id.tv_content).setText(item.getContent());
		TextView tvAnswer = text(view, R.id.tv_msg);
		// A null or empty answer hides the reply view with GONE so it takes no space. Visibility
		// is set on every bind because a recycled row may carry the previous row's state.
		tvAnswer.setVisibility(TextUtils.isEmpty(item.getAnswer()) ? View.GONE : View.VISIBLE);
		tvAnswer.setText(item.getAnswer());
	}

}
