/*
 * Drives the merchant detail screen end to end under Robolectric against the test backend: showing
 * a shop, its barbers and comments, booking and modifying an appointment, posting and paging
 * comments, and routing to the shop. Each test opens the detail screen with a merchant token and
 * waits for the asynchronous load to fill the content and the barber gallery. It then clicks views
 * and checks the screen, the next started Intent, or the order or comment stored on the server.
 * Booking and commenting need a login first, so those tests assert the redirect to login before
 * calling login().
 */
package cn.torvovio.application.youxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.torvovio.application.parking.main.LoginActivity;
import cn.torvovio.application.parking.main.RoutePlanDemo;
import cn.torvovio.application.parking.main.comments.CommentActivity;
import cn.torvovio.application.parking.main.comments.CommentListActivity;
import cn.torvovio.application.parking.menu.MerchantDetailActivity;
import cn.torvovio.application.parking.menu.appointment.AppointmentDetailActivity;
import cn.torvovio.application.parking.model.youxing.CommentItem;
import cn.torvovio.application.parking.model.youxing.MerchantItem;
import cn.torvovio.framework.view.DragListView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

public class MerchantTest extends AppTestBase {

	/**
	 * Builds the launch Intent the detail screen reads: a MerchantItem with the shop token and
	 * coordinates, wrapped in a Bundle under "MerchantItem", with that Bundle put under the same
	 * key. The item therefore sits two levels deep rather than directly in the Intent. The
	 * latitude and longitude set here are the values the routing assertions later expect back.
	 */
	private static Intent detailIntent(String bbToken) {
		MerchantItem item = new MerchantItem();
		item.setBbToken(bbToken);
		item.setLatitude("39.05");
		item.setLongitude("117.3");
		Bundle bundle = new Bundle();
		bundle.putSerializable("MerchantItem", item);
		return new Intent().putExtra("MerchantItem", bundle);
	}

	/**
	 * Content loads asynchronously, so this polls until the content block is visible and the
	 * gallery holds at least one barber. It then advances the main looper by 200 ms so that work
	 * posted or delayed after the load, such as the gallery selection, runs before the caller
	 * asserts.
	 */
	private void waitForContent(final MerchantDetailActivity detail) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE
						&& ((Gallery) detail.findViewById(R.id.gallery)).getCount() > 0;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private MerchantDetailActivity openDetail(String bbToken) throws Exception {
		MerchantDetailActivity detail = start(MerchantDetailActivity.class, detailIntent(bbToken));
		waitForContent(detail);
		return detail;
	}

	/**
	 * True only when the text carries exactly one foreground-colour span, starting at offset 3 and
	 * painted txt_red. In other words, the first three characters stay uncoloured and a single red
	 * span begins at the fourth.
	 */
	private static boolean redFrom3(TextView tv) {
		Spanned text = (Spanned) tv.getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		return spans.length == 1 && text.getSpanStart(spans[0]) == 3
				&& spans[0].getForegroundColor() == tv.getResources().getColor(R.color.txt_red);
	}

	/**
	 * Reads the barber name shown in the gallery's currently selected child view; it fails with a
	 * NullPointerException if nothing is selected.
	 */
	private static String selectedBarber(MerchantDetailActivity detail) {
		return ((TextView) ((Gallery) detail.findViewById(R.id.gallery)).getSelectedView().findViewById(R.id.tv_baber_name)).getText().toString();
	}

	@Test
	public void detailShowsTheShopBarbersAndComments() throws Exception {
		MerchantDetailActivity detail = openDetail("s1");
		assertEquals("Golden Scissors", text(detail, R.id.tv_park_name));
		assertEquals(detail.getString(R.string.txt_address, "10 Nanjing Road"), text(detail, R.id.tv_apointment_time));
		assertEquals(detail.getString(R.string.txt_score, "3.0"), text(detail, R.id.tv_score));
		assertEquals(detail.getString(R.string.text_distance, "0.5km"), text(detail, R.id.tv_distance));
		assertEquals(detail.getString(R.string.txt_tel, "022-23450001"), text(detail, R.id.tv_tel));
		assertTrue(redFrom3((TextView) detail.findViewById(R.id.tv_score)));
		assertTrue(redFrom3((TextView) detail.findViewById(R.id.tv_tel)));

		// Shop s1 has three barbers and the first is selected on load. The next and previous
		// buttons each move the selection one step, and each click is followed by a 200 ms idle so
		// the gallery's posted selection change lands.
		assertEquals(3, ((Gallery) detail.findViewById(R.id.gallery)).getCount());
		assertEquals("Tony", selectedBarber(detail));
		detail.findViewById(R.id.btn_next).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("Kevin", selectedBarber(detail));
		detail.findViewById(R.id.btn_pre).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("Tony", selectedBarber(detail));

		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comments).getVisibility());
		// Comments are listed newest first, so position 0 holds the highest-numbered comment.
		assertEquals("Nice cut number 13", ((CommentItem) ((android.widget.ListView) detail.findViewById(R.id.lv_comments)).getItemAtPosition(0)).getContent());

		// Tapping the phone text opens the dialer with a tel: URI built from the shop's number,
		// rather than placing a call directly.
		detail.findViewById(R.id.tv_tel).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:022-23450001", dial.getDataString());

		// Shop s3 has no comments, so the comment section is hidden rather than shown empty.
		assertEquals(View.GONE, openDetail("s3").findViewById(R.id.ll_comments).getVisibility());

		// Opened by shop token alone there are no coordinates to route to; the tap must not throw.
		start(MerchantDetailActivity.class, new Intent().putExtra(MerchantDetailActivity.BBTOKEN, "s3")).findViewById(R.id.tv_map).performClick();
	}

	/**
	 * Opens the date-time dialog from the date field, sets its pickers and confirms. DatePicker
	 * months are zero-based, so month 11 reads back as 12 in the formatted date. Hour 15 and
	 * minute 30 give the 15:30:00 the assertions expect.
	 */
	private static void pickTime(MerchantDetailActivity detail) {
		detail.findViewById(R.id.tv_date).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.DatePicker)).updateDate(2026, 11, 24);
		((TimePicker) picker.findViewById(R.id.TimePicker)).setCurrentHour(15);
		((TimePicker) picker.findViewById(R.id.TimePicker)).setCurrentMinute(30);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void bookNeedsLoginAndTimeThenCreatesTheOrder() throws Exception {
		MerchantDetailActivity detail = openDetail("s1");
		detail.findViewById(R.id.tv_appointment).performClick();
		// Without a session, the book button only starts the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		login();
		detail.findViewById(R.id.tv_appointment).performClick();
		// Once logged in but with no time chosen, booking is refused with a toast instead of a
		// dialog.
		assertEquals(detail.getString(R.string.please_choose_appointment_time), ShadowToast.getTextOfLatestToast());

		// Moving to the second barber is what makes the stored order's lfsToken end in b2 and the
		// confirm message name Kevin.
		detail.findViewById(R.id.btn_next).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		pickTime(detail);
		assertEquals("2026-12-24 15:30:00", text(detail, R.id.tv_date));
		detail.findViewById(R.id.tv_appointment).performClick();
		assertEquals(detail.getString(R.string.confirm_appointment, "Golden Scissors", "Kevin"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Confirming sends the order; after the success toast the detail screen finishes and
		// passes the new order's yyToken to the appointment screen. That token is then used to
		// look the order up on the server and check its barber, its arrival time and its initial
		// status of 0.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitForToast(R.string.appointment_success);
		assertTrue(detail.isFinishing());
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(AppointmentDetailActivity.class.getName(), next.getComponent().getClassName());
		JSONObject order = server.find("orders", "yyToken", next.getStringExtra(AppointmentDetailActivity.YY_TOKEN));
		assertEquals("s1-b2", order.getString("lfsToken"));
		assertEquals("2026-12-24 15:30:00", order.getString("arrvialDateTimeStr"));
		assertEquals("0", order.getString("status"));
	}

	@Test
	public void modifyFromTheAppointmentKeepsItsBarberPreselected() throws Exception {
		// Entering from an existing appointment puts the detail screen in modify mode: the title
		// changes, and the order's stored time and barber are preselected instead of the defaults.
		AppointmentDetailActivity appointment = openAppointment("o1");
		appointment.findViewById(R.id.tv_modify).performClick();
		MerchantDetailActivity detail = follow(appointment, MerchantDetailActivity.class);
		waitForContent(detail);
		assertEquals(detail.getString(R.string.appointment_modify), text(detail, R.id.tv_title));
		assertEquals("2026-12-20 10:00:00", text(detail, R.id.tv_date));
		assertEquals("Kevin", selectedBarber(detail));
		// Here the screen has coordinates, so the map tap starts the route screen with the shop
		// latitude as to_lat, unlike the token-only launch in the first test.
		detail.findViewById(R.id.tv_map).performClick();
		Intent route = shadowOf(detail).getNextStartedActivity();
		assertEquals(RoutePlanDemo.class.getName(), route.getComponent().getClassName());
		assertEquals(39.05, route.getDoubleExtra("to_lat", 0), 1e-9);

		pickTime(detail);
		// The confirmed change updates order o1 in place, keeping its barber and replacing only
		// the arrival time.
		detail.findViewById(R.id.tv_appointment).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitForToast(R.string.appointment_modify_success);
		JSONObject order = server.find("orders", "yyToken", "o1");
		assertEquals("s1-b2", order.getString("lfsToken"));
		assertEquals("2026-12-24 15:30:00", order.getString("arrvialDateTimeStr"));
	}

	@Test
	public void commentIsPostedAndListedOnReturn() throws Exception {
		// Built through a controller rather than start() so that the same detail screen can later
		// be paused and resumed.
		ActivityController<MerchantDetailActivity> controller = Robolectric.buildActivity(MerchantDetailActivity.class, detailIntent("s2")).setup();
		final MerchantDetailActivity detail = controller.get();
		waitForContent(detail);
		detail.findViewById(R.id.tv_comment).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		login();
		detail.findViewById(R.id.tv_comment).performClick();
		CommentActivity comment = follow(detail, CommentActivity.class);
		// An empty comment is rejected with a toast before any rating or text is set.
		comment.findViewById(R.id.btn_commit).performClick();
		assertEquals(comment.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
		((RatingBar) comment.findViewById(R.id.ratingbar_score)).setRating(4);
		((EditText) comment.findViewById(R.id.et_content)).setText("Quick and friendly");
		comment.findViewById(R.id.btn_commit).performClick();
		waitForToast(R.string.comment_success);
		// Posting succeeds and the comment screen finishes; the detail screen is expected to
		// reload its comments when resumed.
		assertTrue(comment.isFinishing());

		// Pausing and resuming triggers the reload, and the poll waits for the new comment to
		// reach the top because fetching is asynchronous.
		controller.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Object first = ((android.widget.ListView) detail.findViewById(R.id.lv_comments)).getItemAtPosition(0);
				return "Quick and friendly".equals(((CommentItem) first).getContent());
			}
		});
	}

	@Test
	public void commentListPagesFromPageOne() throws Exception {
		MerchantDetailActivity detail = openDetail("s1");
		detail.findViewById(R.id.tv_more).performClick();
		CommentListActivity list = follow(detail, CommentListActivity.class);
		DragListView lv = (DragListView) list.findViewById(R.id.lv);
		// Shop s1 has thirteen comments: the first page shows ten, newest first, and load more
		// appends the remaining three, ending with the oldest at position 12.
		waitForRows(lv, 10);
		assertEquals("Nice cut number 13", ((CommentItem) row(lv, 0)).getContent());
		list.findViewById(R.id.load_more_view).performClick();
		waitForRows(lv, 13);
		assertEquals("Nice cut number 1", ((CommentItem) row(lv, 12)).getContent());
	}

	@Test
	public void routeMarksBothPointsAndDriveOpensTheWebNavigation() throws Exception {
		MerchantDetailActivity detail = openDetail("s1");
		detail.findViewById(R.id.tv_map).performClick();
		RoutePlanDemo route = follow(detail, RoutePlanDemo.class);
		shadowOf(Looper.getMainLooper()).idle();
		// The map view's first child holds one view per marker, each tagged with its Marker, so
		// two children means both ends of the route are marked.
		ViewGroup map = (ViewGroup) ((ViewGroup) route.findViewById(R.id.map)).getChildAt(0);
		assertEquals(2, map.getChildCount());
		assertEquals(39.0532, ((Marker) map.getChildAt(0).getTag()).getPosition().latitude, 1e-9);
		// The second marker sits at the shop longitude passed in detailIntent.
		assertEquals(117.3, ((Marker) map.getChildAt(1).getTag()).getPosition().longitude, 1e-9);

		// Drive hands off to an external viewer with a geo: URI built from the shop coordinates.
		route.findViewById(R.id.drive).performClick();
		Intent navi = shadowOf(route).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navi.getAction());
		assertEquals("geo:39.05,117.3", navi.getDataString());
	}

}
