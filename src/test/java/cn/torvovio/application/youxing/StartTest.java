/*
 * Drives the splash screen under Robolectric in three runs: a first use, where a five-page
 * ViewPager must be paged to its last page before the main screen starts; a later launch, where
 * tapping login or leaving the screen must cancel the automatic jump to main; and a later launch
 * whose main list must show shops matching the backend's data. After each step the main looper is
 * advanced two seconds, so any delayed start still pending would already have fired before the
 * test checks.
 */
package cn.torvovio.application.youxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import cn.torvovio.application.parking.main.LoginActivity;
import cn.torvovio.application.parking.main.MainNewActivity;
import cn.torvovio.application.parking.model.youxing.MerchantItem;
import cn.torvovio.application.parking.utils.SharedPref;
import cn.torvovio.framework.view.DragListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartTest extends AppTestBase {

	@Test
	public void firstUseShowsSplashPagesThenOpensMain() {
		SplashActivity splash = start(SplashActivity.class);
		ViewPager pages = (ViewPager) splash.findViewById(R.id.viewPager);
		assertEquals(5, pages.getAdapter().getCount());

		// Page index 3 is the second-to-last of five, so reaching it must not leave the splash
		// yet.
		pages.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull("main opened before the pages were left", shadowOf(splash).getNextStartedActivity());

		// Only the last page (index 4) leads on: the pager is then gone from the view tree and
		// main is the started activity.
		pages.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(splash.findViewById(R.id.viewPager));
		assertEquals(MainNewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapOrLeavingOnALaterLaunchStopsTheAutomaticStart() {
		SharedPref.getInstance().setSharedPreferenceAsBoolean("first_use", false);
		SplashActivity splash = start(SplashActivity.class);
		splash.findViewById(R.id.btn_login).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// Robolectric's getNextStartedActivity removes each intent it returns, so this second null
		// shows that no later automatic start followed the login screen.
		assertNull("main opened over the login screen", shadowOf(splash).getNextStartedActivity());

		// A separate splash instance is left with back and torn down before the looper runs, so a
		// start it had queued would show up here.
		ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull("main opened after the splash was left", shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void laterLaunchOpensMainWhoseListShowsTheShops() throws Exception {
		SharedPref.getInstance().setSharedPreferenceAsBoolean("first_use", false);
		SplashActivity splash = start(SplashActivity.class);
		assertNull(splash.findViewById(R.id.viewPager));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		MainNewActivity main = follow(splash, MainNewActivity.class);
		DragListView lv = (DragListView) main.findViewById(R.id.lv);
		waitForRows(lv, 10);
		MerchantItem nearest = (MerchantItem) row(lv, 0);
		assertEquals(server.find("shops", "bbToken", nearest.getBbToken()).getString("name"), nearest.getName());
		// Checks that the name is drawn on screen, not only held in the adapter.
		assertTrue(AppTestBase.visibleTexts(main.getWindow().getDecorView()).contains(nearest.getName()));
	}

}
