/*
 * Pages through a shop's comments in a list that refreshes on pull and loads more on reaching the
 * bottom. The shop arrives serialized in a bundle from show, and its token keys each request.
 * pageIndex is shared state: refresh resets it to the first page, each reply that brings items
 * advances it by one, and a first-page reply replaces the list instead of appending. Each fetch
 * cancels the previous task, so only the latest reply is handled.
 */
package cn.torvovio.application.parking.main.comments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.torvovio.application.parking.adapter.comments.ListCommentsAdapter;
import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.model.result.youxing.RE_getBarberShopDetailsInfo;
import cn.torvovio.application.parking.model.result.youxing.RE_getBarberShopPingLunList;
import cn.torvovio.application.parking.model.youxing.CommentItem;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;
import cn.torvovio.framework.view.DragListView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 理发店的全部评论，分页加载（第一页为 1）
 */
public class CommentListActivity extends BaseActivity {

	private static final int PAGE_START = 1;

	private DragListView lv;
	private ListCommentsAdapter adapter;
	private List<CommentItem> arrCommentItems = new ArrayList<CommentItem>();
	private RE_getBarberShopDetailsInfo shop;
	/**
	 * pageIndex is the next page to ask for, not the last one loaded. pageSize is sent as is and
	 * is not checked against the length of the reply.
	 */
	private int pageIndex = PAGE_START, pageSize = 10;

	private Task_Post task_Post_getBarberShopPingLunList;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_merchant_comment_list;
	}

	@Override
	protected void findViews() {
		lv = (DragListView) findViewById(R.id.lv);
	}

	@Override
	protected void bindViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		adapter = new ListCommentsAdapter(this, arrCommentItems);
		lv.setAdapter(adapter);
		lv.enableAutoFetchMore(true);
		lv.enableAutoPullRefresh(true);
		lv.setOnRefreshListener(new DragListView.OnRefreshLoadingMoreListener() {
			@Override
			public void onRefresh() {
				// Reset first, so that the reply for page 1 clears the old rows.
				pageIndex = PAGE_START;
				getData();
			}

			@Override
			public void onLoadMore() {
				getData();
			}
		});
	}

	@Override
	protected void init() {
		shop = (RE_getBarberShopDetailsInfo) getIntent().getBundleExtra("RE_getBarberShopDetailsInfo")
				.getSerializable("RE_getBarberShopDetailsInfo");
		((TextView) findViewById(R.id.tv_title)).setText(shop.getName());
		getData();
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("barberShopToken", shop.getBbToken());
		map.put("pageIndex", String.valueOf(pageIndex));
		map.put("pageSize", String.valueOf(pageSize));
		// Cancelling the pending task means a refresh started during a load-more wins, and the
		// older reply's callback never runs.
		Task_Post.clearTask(task_Post_getBarberShopPingLunList);
		task_Post_getBarberShopPingLunList = new Task_Post(map, "yx/json/getBarberShopPingLunList.action",
				new Task_Post.OnPostEndListener() {

					@Override
					public void onPostEnd(String sResult) {
						// Both indicators are stopped before parsing, so they end even when the
						// reply fails.
						lv.onRefreshComplete();
						lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_OVER);
						try {
							RE_getBarberShopPingLunList result = JSONArray.parseObject(sResult,
									RE_getBarberShopPingLunList.class);
							if (result.isSuccess()) {
								if (pageIndex == PAGE_START) {
									// Cleared only after a successful reply, so a failed refresh
									// leaves the old rows on screen.
									arrCommentItems.clear();
								}
								List<CommentItem> page = result.getResultList();
								// A null or empty page means the end: pageIndex stays put and
								// load-more is marked complete. Example: pages 1 and 2 return 10
								// rows each and page 3 returns none, so pageIndex stays at 3 and
								// the list holds 20 rows.
								boolean hasMore = page != null && page.size() > 0;
								if (hasMore) {
									arrCommentItems.addAll(page);
									pageIndex++;
								}
								lv.onLoadMoreComplete(!hasMore);
								adapter.notifyDataSetChanged();
							} else {
								App.showToast(result.getResultMessage());
							}
						} catch (Exception e) {
							e.printStackTrace();
							Task_Post.showReadError(sResult);
						}
					}
				});
		task_Post_getBarberShopPingLunList.execute();
		lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_LOADING);
	}

	@Override
	protected void onDestroy() {
		Task_Post.clearTask(task_Post_getBarberShopPingLunList);
		super.onDestroy();
	}

	public static void show(Context context, RE_getBarberShopDetailsInfo shop) {
		Intent intent = new Intent(context, CommentListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("RE_getBarberShopDetailsInfo", shop);
		intent.putExtra("RE_getBarberShopDetailsInfo", bundle);
		context.startActivity(intent);
	}

}
