/*
 * Checks the main screen against the backend's shops: list paging and pull-to-refresh, keyword
 * search, sorting by distance and by score, and city filtering. It also covers the map with its
 * shop markers, location fixes, the version check dialog, double back to exit, and the side
 * drawer. openMain builds the activity, keeps its controller and list, and waits for the first
 * page of ten rows, which every test starts from. Paging ends after twelve rows, ten on the first
 * page and two on the second.
 */
package cn.torvovio.application.youxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.main.MainNewActivity;
import cn.torvovio.application.parking.menu.MerchantDetailActivity;
import cn.torvovio.application.parking.model.youxing.MerchantItem;
import cn.torvovio.framework.view.DragListView;

import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

public class MainScreenTest extends AppTestBase {

	/**
	 * Kept so tests can send window focus changes to the activity after setup.
	 */
	private ActivityController<MainNewActivity> controller;
	private MainNewActivity main;
	private DragListView lv;

	private void openMain() throws Exception {
		controller = Robolectric.buildActivity(MainNewActivity.class).setup();
		main = controller.get();
		lv = (DragListView) main.findViewById(R.id.lv);
		waitForRows(lv, 10);
	}

	/**
	 * The footer text shows the paging state: menu_more while more can load, no_data once the end
	 * is reached.
	 */
	private String footer() {
		return ((TextView) main.findViewById(R.id.load_more_tv)).getText().toString();
	}

	@Test
	public void listPagesToTheEndAndPullRefreshRestarts() throws Exception {
		openMain();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.menu_more), footer());
		main.findViewById(R.id.load_more_view).performClick();
		// The second page adds two rows. A third request returns none, so the footer switches to
		// no_data and the count stays 12.
		waitForRows(lv, 12);
		main.findViewById(R.id.load_more_view).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return footer().equals(RuntimeEnvironment.getApplication().getString(R.string.no_data));
			}
		});
		assertEquals(12, rows(lv));
		// LV_OVER: a tap on the footer asks for nothing more
		main.findViewById(R.id.load_more_view).performClick();
		assertEquals(footer(), RuntimeEnvironment.getApplication().getString(R.string.no_data));

		// Pull-to-refresh starts again from the first page, after which paging works again.
		pullDown(lv);
		waitForRows(lv, 10);
		main.findViewById(R.id.load_more_view).performClick();
		waitForRows(lv, 12);
	}

	@Test
	public void keywordSearchAndClearing() throws Exception {
		openMain();
		EditText search = (EditText) main.findViewById(R.id.et_search);
		search.setText("Cut");
		// Enter starts the search, and only one shop name contains "Cut". Emptying the field then
		// restores the full first page without pressing Enter.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitForRows(lv, 1);
		assertEquals("Quick Cut", ((MerchantItem) row(lv, 0)).getName());
		search.setText("");
		waitForRows(lv, 10);
	}

	@Test
	public void sortByDistanceThenByScore() throws Exception {
		openMain();
		// Distances are text such as "1.2km", so the suffix is removed before parsing; -1 lets the
		// first row pass the non-decreasing check.
		double last = -1;
		for (int i = 0; i < rows(lv); i++) {
			double km = Double.parseDouble(((MerchantItem) row(lv, i)).getJuli().replace("km", ""));
			assertTrue(km >= last);
			last = km;
		}
		main.findViewById(R.id.radio_score).performClick();
		// The top row turning into the 4.7 shop signals that the re-sorted list has arrived.
		// Starting from 5, each score must not exceed the one above it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "4.7".equals(((MerchantItem) row(lv, 0)).getScore());
			}
		});
		last = 5;
		for (int i = 0; i < rows(lv); i++) {
			double score = Double.parseDouble(((MerchantItem) row(lv, i)).getScore());
			assertTrue(score <= last);
			last = score;
		}
	}

	@Test
	public void chooseCityThenAllAreas() throws Exception {
		openMain();
		// The city list fills in later, so its three entries are awaited before the area dialog is
		// opened.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DataManager.getArrCityInfos().size() == 3;
			}
		});
		main.findViewById(R.id.tv_area).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog lists one entry for all areas plus the three cities. Item 2 picks Beijing,
		// whose three shops all have cityId "2" on the server; item 0 later returns to all areas.
		assertEquals(4, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(2);
		waitForRows(lv, 3);
		assertEquals("Beijing", text(main, R.id.tv_area));
		for (int i = 0; i < 3; i++) {
			assertEquals("2", server.find("shops", "bbToken", ((MerchantItem) row(lv, i)).getBbToken()).getString("cityId"));
		}
		main.findViewById(R.id.tv_area).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitForRows(lv, 10);
		assertEquals(main.getString(R.string.all_area), text(main, R.id.tv_area));
	}

	private ViewGroup mapView() {
		return (ViewGroup) ((ViewGroup) main.findViewById(R.id.fram_map)).getChildAt(0);
	}

	private Set<String> markedShops() {
		Set<String> shops = new HashSet<String>();
		for (int i = 0; i < mapView().getChildCount(); i++) {
			Object tag = mapView().getChildAt(i).getTag();
			if (tag instanceof Marker) {
				// A Marker tag identifies a marker view, and each marker carries its MerchantItem;
				// the set keeps each bbToken once.
				shops.add(((MerchantItem) ((Marker) tag).getExtraInfo().getSerializable("MerchantItem")).getBbToken());
			}
		}
		return shops;
	}

	@Test
	public void mapShowsShopsAndOpensTheTappedOne() throws Exception {
		openMain();
		// Window focus is given before switching to the map. btn_right hides the list, and the map
		// ends up marking all twelve shops, more than the ten rows the list has loaded.
		controller.windowFocusChanged(true);
		main.findViewById(R.id.btn_right).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.fram_list).getVisibility());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return markedShops().size() == 12;
			}
		});
		View marker = null;
		for (int i = 0; marker == null; i++) {
			Object tag = mapView().getChildAt(i).getTag();
			if (tag instanceof Marker && "s3".equals(((MerchantItem) ((Marker) tag).getExtraInfo().getSerializable("MerchantItem")).getBbToken())) {
				marker = mapView().getChildAt(i);
			}
		}
		// Tapping a marker adds a pop-up with the shop name, and tapping that pop-up starts
		// MerchantDetailActivity with the same MerchantItem.
		marker.performClick();
		View pop = mapView().findViewById(R.id.ll_left);
		assertEquals("Quick Cut", ((TextView) mapView().findViewById(R.id.tv_park_name)).getText().toString());
		pop.performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("s3", ((MerchantItem) detail.getBundleExtra("MerchantItem").getSerializable("MerchantItem")).getBbToken());

		// A tap on the map itself removes the pop-up, and btn_right switches back to the list.
		mapView().performClick();
		assertNull(mapView().findViewById(R.id.ll_left));
		main.findViewById(R.id.btn_right).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.fram_list).getVisibility());
	}

	private static void setFix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Sets the GPS provider's last known location on Robolectric's location manager.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	@Test
	public void locationFixBecomesTheSearchPoint() throws Exception {
		// Permission is granted and the fix set before the screen starts. After window focus and
		// an idle, DataManager's coordinates hold the fix as text.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// the fix is at shop s7, in Beijing
		setFix(39.96, 116.414);
		openMain();
		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("39.96", DataManager.latitude);
		assertEquals("116.414", DataManager.longitude);
		// A pull-down reloads from the new point, so the shop at the fix comes first at 0.0km.
		pullDown(lv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "s7".equals(((MerchantItem) row(lv, 0)).getBbToken());
			}
		});
		assertEquals("0.0km", ((MerchantItem) row(lv, 0)).getJuli());

		setFix(31.23, 121.47);
		main.findViewById(R.id.btn_get_position).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("31.23", DataManager.latitude);
		assertEquals("121.47", DataManager.longitude);
	}

	private AlertDialog versionDialog() throws Exception {
		// shownDialog skips the loading dialog, so this returns the version dialog or null.
		openMain();
		return shownDialog();
	}

	@Test
	public void newerReleaseOffersTheUpdate() throws Exception {
		// With release 2, not forced, the dialog shows the release notes, and its positive button
		// opens the download address with ACTION_VIEW.
		server.setRelease(2, false);
		AlertDialog dialog = versionDialog();
		assertEquals("Faster booking and bug fixes.", shadowOf(dialog).getMessage().toString());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://127.0.0.1:8080/download/youxing.apk", open.getDataString());
	}

	@Test
	public void forcedReleaseOffersQuittingInsteadOfLater() throws Exception {
		// A forced release's dialog cannot be cancelled, and its negative button reads btn_exit
		// and finishes the screen.
		server.setRelease(2, true);
		AlertDialog dialog = versionDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		Button quit = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(main.getString(R.string.btn_exit), quit.getText().toString());
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void upToDateShowsNoDialog() throws Exception {
		// Without setRelease no dialog is shown.
		assertNull(versionDialog());
	}

	@Test
	public void secondBackWithinTwoSecondsFinishes() throws Exception {
		openMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The two presses come without any clock advance, so the second falls within two seconds
		// of the first.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.exit_by_press_back_twice), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuButtonsOpenTheDrawer() throws Exception {
		openMain();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		View left = main.findViewById(R.id.left_drawer);
		// btn_show_menu opens the drawer, while btn_userinfo toggles it: it closes the drawer when
		// open and opens it when closed.
		main.findViewById(R.id.btn_show_menu).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(left));
		main.findViewById(R.id.btn_userinfo).performClick();
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(left));
		main.findViewById(R.id.btn_userinfo).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(left));
	}

	private static void settle(DrawerLayout drawer) {
		// The clock is advanced one second for the slide, computeScroll moves the drawer to where
		// its scroll has reached, and the last idle runs whatever that posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

}
