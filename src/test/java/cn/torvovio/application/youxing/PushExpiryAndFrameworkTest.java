/*
 * Covers app-wide pieces outside any single screen: the push receiver's handling of notification,
 * open and message broadcasts, and the inbox fed by the push message database. It also covers the
 * expiry checks, the test screen that redirects API requests to another backend, the swipe-back
 * gesture layer and the Wi-Fi scan list. Broadcasts and dialogs are driven directly on the
 * Robolectric application and the main looper. Results are read back from the database, from
 * started Intents, from toasts or from the latest dialog.
 */
package cn.torvovio.application.youxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.torvovio.application.parking.api.API_Contant;
import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.main.MainNewActivity;
import cn.torvovio.application.parking.menu.inbox.InboxActivity;
import cn.torvovio.application.parking.menu.setting.AboutActivity;
import cn.torvovio.application.parking.model.youxing.PushMsgItem;
import cn.torvovio.application.parking.utils.SharedPref;
import cn.torvovio.application.parking.utils.db.PushListDatabaseHelper;
import cn.torvovio.framework.activity.BaseActivity;
import cn.torvovio.framework.view.DragListView;
import cn.torvovio.framework.view.SwipeBackLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.BackendServer;

public class PushExpiryAndFrameworkTest extends AppTestBase {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Sends one broadcast with the given action, putting the content in both the alert and the
	 * message extras so that notification and custom-message actions each find it. It then idles
	 * the main looper so the receiver runs before the caller asserts.
	 */
	private static void push(String action, String title, String content) {
		app().sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
				.putExtra(JPushInterface.EXTRA_ALERT, content).putExtra(JPushInterface.EXTRA_MESSAGE, content));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushStartsWithTheAppAndTheReceiverHandlesItsActions() {
		assertFalse(JPushInterface.isPushStopped(app()));

		// A received notification is stored with its title, its content and a time stamp in
		// yyyy-MM-dd HH:mm:ss form.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "Offer", "Half price today");
		List<PushMsgItem> stored = new PushListDatabaseHelper(app()).getMsgList();
		assertEquals(1, stored.size());
		assertEquals("Offer", stored.get(0).getTitle());
		assertEquals("Half price today", stored.get(0).getContent());
		assertTrue(stored.get(0).getTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// Opening the notification starts the inbox.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "Offer", "Half price today");
		assertEquals(InboxActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

		// A custom message with no title is shown as a toast; only the start of the toast text is
		// checked.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, null, "Your barber is ready");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your barber is ready"));
	}

	/**
	 * Inserts a message straight into the push database, bypassing the receiver, with a fixed
	 * title and the given time.
	 */
	private static void store(String content, String time) {
		PushMsgItem item = new PushMsgItem();
		item.setTitle("News");
		item.setContent(content);
		item.setTime(time);
		new PushListDatabaseHelper(app()).insert(item);
	}

	@Test
	public void inboxListsNewestFirstAndCatchesUpOnReturn() {
		store("older", "2026-12-01 10:00:00");
		store("newer", "2026-12-02 10:00:00");
		// The inbox shows the stored messages as soon as it is set up, with the message inserted
		// last at row 0.
		ActivityController<InboxActivity> controller = Robolectric.buildActivity(InboxActivity.class).setup();
		DragListView lv = (DragListView) controller.get().findViewById(R.id.lv);
		assertEquals(2, rows(lv));
		assertEquals("newer", ((PushMsgItem) row(lv, 0)).getContent());

		// A message stored while the screen is stopped must appear after the restart, so the test
		// expects the list to be refreshed on the way back to the screen.
		controller.pause().stop();
		store("while away", "2026-12-03 10:00:00");
		controller.restart().start().resume();
		assertEquals(3, rows(lv));
		assertEquals("while away", ((PushMsgItem) row(lv, 0)).getContent());
	}

	@Test
	public void expiryChecksStayInForce() throws Exception {
		AboutActivity screen = start(AboutActivity.class);
		// The local check alone already reports the copy as out of date with a dialog.
		CheckExpireDate.check(screen);
		assertEquals(screen.getString(R.string.out_of_date), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The URL check asks the backend and shows the server's own message; that message arrives
		// asynchronously, so the test polls for it.
		CheckExpireDate.checkByURL(screen, server.getBaseUrl() + "api/getvalidate/id:youxing");
		waitFor(() -> "This copy's licence has expired.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void testScreenPointsRequestsAtAnotherServer() throws Exception {
		SplashActivity splash = start(SplashActivity.class);
		splash.findViewById(R.id.btn_test).performClick();
		TestActivity config = follow(splash, TestActivity.class);
		// The test screen opens showing the host the app is currently using.
		assertEquals(server.getBaseUrl(), text(config, R.id.et_host));

		// setRelease makes the second server offer a newer release, and saving its address changes
		// the API host. The version request's onPost is then awaited against the new host. The
		// finally block stops the second server even when an assertion fails.
		BackendServer other = new BackendServer(0);
		try {
			other.setRelease(2, false);
			((EditText) config.findViewById(R.id.et_host)).setText(other.getBaseUrl());
			config.findViewById(R.id.btn_save).performClick();
			assertEquals(other.getBaseUrl(), API_Contant.getHost());
			final boolean[] newer = new boolean[1];
			DataManager.getLatestVersion(new DataManager.Callback() {
				public void onPre() {
				}

				public void onPost() {
					newer[0] = true;
				}

				public void onError() {
				}
			}, false);
			waitFor(() -> newer[0]);
		} finally {
			other.stop();
		}
	}

	/**
	 * Simulates a horizontal drag at y 100: a down at fromX, a move to the midpoint, a move to
	 * toX, and an up, each 10 ms apart. For example, drag(layout, 5, 40) passes through 22.5.
	 */
	private static void drag(SwipeBackLayout layout, float fromX, float toX) {
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, toX, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void swipeBackFromTheEnabledEdge() {
		AboutActivity about = start(AboutActivity.class);
		SwipeBackLayout layout = about.getSwipeBackLayout();
		// A 35-pixel drag from the left edge is too short to close the screen, while a drag across
		// almost the full width finishes it.
		drag(layout, 5, 40);
		assertFalse("a short drag keeps the screen", about.isFinishing());
		drag(layout, 5, layout.getWidth() - 5);
		assertTrue(about.isFinishing());
		// a tap at the edge still reaches the back button
		about = start(AboutActivity.class);
		layout = about.getSwipeBackLayout();
		int[] button = new int[2], origin = new int[2];
		about.findViewById(R.id.btn_back).getLocationInWindow(button);
		layout.getLocationInWindow(origin);
		// The tap lands at x 10, inside the edge zone, at the back button's vertical centre. That
		// centre is converted to the layout's coordinates by subtracting the layout's window
		// offset from the button's.
		float y = button[1] - origin[1] + about.findViewById(R.id.btn_back).getHeight() / 2;
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(about.isFinishing());
		// The main screen has no swipe-back layer at all.
		assertNull(((BaseActivity) start(MainNewActivity.class)).getSwipeBackLayout());

		// With first_use false, the splash's next screen, checked after destroy, is the main
		// screen. On the splash only the right edge is enabled, so a rightward drag from the left
		// edge keeps it open and a leftward drag from the right edge finishes it.
		SharedPref.getInstance().setSharedPreferenceAsBoolean("first_use", false);
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();
		layout = splash.getSwipeBackLayout();
		drag(layout, 5, layout.getWidth() - 5);
		assertFalse("the left edge is not enabled on the splash", splash.isFinishing());
		drag(layout, layout.getWidth() - 5, 5);
		assertTrue(splash.isFinishing());
		controller.destroy();
		assertEquals(MainNewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wifiListIsWhatTheScanFound() {
		WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		// One scan result is injected into the shadow Wi-Fi manager, and the helper must return
		// exactly that list.
		List<ScanResult> found = Arrays.asList(ShadowScanResult.newInstance("barber-shop", "00:11:22:33:44:55", "", -40, 2412));
		shadowOf(wifi).setScanResults(found);
		assertEquals(found, new WifiAdmin(app()).getWifiList(app()));
	}

}
