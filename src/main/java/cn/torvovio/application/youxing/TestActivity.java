/*
 * Config screen that shows the current API host from API_Contant in a text field. Save stores the
 * edited value under API_Contant.KEY_HOST through SharedPref and closes the screen.
 */
package cn.torvovio.application.youxing;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.torvovio.application.parking.api.API_Contant;
import cn.torvovio.application.parking.utils.SharedPref;
import cn.torvovio.framework.activity.BaseActivity;

/**
 * 测试配置：修改接口服务器地址
 */
public class TestActivity extends BaseActivity {

	private EditText etHost;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_test_config;
	}

	@Override
	protected void findViews() {
		etHost = (EditText) findViewById(R.id.et_host);
	}

	@Override
	protected void bindViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	protected void init() {
		etHost.setText(API_Contant.getHost());
	}

	@Override
	public void onClick(View v) {
		// super.onClick handles btn_back by finishing, so only btn_save needs handling here.
		super.onClick(v);
		if (v.getId() == R.id.btn_save) {
			String host = etHost.getText().toString().trim();
			// Adds a trailing slash if missing: input "abc" is stored as "abc/", "abc/" stays as
			// is, and an empty field is stored as "/".
			SharedPref.getInstance().setSharedPreference(API_Contant.KEY_HOST, host.endsWith("/") ? host : host + "/");
			finish();
		}
	}

	public static void show(Context context) {
		context.startActivity(new Intent(context, TestActivity.class));
	}

}
