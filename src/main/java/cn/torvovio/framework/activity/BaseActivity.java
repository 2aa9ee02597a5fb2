/*
 * Base for the app's activities. onCreate inflates the subclass layout, wraps it in a
 * SwipeBackLayout unless the subclass opts out, and registers the activity with ActivityMannager.
 * It then calls findViews, bindViews and init in that order, so views exist before listeners are
 * bound and before init fills them. A single reusable ProgressDialog serves as the loading
 * indicator. onDestroy dismisses that dialog and unregisters the activity.
 */
package cn.torvovio.framework.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.view.SwipeBackLayout;

/**
 * 所有页面的基类：加载布局，依次调用 findViews、bindViews、init
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Each subclass gets its own simple class name as its log tag.
	 */
	public String TAG = getClass().getSimpleName();

	private SwipeBackLayout swipeBackLayout;
	private ProgressDialog loadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating with a null parent drops the layout_* attributes of the layout's root.
		View content = getLayoutInflater().inflate(getLayoutId(), null);
		if (isSupportSwiptBack()) {
			swipeBackLayout = new SwipeBackLayout(this);
			swipeBackLayout.addView(content);
			// The swipe layout treats its first child as the page content, so content must be its
			// only child.
			setContentView(swipeBackLayout);
		} else {
			setContentView(content);
		}
		ActivityMannager.getInstance().addActivity(this);
		// These three steps run after setContentView, so findViewById works inside findViews.
		findViews();
		bindViews();
		init();
	}

	protected abstract int getLayoutId();

	protected abstract void findViews();

	protected abstract void bindViews();

	protected abstract void init();

	/**
	 * 是否支持从屏幕边缘滑动关闭页面
	 */
	protected boolean isSupportSwiptBack() {
		return true;
	}

	/**
	 * 标题栏是否显示回到首页的按钮
	 */
	protected boolean isShowMainBtn() {
		return true;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		// Returns null when isSupportSwiptBack returns false, because the layout is then never
		// created.
		return swipeBackLayout;
	}

	/**
	 * 统计服务不在本版本中，这里只记录一条日志
	 */
	protected void initBaiduStatData() {
		Log.i(TAG, "statistics service is not part of this build");
	}

	public void displayLoadingDlg(int resId) {
		// Showing a dialog on a finishing activity can throw a bad window token error, so the call
		// is skipped.
		if (isFinishing()) {
			return;
		}
		// One dialog is reused, so repeated calls only change the message of the dialog already
		// showing.
		if (loadingDlg == null) {
			loadingDlg = new ProgressDialog(this);
		}
		loadingDlg.setMessage(getString(resId));
		loadingDlg.show();
	}

	public void dismissLoadingDlg() {
		if (loadingDlg != null && loadingDlg.isShowing()) {
			loadingDlg.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Subclasses that override onClick call super so that btn_back keeps closing the page.
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from leaking after the activity is gone.
		dismissLoadingDlg();
		ActivityMannager.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
