/*
 * Shows the app version and contact details, and turns taps on the website and service-phone
 * fields into a browser view or a phone call. The text displayed in those fields is the value that
 * gets used, so changing the layout text changes the link or the number.
 */
package cn.torvovio.application.parking.menu.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.utils.MakePhoneCall;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;

public class AboutActivity extends BaseActivity {

	private Button btnBack;
	private Button btnRight;

	private TextView tvAppVersion, tvTel, tvWebsite, tvWechat, tvWeibo;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_about;
	}

	@Override
	protected void findViews() {
		btnBack = (Button) findViewById(R.id.btn_back);
		btnRight = (Button) findViewById(R.id.btn_right);
		tvAppVersion = (TextView) findViewById(R.id.tv_version);
		tvTel = (TextView) findViewById(R.id.tv_kefu);
		tvWebsite = (TextView) findViewById(R.id.tv_website);
		tvWechat = (TextView) findViewById(R.id.tv_wechat);
		tvWeibo = (TextView) findViewById(R.id.tv_weibo);
	}

	@Override
	protected void bindViews() {
		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		tvTel.setOnClickListener(this);
		tvWebsite.setOnClickListener(this);
		tvWechat.setOnClickListener(this);
		tvWeibo.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// The version text comes from App.getVersion at start-up and is not refreshed later.
		tvAppVersion.setText(App.getVersion());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_right:
			break;
		case R.id.tv_website: {
			String url = tvWebsite.getText().toString().trim();
			if (!TextUtils.isEmpty(url)) {
				if (!url.startsWith("http")) {
					url = "http://" + url;
				}
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
			break;
		}
		case R.id.tv_kefu: {
			// The trimmed number text is passed to MakePhoneCall.call; empty text skips the call.
			String tel = tvTel.getText().toString().trim();
			if (!TextUtils.isEmpty(tel)) {
				MakePhoneCall.call(this, tel);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public static void show(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
