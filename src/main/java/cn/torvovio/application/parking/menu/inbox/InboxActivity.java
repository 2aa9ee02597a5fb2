/*
 * Lists push messages stored on the device in a DragListView, reading them through
 * PushListDatabaseHelper rather than from the network. init creates the helper, and every onResume
 * reloads the whole list from it into arrPushMsgItems. The ListMsgAdapter was built on that same
 * list, so returning to the screen shows any messages saved in the meantime. Pull refresh and
 * automatic load-more are turned off, so onResume is the only path that reloads the list.
 */
package cn.torvovio.application.parking.menu.inbox;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cn.torvovio.application.parking.adapter.inbox.ListMsgAdapter;
import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.model.youxing.PushMsgItem;
import cn.torvovio.application.parking.utils.db.PushListDatabaseHelper;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;
import cn.torvovio.framework.view.DragListView;

import java.util.ArrayList;
import java.util.List;

public class InboxActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private Button btnBack;
	private Button btnRight;

	private DragListView lv;
	private ListMsgAdapter adapter;
	private List<PushMsgItem> arrPushMsgItems = new ArrayList<PushMsgItem>();
	public static final int PAGE_START = 0;
	private int pageIndex = PAGE_START;
	private int pageSize = 10;
	private PushListDatabaseHelper helper;

	private Task_Post task_Post_getMsg;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_menu_inbox;
	}

	@Override
	protected void findViews() {
		btnBack = (Button) findViewById(R.id.btn_back);
		btnRight = (Button) findViewById(R.id.btn_right);
		lv = (DragListView) findViewById(R.id.lv);
	}

	@Override
	protected void bindViews() {
		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		adapter = new ListMsgAdapter(this, arrPushMsgItems);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		
		// Both list gestures are off and load-more is marked complete, so the list itself never
		// triggers a fetch.
		lv.enableAutoFetchMore(false);
		lv.enableAutoPullRefresh(false);
		lv.onLoadMoreComplete(true);
	}

	@Override
	protected void init() {
		helper = new PushListDatabaseHelper(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_right:
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		parent.getItemAtPosition(position);
	}

	/**
	 * Replaces rather than appends: clearing first keeps repeated onResume calls from duplicating
	 * rows. helper must already exist, so this relies on init having run.
	 */
	private void getMsgList() {
		arrPushMsgItems.clear();
		arrPushMsgItems.addAll(helper.getMsgList());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getMsgList();
	}

	@Override
	protected void onDestroy() {
		Task_Post.clearTask(task_Post_getMsg);
		super.onDestroy();
	}

	/**
	 * Same launch pattern as the other menu screens: CLEAR_TOP closes the activities above an
	 * existing instance.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, InboxActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
