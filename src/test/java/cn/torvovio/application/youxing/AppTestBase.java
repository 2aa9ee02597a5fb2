/*
 * Sets up and supports the app's Robolectric tests. Before each test it also logs out and resets
 * DataManager's city list and coordinates, so every test starts logged out from one fixed search
 * point; after the test the server is stopped. The helpers start activities from intents, poll the
 * main looper until work done on request threads shows up, and read list rows, dialogs and view
 * texts. When reading, they skip list headers and footers and the loading dialog.
 */
package cn.torvovio.application.youxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.torvovio.application.parking.api.API_Contant;
import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.menu.appointment.AppointmentDetailActivity;
import cn.torvovio.application.parking.model.CityInfo;
import cn.torvovio.application.parking.utils.SharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * Runs each test against a fresh in-process backend stand-in on a free port, with the app's
 * address setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String MOBILE = "13800000001", PASSWORD = "123456";

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = new BackendServer(0);
		SharedPref.getInstance().setSharedPreference(API_Contant.KEY_HOST, server.getBaseUrl());
		DataManager.logout();
		DataManager.setArrCityInfos(new ArrayList<CityInfo>());
		// Fixed coordinates keep distance-based ordering the same from test to test.
		DataManager.latitude = "39.0532";
		DataManager.longitude = "117.3044";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, with short sleeps for the requests, until the condition holds (10 s at most). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// The looper idles before each check, so callbacks posted by finished requests run first.
		// The deadline is tested only after a failed check, so a condition met on the last pass
		// still counts. fail ends the loop by throwing.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}

	protected <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent());
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views are ready when
		// it is returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one asked for last, checking its class. */
	protected <T extends Activity> T follow(Activity from, Class<T> type) {
		// Takes an intent off Robolectric's record of started activities, which is null if none
		// was started; that intent, extras included, then starts the target.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return start(type, next);
	}

	protected void login() throws Exception {
		// The last argument is passed as null; the result arrives later, so the login flag is
		// polled.
		DataManager.autoLogin(org.robolectric.RuntimeEnvironment.getApplication(), MOBILE, PASSWORD, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DataManager.isLogin();
			}
		});
	}

	protected void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Compares with the latest toast only, so a matching toast followed by another one
				// does not count.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected void waitForToast(int resId) throws Exception {
		waitForToast(org.robolectric.RuntimeEnvironment.getApplication().getString(resId));
	}

	protected void waitForRows(final ListView lv, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Counts data rows only, so header and footer views never change the target.
				return rows(lv) == rows;
			}
		});
	}

	/** Pulls the list's header down far enough and lets go. */
	protected static void pullDown(ListView lv) {
		// The finger goes down at y 10, drags in two moves to y 2000 and lifts there. That is a
		// pull of 1990 pixels, with event times rising 0, 10, 20 and 30 ms.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	protected static int rows(ListView lv) {
		// For example, 12 adapter items with one header and one footer give 10 rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	protected static Object row(ListView lv, int i) {
		return lv.getItemAtPosition(i + lv.getHeaderViewsCount());
	}

	/** The last dialog shown that is still showing, leaving out the loading dialog. */
	protected static AlertDialog shownDialog() {
		AlertDialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// ProgressDialog extends AlertDialog, so it is excluded by name. Later matches
			// overwrite earlier ones, so the last dialog still showing wins, and null means none
			// is showing.
			if (dialog.isShowing() && dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				found = (AlertDialog) dialog;
			}
		}
		return found;
	}

	/** Clicks the given button of the last dialog shown. */
	protected static void clickDialog(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The idle afterwards runs the work the click posts, such as dismissal and started
		// requests, before the caller asserts.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected void waitForText(final Activity activity, final int id, final String expected) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(text(activity, id));
			}
		});
	}

	/** Logs in and opens the detail of the given order, once it has loaded. */
	protected AppointmentDetailActivity openAppointment(String yyToken) throws Exception {
		login();
		final AppointmentDetailActivity detail = start(AppointmentDetailActivity.class,
				new Intent().putExtra(AppointmentDetailActivity.YY_TOKEN, yyToken));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The detail screen makes ll_content visible once its data is in.
				return detail.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE;
			}
		});
		return detail;
	}

	/** The texts of the visible views below the given one, in order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		// A hidden view hides its whole subtree, so nothing below it is collected. Empty texts are
		// skipped, and a parent's text comes before its children's, depth first.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

}
