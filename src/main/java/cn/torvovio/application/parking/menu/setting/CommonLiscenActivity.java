package cn.torvovio.application.parking.menu.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;

public class CommonLiscenActivity extends BaseActivity {

	public static final String TYPE = "type";
	public static final int TYPE_COPYRIGHT = 1000;
	public static final int TYPE_USER_GUIDE = 1001;
	private int type;

	private TextView tvTitle, tvContent;
	private Button btnOK, btnCancel;
	private LinearLayout llBtns;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_licen;
	}

	@Override
	protected void findViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvContent = (TextView) findViewById(R.id.tv_content);
		btnOK = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		llBtns = (LinearLayout) findViewById(R.id.ll_btns);
	}

	@Override
	protected void bindViews() {
		btnCancel.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	protected void init() {
		// A missing extra falls back to TYPE_COPYRIGHT; any other unknown value leaves the title,
		// content and buttons as the layout defines them.
		type = getIntent().getIntExtra(TYPE, TYPE_COPYRIGHT);
		switch (type) {
		case TYPE_COPYRIGHT:
			tvTitle.setText(R.string.more_copyright);
			tvContent.setText(R.string.txt_copyright_content);
			llBtns.setVisibility(View.GONE);
			break;
		case TYPE_USER_GUIDE:
			tvTitle.setText(R.string.txt_user_should_know);
			tvContent.setText(R.string.txt_user_guide);
			llBtns.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// btn_back gets this listener but has no case below, so its handling is left to
		// super.onClick.
		super.onClick(v);
		switch (v.getId()) {
		// OK and Cancel both simply close the page.
		case R.id.btn_cancel:
		case R.id.btn_ok:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * type should be TYPE_COPYRIGHT or TYPE_USER_GUIDE; it is stored under the TYPE key for init
	 * to read.
	 */
	public static void show(Context context, int type) {
		Intent intent = new Intent(context, CommonLiscenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(TYPE, type);
		context.startActivity(intent);
	}
}
