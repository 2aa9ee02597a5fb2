/*
 * Shows a paged, searchable list of group-purchase items and opens a detail screen when one is
 * tapped. getData builds a POST with the search text, pageIndex and pageSize. Its callback parses
 * the reply, clears the list for a first-page load, and hands successful results to refreshUI,
 * which appends items and advances pageIndex. Pull-to-refresh, the Enter key and emptying the
 * search box reset pageIndex to PAGE_START before fetching, while load-more fetches the current
 * pageIndex as-is. pageIndex and arrGroupPurchaseItems are shared by all these paths, and the
 * adapter reads the same list instance.
 */
package cn.torvovio.application.parking.menu.tuangou;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import cn.torvovio.application.parking.adapter.tuangou.ListTuangouAdapter;
import cn.torvovio.application.parking.api.API_Contant;
import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.model.result.youxing.RE_getGroupPurchaseList;
import cn.torvovio.application.parking.model.youxing.GroupPurchaseItem;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;
import cn.torvovio.framework.view.DragListView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TuangouActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	
	/**
	 * Page numbers sent to the server start at zero; a pageIndex equal to this value also marks a
	 * fresh load whose reply replaces the list instead of appending to it.
	 */
	public static final int PAGE_START = 0; //当前起始页
	
	private Button btnBack;
	private Button btnRight;
	private DragListView lv;
	private EditText etSearch;
	private ListTuangouAdapter adapter;
	/**
	 * Backing list handed to the adapter in bindViews; it is only cleared and appended in place,
	 * never reassigned, so the adapter keeps seeing the current items.
	 */
	private List<GroupPurchaseItem> arrGroupPurchaseItems = new ArrayList<GroupPurchaseItem>();
	private Task_Post task_Post_getGroupPurchaseList;
	/**
	 * Index of the next page to request; it advances only after a non-empty page has been
	 * appended.
	 */
	private int pageIndex = PAGE_START;
	private int pageSize = 10;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_menu_tuangou;
	}

	@Override
	protected void findViews() {
		btnBack = (Button) findViewById(R.id.btn_back);
		btnRight = (Button) findViewById(R.id.btn_right);
		lv = (DragListView) findViewById(R.id.lv);
		etSearch = (EditText) findViewById(R.id.et_search);
	}

	@Override
	protected void bindViews() {
		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);

		adapter = new ListTuangouAdapter(this, arrGroupPurchaseItems);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		lv.enableAutoFetchMore(true);
		lv.enableAutoPullRefresh(true);
		lv.setOnRefreshListener(onRefreshLoadingMoreListener);
		
		etSearch.setOnKeyListener(onKeyListener);
		etSearch.addTextChangedListener(textWatcher);
	}

	@Override
	protected void init() {
		// The first load runs with pageIndex at PAGE_START, so its reply replaces the list.
		getData();
	}
	
	private void resetPageStart(){
		pageIndex = PAGE_START;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = parent.getItemAtPosition(position);
		if (object instanceof GroupPurchaseItem) {
			TuangouDetailActivity.show(this, (GroupPurchaseItem) object);
		}
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("systemToken", API_Contant.getSystemToken());
		map.put("keyWord", etSearch.getText().toString().trim());
		map.put("pageIndex", String.valueOf(pageIndex));
		map.put("pageSize", String.valueOf(pageSize));
		// The previous task goes to Task_Post.clearTask before the field is overwritten; onDestroy
		// does the same with whichever task is current.
		Task_Post.clearTask(task_Post_getGroupPurchaseList);
		task_Post_getGroupPurchaseList = new Task_Post(map, "yx/json/getGroupPurchaseList.action",
				new Task_Post.OnPostEndListener() {
					@Override
					public void onPostEnd(String sResult) {
						dismissLoadingDlg();
						lv.onRefreshComplete();
						// Load-more is marked finished up front; refreshUI switches it back to
						// normal only when items arrived, so parse errors and server failures
						// leave it finished.
						lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_OVER);
						RE_getGroupPurchaseList re_getGroupPurchaseList = new RE_getGroupPurchaseList();
						try {
							// The clear runs before parsing, so a failed first-page reply still
							// leaves the list empty.
							if (pageIndex == PAGE_START) {
								arrGroupPurchaseItems.clear();
							}
							re_getGroupPurchaseList = JSONArray.parseObject(
									sResult, RE_getGroupPurchaseList.class);
							if (re_getGroupPurchaseList.isSuccess()) {
								refreshUI(re_getGroupPurchaseList);
							} else {
								App.showToast(re_getGroupPurchaseList
										.getResultMessage());
							}
						} catch (Exception e) {
							e.printStackTrace();
							Task_Post.showReadError(sResult);
						}
						adapter.notifyDataSetInvalidated();
					}
				});
		task_Post_getGroupPurchaseList.execute();
		displayLoadingDlg(R.string.loading);
		// Set after execute; the callback later overwrites this state.
		lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_LOADING);
	}

	private void refreshUI(RE_getGroupPurchaseList re_getGroupPurchaseList) {
		if (re_getGroupPurchaseList != null) {
			if (re_getGroupPurchaseList.getResultList() != null
					&& re_getGroupPurchaseList.getResultList().size() > 0) {
				arrGroupPurchaseItems.addAll(re_getGroupPurchaseList
						.getResultList());
				// Example: after pages 0 and 1 load with items, pageIndex is 2 and the next
				// load-more requests page 2; an empty page leaves it at 2 and marks loading as
				// over.
				pageIndex++;
				lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_NORMAL);
			} else {
				lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_OVER);
			}
			adapter.notifyDataSetChanged();
		} else {
			lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_OVER);
		}
	}
	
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
	
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only an emptied box triggers a reload, giving the unfiltered list from page zero;
			// other edits take effect only when Enter is pressed.
			if (TextUtils.isEmpty(s)) {
				resetPageStart();
				getData();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				resetPageStart();
				getData();
			}
			// Returning false lets the EditText still process the key itself.
			return false;
		}
	};

	@Override
	protected void onDestroy() {
		Task_Post.clearTask(task_Post_getGroupPurchaseList);
		super.onDestroy();
	}

	public static void show(Context context) {
		Intent intent = new Intent(context, TuangouActivity.class);
		// With CLEAR_TOP, an existing instance of this screen in the task is brought forward and
		// the activities above it are cleared.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
