/*
 * Lists the signed-in user's cards in a pull-to-refresh DragListView and opens CardDetailActivity
 * for a tapped card. getData() posts the user token to myCardList.action. Its callback ends the
 * refresh indicator, parses RE_myCardList and replaces the contents of arrCardItems, the list the
 * adapter shares, then notifies the adapter. init() loads once, and each pull-to-refresh or
 * load-more calls getData() again.
 */
package cn.torvovio.application.parking.menu.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cn.torvovio.application.parking.adapter.card.ListCardAdapter;
import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.model.result.youxing.RE_myCardList;
import cn.torvovio.application.parking.model.youxing.CardItem;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;
import cn.torvovio.framework.view.DragListView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCardActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Button btnBack;
    private Button btnRight;
    private DragListView lv;

    private ListCardAdapter adapter;

    /**
     * This same list instance is given to ListCardAdapter, so it is cleared and refilled in place
     * and never reassigned.
     */
    private List<CardItem> arrCardItems = new ArrayList<CardItem>();
    private Task_Post task_Post_getmyCardList;

    public static final int PAGE_START = 0;
    /**
     * Only PAGE_START is ever assigned here; onPostEnd() clears the list only when pageIndex
     * equals it.
     */
    private int pageIndex = PAGE_START;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_menu_mycard;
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
        adapter = new ListCardAdapter(this, arrCardItems);
        // Loading more is not triggered automatically on scroll, while pulling down starts
        // onRefresh().
        lv.enableAutoFetchMore(false);
        lv.enableAutoPullRefresh(true);
        lv.setOnRefreshListener(onRefreshLoadingMoreListener);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
        getData();
    }

    private void resetPageStart() {
        pageIndex = PAGE_START;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up through the parent at this position, and only CardItem entries
        // open the detail screen.
        Object object = parent.getItemAtPosition(position);
        if (object instanceof CardItem) {
            CardDetailActivity.show(this, (CardItem) object);
        }
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userToken", DataManager.getTokenUser());
        // The request sends only userToken; no page number or page size is included.
        Task_Post.clearTask(task_Post_getmyCardList);
        String apiName = "yx/json/myCardList.action";
        task_Post_getmyCardList = new Task_Post(params, apiName, new Task_Post.OnPostEndListener() {
            @Override
            public void onPostEnd(String sResult) {
                dismissLoadingDlg();
                // The refresh indicator is ended before parsing, so it stops even when the
                // response cannot be read.
                lv.onRefreshComplete();
                RE_myCardList result = new RE_myCardList();
                try {
                    // Clearing here means a failed or unreadable response leaves an empty list,
                    // which the notify after the catch then shows.
                    if (pageIndex == PAGE_START) {
                        arrCardItems.clear();
                    }
                    result = JSONArray.parseObject(sResult, RE_myCardList.class);
                    if (result.isSuccess()) {
                        refreshUI(result);
                    } else {
                        App.showToast(result.getResultMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Task_Post.showReadError(sResult);
                }
                adapter.notifyDataSetChanged();
            }
        });

        task_Post_getmyCardList.execute();
        displayLoadingDlg(R.string.loading);
    }

    private DragListView.OnRefreshLoadingMoreListener onRefreshLoadingMoreListener = new DragListView.OnRefreshLoadingMoreListener() {
        @Override
        public void onRefresh() {
            // A pull-down resets to the first page before reloading, while load-more reloads
            // without the reset.
            resetPageStart();
            getData();
        }

        @Override
        public void onLoadMore() {
            getData();
        }
    };

    private void refreshUI(final RE_myCardList result) {
        if (result != null) {
            // The list is replaced, not appended to; a null result list leaves it empty, because
            // adding an empty ArrayList changes nothing.
            arrCardItems.clear();
            if (result.getResultList() != null) {
                arrCardItems.addAll(result.getResultList());
            } else {
                arrCardItems.addAll(new ArrayList<CardItem>());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        Task_Post.clearTask(task_Post_getmyCardList);
        super.onDestroy();
    }

    public static void show(Context context) {
        Intent it = new Intent(context, MyCardActivity.class);
        // As in CardDetailActivity.show(), CLEAR_TOP returns to an existing instance in the task
        // instead of stacking a new one.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(it);
    }
}
