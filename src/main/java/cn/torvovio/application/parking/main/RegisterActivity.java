/*
 * Registration screen. It checks the phone, password and confirmation, then posts them with the OS
 * name and a fixed type; on success it toasts and closes, returning to the previous screen. The
 * request runs through Task_Post: a loading dialog is shown after it starts and dismissed in the
 * callback before parsing. The task field lets a repeat tap cancel the earlier request and lets
 * onDestroy drop the callback.
 */
package cn.torvovio.application.parking.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.torvovio.application.parking.api.API_Contant;
import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.model.result.Result;
import cn.torvovio.application.parking.utils.Validate;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;

import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;

/**
 * 注册页面，注册成功后回到登录页面登录
 */
public class RegisterActivity extends BaseActivity {

	private EditText etTel;
	private EditText etPsw;
	private EditText etPswConfirm;

	private Task_Post task_Post_register;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_register;
	}

	@Override
	protected void findViews() {
		etTel = (EditText) findViewById(R.id.et_tel);
		etPsw = (EditText) findViewById(R.id.et_psw);
		etPswConfirm = (EditText) findViewById(R.id.et_psw_confirm);
	}

	@Override
	protected void bindViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
	}

	@Override
	protected void init() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Input is validated before any request is made; a failed check shows its own toast and
		// sends nothing.
		if (v.getId() == R.id.btn_register && checkInput()) {
			register();
		}
	}

	private boolean checkInput() {
		// Checks run in order and stop at the first failure: user name format, then an empty
		// password, then a mismatch. Both passwords are trimmed before they are compared, so
		// trailing spaces never cause a mismatch.
		String psw = etPsw.getText().toString().trim();
		if (!Validate.isUserName(etTel.getText().toString().trim())) {
			App.showToast(R.string.username_check);
			return false;
		}
		if (TextUtils.isEmpty(psw)) {
			App.showToast(R.string.login_psw_hint);
			return false;
		}
		if (!psw.equals(etPswConfirm.getText().toString().trim())) {
			App.showToast(R.string.psw_not_match);
			return false;
		}
		return true;
	}

	private void register() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", etTel.getText().toString().trim());
		map.put("password", etPsw.getText().toString().trim());
		map.put("os", API_Contant.getSystemOSName());
		map.put("type", "1");
		// Cancels any request still in flight, so only the latest request's reply is handled.
		Task_Post.clearTask(task_Post_register);
		task_Post_register = new Task_Post(map, "yx/json/JsonUserRegister.action",
				new Task_Post.OnPostEndListener() {

					@Override
					public void onPostEnd(String sResult) {
						dismissLoadingDlg();
						try {
							// A null reply, or one that does not parse, ends in the catch.
							// showReadError toasts there only when a body was received, because a
							// null reply was already reported.
							Result result = JSONArray.parseObject(sResult, Result.class);
							if (result.isSuccess()) {
								App.showToast(R.string.register_success);
								finish();
							} else {
								App.showToast(result.getResultMessage());
							}
						} catch (Exception e) {
							e.printStackTrace();
							Task_Post.showReadError(sResult);
						}
					}
				});
		task_Post_register.execute();
		displayLoadingDlg(R.string.loading);
	}

	@Override
	protected void onDestroy() {
		Task_Post.clearTask(task_Post_register);
		super.onDestroy();
	}

	public static void show(Context context) {
		context.startActivity(new Intent(context, RegisterActivity.class));
	}

}
