/*
 * Welcome screen that leads the user on to MainNewActivity. On first use it plays a four-image
 * splash and clears the first_use flag, and after the splash it moves on only if a SharedPref
 * notice flag is set. Later launches move on automatically after one second. Any tap cancels that
 * pending jump and navigates according to the view tapped. onDestroy also opens the main screen
 * while the swipe-back tracking edge is still the right edge set in init.
 */
package cn.torvovio.application.youxing;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.torvovio.application.parking.main.LoginActivity;
import cn.torvovio.application.parking.main.MainNewActivity;
import cn.torvovio.application.parking.utils.SharedPref;
import cn.torvovio.framework.activity.BaseActivity;
import cn.torvovio.framework.view.Splash;
import cn.torvovio.framework.view.SwipeBackLayout;

/**
 * 欢迎界面
 */

public class SplashActivity extends BaseActivity {

	private TextView tvStart,tvLogin;
	private Button btnTest;
	/**
	 * Holds the delayed jump. It is cleared on a tap and in onDestroy, so the jump cannot fire
	 * after the user has chosen or the activity is gone.
	 */
	private Handler handler = new Handler();
	
	private Splash.OnSpalshDismissListener onSpalshDismissListener = new Splash.OnSpalshDismissListener() {
		
		@Override
		public void onSplashDismissed() {
			// Without that flag, dismissing the splash leaves the user here to choose.
			if(SharedPref.getInstance().isUserNotice1Visiable()){
				autoToMain();
			}
		}
	};
	
	@Override
	protected int getLayoutId() {
		return R.layout.ac_splash;
	}

	@Override
	protected void findViews() {
		tvStart = (TextView) findViewById(R.id.btn_start);
		tvLogin=(TextView)findViewById(R.id.btn_login);
		btnTest = (Button) findViewById(R.id.btn_test);
	}

	@Override
	protected void bindViews() {
		tvStart.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		btnTest.setOnClickListener(this);
		
		btnTest.setVisibility(View.GONE);
		
		// A tap anywhere on the root view also goes to the main screen.
		findViewById(R.id.rootView).setOnClickListener(this);
	}

	@Override
	protected void init() {
		initBaiduStatData();
		addSplash();

		WifiAdmin admin = new WifiAdmin(this);
		admin.getWifiList(this);
		
		// onDestroy checks this right edge to decide whether to open the main screen.
		getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);
	}
	
	private void addSplash(){
		// first_use defaults to true, so a fresh install sees the splash. It is written false at
		// once, so the splash shows only once even if it is dismissed early.
		if(SharedPref.getInstance().getSharedPreferenceAsBoolean("first_use", true)){
			Splash splash = new Splash(this);
			splash.setResIds(new int[]{R.drawable.splash1,R.drawable.splash2,R.drawable.splash3,R.drawable.splash}, 0, 0);
			splash.setOnSpalshDismissListener(onSpalshDismissListener);
			splash.show();
			
			SharedPref.getInstance().setSharedPreferenceAsBoolean("first_use", false);
		}else{
			autoToMain();
		}
	}
	
	private void autoToMain(){
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Fires one second after scheduling and does not finish this activity.
				MainNewActivity.show(SplashActivity.this);
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		// 用户点了就不再自动进入首页
		handler.removeCallbacksAndMessages(null);
		switch (v.getId()) {
		case R.id.rootView:
			MainNewActivity.show(SplashActivity.this);
			// Only the root-view tap finishes this activity. The buttons leave it on the back
			// stack.
			finish();
			break;
		case R.id.btn_start:
			MainNewActivity.show(SplashActivity.this);
			break;
		case R.id.btn_login:
			LoginActivity.show(this,LoginActivity.TYPE_MANAGER);
			break;
		case R.id.btn_test:
			TestActivity.show(this);
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		if(getSwipeBackLayout().getTrackingEdge()==SwipeBackLayout.EDGE_RIGHT)
			MainNewActivity.show(this);
	}

}
