package cn.torvovio.application.parking.menu.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.utils.DialogSelector;
import cn.torvovio.application.parking.utils.Share;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;
import cn.torvovio.framework.utils.DataCleanManager;

public class SettingActivity extends BaseActivity {

	private Button btnBack;
	private Button btnRight;

	private TextView tv_help, tv_feedback, tv_share, tv_about, tv_copyright,
			tv_update, tv_clear;
	private Button btnExit;

	private Task_Post task_Post_getMsg;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_menu_settings;
	}

	@Override
	protected void findViews() {
		btnBack = (Button) findViewById(R.id.btn_back);
		btnRight = (Button) findViewById(R.id.btn_right);
		tv_help = (TextView) findViewById(R.id.tv_help);
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_about = (TextView) findViewById(R.id.tv_about);
		tv_copyright = (TextView) findViewById(R.id.tv_copyright);
		tv_update = (TextView) findViewById(R.id.tv_update);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		btnExit = (Button) findViewById(R.id.btn_exit);
	}

	@Override
	protected void bindViews() {
		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		tv_help.setOnClickListener(this);
		tv_feedback.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_about.setOnClickListener(this);
		tv_copyright.setOnClickListener(this);
		tv_update.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		btnExit.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Login state is read once here, so the exit button keeps this visibility until init runs
		// again.
		btnExit.setVisibility(DataManager.isLogin() ? View.VISIBLE
				: View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.tv_share:
			Share.share(this, getString(R.string.share_to_friends));
			break;
		case R.id.tv_about:
			AboutActivity.show(this);
			break;
		case R.id.tv_feedback:
			FeedbackActivity.show(this);
			break;
		case R.id.tv_copyright:
			CommonLiscenActivity.show(this,
					CommonLiscenActivity.TYPE_COPYRIGHT);
			break;
		case R.id.tv_help:
			CommonLiscenActivity.show(this,
					CommonLiscenActivity.TYPE_USER_GUIDE);
			break;
		case R.id.tv_update:
			getLatestVersion();
			break;
		case R.id.tv_clear:
			clearData();
			break;
		case R.id.btn_exit:// 注销登录
			// Logout only happens after confirmation; the screen then closes.
			DialogSelector.showConfirmDialog(this,
					getString(R.string.confirm_exit),
					new DialogSelector.OnItemSelectListener() {

						@Override
						public void onItemSelected(int position) {
							DataManager.logout();
							SettingActivity.this.finish();
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Wipes the app's local data through DataCleanManager with the application context; the
	 * success toast is shown without checking any result.
	 */
	private void clearData() {
		DataCleanManager.cleanApplicationData(getApplicationContext());
		App.showToast(R.string.clear_data_success);
	}

	/**
	 * onPre shows the loading dialog, onError only closes it, and onPost closes it and then opens
	 * the update prompt.
	 */
	private void getLatestVersion() {
		DataManager.getLatestVersion(new DataManager.Callback() {

			@Override
			public void onPre() {
				SettingActivity.this.displayLoadingDlg(R.string.loading);
			}

			@Override
			public void onPost() {
				SettingActivity.this.dismissLoadingDlg();
				alertNewVersion();
			}

			@Override
			public void onError() {
				SettingActivity.this.dismissLoadingDlg();
			}
		}, true);
	}

	private void alertNewVersion() {
		DialogSelector.showConfirmDialog(this,
				getString(R.string.new_version_alert),
				new DialogSelector.OnItemSelectListener() {

					@Override
					public void onItemSelected(int position) {
						try {
							String url = DataManager.latestVersion
									.getUpdatefile();
							if (!TextUtils.isEmpty(url)
									&& !url.startsWith("http")) {
								url = "http://" + url;
							}
							Intent it = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							startActivity(it);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		Task_Post.clearTask(task_Post_getMsg);
		super.onDestroy();
	}

	public static void show(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
