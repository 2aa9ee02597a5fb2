/*
 * Lists the user's appointments in a pull-to-refresh list and opens the detail screen for a tapped
 * row. init, pull-to-refresh and load-more all call getData, which posts only the user token. Each
 * response is therefore the full list and replaces what is shown. The callback resets the list's
 * refresh and load-more indicators, parses the result and passes it to refreshUI, which copies the
 * appointments into the list the adapter reads.
 */
package cn.torvovio.application.parking.menu.appointment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cn.torvovio.application.parking.adapter.appointment.ListAppointmentAdapter;
import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.model.result.youxing.RE_myOrderList;
import cn.torvovio.application.parking.model.youxing.MyAppointment;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;
import cn.torvovio.framework.view.DragListView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyAppointmentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final int PAGE_START = 0;
    /**
     * Only ever set to PAGE_START, by its initializer and by resetPageStart, so getData's page
     * check is always true; pageSize is not read anywhere.
     */
    private int pageIndex = PAGE_START;// 请求页码
    private int pageSize = 10;
    private Button btnBack, btnRight;
    private DragListView lv;
    private ListAppointmentAdapter adapter;
    /**
     * Backing list shared with the adapter. It is filled in place and never replaced, so the
     * adapter keeps seeing the same list.
     */
    private List<MyAppointment> arrAppointments = new ArrayList<MyAppointment>();

    private Task_Post task_Post_myOrderList;


    @Override
    protected int getLayoutId() {
        return R.layout.ac_menu_appointment;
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
        adapter = new ListAppointmentAdapter(this, arrAppointments);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // Both auto features report through onRefreshLoadingMoreListener. That field has an
        // initializer, so it is already set when bindViews runs.
        lv.enableAutoFetchMore(true);
        lv.enableAutoPullRefresh(true);
        lv.setOnRefreshListener(onRefreshLoadingMoreListener);
    }

    @Override
    protected void init() {
        getData();
    }

    private void resetPageStart() {
        this.pageIndex = PAGE_START;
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores rows whose item is not a MyAppointment, such as a null item.
        Object object = parent.getItemAtPosition(position);
        if (object instanceof MyAppointment) {
            AppointmentDetailActivity.show(this, (MyAppointment) object);
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userToken", DataManager.getTokenUser());
        Task_Post.clearTask(task_Post_myOrderList);
        task_Post_myOrderList = new Task_Post(map, "yx/json/myOrderList.action", new Task_Post.OnPostEndListener() {
            @Override
            public void onPostEnd(String sResult) {
                dismissLoadingDlg();
                // Ends the refresh indicator and marks load-more as over; only a successful parse
                // moves it back to LV_NORMAL, so after a failure it stays LV_OVER.
                lv.onRefreshComplete();
                lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_OVER);
                RE_myOrderList model = new RE_myOrderList();
                try {
                    // The list is emptied before parsing, so a failed or unreadable response
                    // leaves it empty. The notifyDataSetChanged after the try block makes the
                    // adapter show that.
                    if (pageIndex == PAGE_START) {
                        arrAppointments.clear();
                    }
                    model = JSONArray.parseObject(sResult, RE_myOrderList.class);
                    if (model.isSuccess()) {
                        refreshUI(model);
                        lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_NORMAL);
                    } else {
                        App.showToast(model.getResultMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Task_Post.showReadError(sResult);
                }
                adapter.notifyDataSetChanged();

            }
        });
        task_Post_myOrderList.execute();
        displayLoadingDlg(R.string.loading);
        // Load-more shows LV_LOADING while the request is pending.
        lv.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_LOADING);
    }

    /**
     * Replaces the whole list with the response; a null result list leaves it empty.
     */
    private void refreshUI(RE_myOrderList model) {
        if (model != null) {
            arrAppointments.clear();
            if (model.getResultList() != null) {
                arrAppointments.addAll(model.getResultList());
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Refresh resets the page before fetching. Load-more calls getData with the page unchanged,
     * which fetches the same full list again.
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

    @Override
    protected void onDestroy() {
        // Passes the pending list request to clearTask when the screen is destroyed.
        Task_Post.clearTask(task_Post_myOrderList);
        super.onDestroy();
    }

    public static void show(Context context) {
        Intent intent = new Intent(context, MyAppointmentActivity.class);
        // If this activity is already in the task, the screens above it are cleared instead of
        // another copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

}
