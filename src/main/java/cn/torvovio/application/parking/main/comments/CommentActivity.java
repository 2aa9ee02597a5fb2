/*
 * Lets the user rate a shop and write a comment, then posts both with the user's token and the
 * shop token that show put in the intent. Empty text is refused with a toast. Otherwise the
 * request runs through Task_Post with a loading dialog, and success closes the screen. The task
 * field lets a second submit cancel the first and lets onDestroy drop any pending callback.
 */
package cn.torvovio.application.parking.main.comments;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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

/**
 * 评论理发店
 */
public class CommentActivity extends BaseActivity {

	private static final String BBTOKEN = "bbToken";

	private RatingBar ratingBar;
	private EditText etContent;

	private Task_Post task_Post_comment;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_merchant_comment;
	}

	@Override
	protected void findViews() {
		ratingBar = (RatingBar) findViewById(R.id.ratingbar_score);
		etContent = (EditText) findViewById(R.id.et_content);
	}

	@Override
	protected void bindViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
	}

	@Override
	protected void init() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_commit) {
			// The text is trimmed, so a comment of only spaces counts as empty.
			String content = etContent.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				App.showToast(R.string.comment_empty);
			} else {
				comment(content);
			}
		}
	}

	private void comment(String content) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userToken", DataManager.getTokenUser());
		// Read from the intent at send time. Starting this screen without show gives a null token,
		// which Task_Post sends as an empty value.
		map.put("bbToken", getIntent().getStringExtra(BBTOKEN));
		// The star rating is truncated, e.g. 4.5 is sent as "4".
		map.put("score", String.valueOf((int) ratingBar.getRating()));
		map.put("content", content);
		Task_Post.clearTask(task_Post_comment);
		task_Post_comment = new Task_Post(map, "yx/json/commentBarberShop.action",
				new Task_Post.OnPostEndListener() {

					@Override
					public void onPostEnd(String sResult) {
						dismissLoadingDlg();
						try {
							// Any parse failure or null reply goes to the catch, where
							// showReadError toasts only when a body was received.
							Result result = JSONArray.parseObject(sResult, Result.class);
							if (result.isSuccess()) {
								App.showToast(R.string.comment_success);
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
		task_Post_comment.execute();
		displayLoadingDlg(R.string.loading);
	}

	@Override
	protected void onDestroy() {
		Task_Post.clearTask(task_Post_comment);
		super.onDestroy();
	}

	public static void show(Context context, String bbToken) {
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra(BBTOKEN, bbToken);
		context.startActivity(intent);
	}

}
