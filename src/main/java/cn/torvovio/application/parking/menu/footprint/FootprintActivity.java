/*
 * Shows the signed-in user's list of visited barber shops in a pull-to-refresh DragListView and
 * lets the user score a shop from a list row. getData posts the user token to
 * myGoneBarberShopList.action, and its callback parses the reply into arrBarberShopItems. The
 * ListFootprintAdapter was built on that same list, so notifyDataSetChanged is enough to redraw. A
 * score chosen in a row goes through the adapter's listener, then a confirm dialog, then
 * scoreToBarberLocal, and a successful score reloads the list with getData. Each request lives in
 * its own Task_Post field, and onDestroy hands both fields to Task_Post.clearTask.
 */
package cn.torvovio.application.parking.menu.footprint;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cn.torvovio.application.parking.adapter.gone.ListFootprintAdapter;
import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.model.result.Result;
import cn.torvovio.application.parking.model.result.youxing.RE_myGoneBarberShopList;
import cn.torvovio.application.parking.model.youxing.GoneBarberShopItem;
import cn.torvovio.application.parking.utils.DialogSelector;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;
import cn.torvovio.framework.view.DragListView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FootprintActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Value that pageIndex starts at and is reset to on refresh; getData only drops the old rows
	 * when pageIndex equals it.
	 */
	public static final int PAGE_START = 0;

	private Button btnBack, btnRight;
	private DragListView lv;

	private ListFootprintAdapter adapter;
	/**
	 * Shared with the adapter by reference: it is filled in place and never reassigned, so the
	 * adapter always sees the current rows.
	 */
	private List<GoneBarberShopItem> arrBarberShopItems = new ArrayList<GoneBarberShopItem>();

	private int pageIndex = PAGE_START;
	private int pageSize = 10;

	private Task_Post task_Post_myGoneBarberShopList;

	/**
	 * Posts a score for one shop; the three values come straight from the adapter row through the
	 * listener, and the stored user token is added to them.
	 */
	private void scoreToBarberLocal(final String yyToken, final String bbToken,// 给理发店评分
			final String score) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("bbToken", bbToken);
		map.put("userToken", DataManager.getTokenUser());
		map.put("score", score);
		map.put("yyToken", yyToken);
		// The earlier scoring task in the field is handed to Task_Post.clearTask before the field
		// is overwritten; on the first call the field is still null.
		Task_Post.clearTask(task_Post_scoreToBarber);
		task_Post_scoreToBarber = new Task_Post(map,
				"yx/json/scoreToBarber.action", new Task_Post.OnPostEndListener() {
					@Override
					public void onPostEnd(String sResult) {
						// The dialog is closed before parsing, so it closes even when the reply
						// cannot be parsed; a parse failure is shown as a failed connection.
						dismissLoadingDlg();
						Result result = new Result();
						try {
							result = JSONArray.parseObject(sResult,
									Result.class);
							if (result.isSuccess()) {
								App.showToast(R.string.score_success);
								// A successful score fetches the whole list again.
								getData();
							} else {
								App.showToast(result.getResultMessage());
							}
						} catch (Exception e) {
							e.printStackTrace();
							Task_Post.showReadError(sResult);
						}
					}
				});

		task_Post_scoreToBarber.execute();
		// The loading dialog is shown after the request starts; the callback dismisses it.
		displayLoadingDlg(R.string.loading);
	}

	private Task_Post task_Post_scoreToBarber;
	/**
	 * Row callback: nothing is posted until the user confirms the dialog.
	 */
	ListFootprintAdapter.scoreToBarberListener listener = new ListFootprintAdapter.scoreToBarberListener() {// 给理发店评分的回调方法

		@Override
		public void scoreToBarber(final String yyToken, final String bbToken,
				final String score) {
			// The score is formatted into the confirm text, so the user sees the value about to be
			// sent.
			DialogSelector.showConfirmDialog(FootprintActivity.this,
					getString(R.string.confirm_score, score),
					new DialogSelector.OnItemSelectListener() {
						@Override
						public void onItemSelected(int position) {
							scoreToBarberLocal(yyToken, bbToken, score);// 调用内部方法
						}
					});
		}
	};

	/**
	 * A pull-down refresh restarts at PAGE_START so the next reply replaces the rows; load-more
	 * calls getData without resetting pageIndex.
	 */
	private DragListView.OnRefreshLoadingMoreListener onRefreshLoadingMoreListener = new DragListView.OnRefreshLoadingMoreListener() {

		@Override
		public void onRefresh() {
			resetPageStart();
			getData();
		}

		@Override
		public void onLoadMore() {
			getData();
		}
	};

	private void resetPageStart() {
		pageIndex = PAGE_START;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_menu_gone;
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
		adapter = new ListFootprintAdapter(this, arrBarberShopItems);
		adapter.setListener(listener);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		
		// Both automatic load-more and pull refresh are on, and either one ends in getData through
		// onRefreshLoadingMoreListener.
		lv.enableAutoFetchMore(true);
		lv.enableAutoPullRefresh(true);
		lv.setOnRefreshListener(onRefreshLoadingMoreListener);
	}

	@Override
	protected void init() {
		// The first load happens as soon as init runs; getData's callback uses lv and adapter, so
		// it must run after bindViews.
		getData();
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
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userToken", DataManager.getTokenUser());
		Task_Post.clearTask(task_Post_myGoneBarberShopList);
		task_Post_myGoneBarberShopList = new Task_Post(map,
				"yx/json/myGoneBarberShopList.action", new Task_Post.OnPostEndListener() {
					@Override
					public void onPostEnd(String sResult) {
						// Whatever the outcome, the dialog and the refresh header are closed and
						// the footer is first set to LV_OVER; only a successful reply moves it
						// back to LV_NORMAL, and refreshUI then picks the final state.
						dismissLoadingDlg();
						lv.onRefreshComplete();
						lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_OVER);
						
						RE_myGoneBarberShopList goneBarberShopList = new RE_myGoneBarberShopList();
						try {
							// Old rows are dropped before parsing, so a refresh that fails or
							// cannot be parsed leaves the list empty.
							if (pageIndex == PAGE_START) {
								arrBarberShopItems.clear();
							}
							goneBarberShopList = JSONArray.parseObject(sResult,
									RE_myGoneBarberShopList.class);
							if (goneBarberShopList.isSuccess()) {
								lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_NORMAL);
								refreshUI(goneBarberShopList);
							} else {
								App.showToast(goneBarberShopList.getResultMessage());
							}
						} catch (Exception e) {
							e.printStackTrace();
							Task_Post.showReadError(sResult);
						}
						// Runs after every reply, including errors, so the cleared list is drawn
						// even when refreshUI is not reached.
						adapter.notifyDataSetChanged();
					}
				});
		task_Post_myGoneBarberShopList.execute();
		displayLoadingDlg(R.string.loading);
		// The footer shows loading until the callback sets LV_OVER or LV_NORMAL.
		lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_LOADING);
	}

	/**
	 * Replaces all rows with the reply's result list. For example, a reply with three items leaves
	 * exactly three rows and the footer at LV_NORMAL, while a null result list leaves no rows and
	 * the footer at LV_OVER.
	 */
	private void refreshUI(RE_myGoneBarberShopList goneBarberShopList) {
		if (goneBarberShopList != null) {
			arrBarberShopItems.clear();
			if(goneBarberShopList.getResultList()!=null){
				arrBarberShopItems.addAll(goneBarberShopList.getResultList());
				lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_NORMAL);
			}else{
				lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_OVER);
			}
			adapter.notifyDataSetChanged();
		} else {
			lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_OVER);
		}
	}

	@Override
	protected void onDestroy() {
		Task_Post.clearTask(task_Post_myGoneBarberShopList);
		Task_Post.clearTask(task_Post_scoreToBarber);
		super.onDestroy();
	}

	/**
	 * Starts this screen from any Context; FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
	 * existing instance of it in the task instead of stacking another copy.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, FootprintActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
