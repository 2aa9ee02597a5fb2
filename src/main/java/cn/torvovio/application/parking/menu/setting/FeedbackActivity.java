/*
 * Collects a feedback text with an optional contact name and phone number and posts it to
 * submitSuggestion.action. Pressing commit runs checkInput, and only if that passes does commit
 * build the request and show the loading dialog. The reply callback closes the dialog, then either
 * finishes the screen on success or shows the server message or read error and stays open. The
 * pending task is kept in one field and passed to clearTask on destroy.
 */
package cn.torvovio.application.parking.menu.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.model.result.Result;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;

import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity {

	private Button btnBack;
	private Button btnRight;

	private RatingBar ratingBarFunction, ratingBarService;
	private EditText etContent, etcontact, etMobile;
	private Button btnCommit;

	private Task_Post task_Post_feedback;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_feedback;
	}

	@Override
	protected void findViews() {
		btnBack = (Button) findViewById(R.id.btn_back);
		btnRight = (Button) findViewById(R.id.btn_right);
		ratingBarFunction = (RatingBar) findViewById(R.id.ratingbar_function);
		ratingBarService = (RatingBar) findViewById(R.id.ratingbar_service);
		etContent = (EditText) findViewById(R.id.et_content);
		etcontact = (EditText) findViewById(R.id.et_contact);
		etMobile = (EditText) findViewById(R.id.et_tel);
		btnCommit = (Button) findViewById(R.id.btn_commit);
	}

	@Override
	protected void bindViews() {
		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Each bar allows up to 5 and starts empty.
		ratingBarFunction.setMax(5);
		ratingBarFunction.setProgress(0);

		ratingBarService.setMax(5);
		ratingBarService.setProgress(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_right:
			break;
		case R.id.btn_commit:
			if (checkInput()) {
				commit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the content field is required. Whitespace-only content counts as empty and shows the
	 * feedback_empty toast, while contact and mobile may be left empty.
	 */
	private boolean checkInput() {
		boolean ret = true;
		if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
			App.showToast(R.string.feedback_empty);
			ret = false;
		}
		return ret;
	}

	private void commit() {
		HashMap<String, String> map = new HashMap<String, String>();
		// All text values are sent trimmed; type is always "1" from this screen.
		map.put("userToken", DataManager.getTokenUser());
		map.put("content", etContent.getText().toString().trim());
		map.put("contact", etcontact.getText().toString().trim());
		map.put("mobile", etMobile.getText().toString().trim());
		map.put("type", "1");
		// The earlier task is handed to clearTask before the field is replaced, so repeated taps
		// on commit keep only the latest task in the field.
		Task_Post.clearTask(task_Post_feedback);
		task_Post_feedback = new Task_Post(map,
				"yx/json/submitSuggestion.action", new Task_Post.OnPostEndListener() {
					@Override
					public void onPostEnd(String sResult) {
						dismissLoadingDlg();
						Result result = new Result();
						try {
							result = JSONArray.parseObject(sResult,
									Result.class);
							if (result.isSuccess()) {
								App.showToast(R.string.feedback_success);
								// The screen closes only on success, so after a failure the typed
								// text stays for another try.
								FeedbackActivity.this.finish();
							} else {
								App.showToast(result.getResultMessage());
							}
						} catch (Exception e) {
							e.printStackTrace();
							Task_Post.showReadError(sResult);
						}
					}
				});
		task_Post_feedback.execute();
		displayLoadingDlg(R.string.loading);
	}

	@Override
	protected void onDestroy() {
		Task_Post.clearTask(task_Post_feedback);
		super.onDestroy();
	}

	public static void show(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
