package cn.torvovio.application.youxing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.torvovio.application.parking.api.API_Contant;
import cn.torvovio.application.parking.main.MainNewActivity;
import cn.torvovio.application.parking.utils.SharedPref;
import cn.torvovio.framework.view.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, against a running backend (the README's start
 * command): SplashActivity as the launcher, on to MainNewActivity, then prints what the main
 * screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		SharedPref.getInstance().setSharedPreference(API_Contant.KEY_HOST, System.getProperty("backend", API_Contant.DEFAULT_HOST));
		SharedPref.getInstance().setSharedPreferenceAsBoolean("first_use", false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, next).setup().get();
		DragListView lv = (DragListView) main.findViewById(R.id.lv);
		for (int i = 0; i < 500 && lv.getAdapter().getCount() <= 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("== " + main.getClass().getSimpleName());
		for (String text : AppTestBase.visibleTexts(main.getWindow().getDecorView())) {
			System.out.println(text);
		}
	}

}
