/*
 * Covers the logged-in user's appointment list and the detail of one order: row texts and status
 * colours, pull-to-refresh, opening a detail, the detail's fields and actions, cancelling, and
 * complaining. Tests change orders directly through server.find, then check what the screens show
 * or what the server stored. Each order is found by its yyToken.
 */
package cn.torvovio.application.youxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.torvovio.application.parking.main.RoutePlanDemo;
import cn.torvovio.application.parking.menu.appointment.AppointmentDetailActivity;
import cn.torvovio.application.parking.menu.appointment.MyAppointmentActivity;
import cn.torvovio.application.parking.model.youxing.MyAppointment;
import cn.torvovio.framework.view.DragListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

public class AppointmentTest extends AppTestBase {

	/**
	 * Rows are found by yyToken rather than position. getView with a null convert view builds a
	 * new row from the adapter's current data, so it reflects the latest load; with no match it
	 * throws.
	 */
	private View rowView(DragListView lv, String yyToken) {
		for (int i = 0; i < rows(lv); i++) {
			if (yyToken.equals(((MyAppointment) row(lv, i)).getYyToken())) {
				return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
			}
		}
		throw new AssertionError("no row for " + yyToken);
	}

	private static TextView status(View row) {
		return (TextView) row.findViewById(R.id.tv_type);
	}

	@Test
	public void listShowsOrdersWithStatusColoursAndRefreshes() throws Exception {
		login();
		MyAppointmentActivity list = start(MyAppointmentActivity.class);
		final DragListView lv = (DragListView) list.findViewById(R.id.lv);
		// The user has five orders; o3 shows status 2 and o1 status 0.
		waitForRows(lv, 5);
		View waiting = rowView(lv, "o3");
		assertEquals("Quick Cut", ((TextView) waiting.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(list.getString(R.string.txt_yuyue_time, "2026-12-18 11:00:00"), ((TextView) waiting.findViewById(R.id.tv_time_yuyue)).getText().toString());
		assertEquals(list.getString(R.string.appointment_status_2), status(waiting).getText().toString());
		// Status 2 is drawn in green and status 0 in black.
		assertEquals(list.getResources().getColor(R.color.txt_green), status(waiting).getCurrentTextColor());
		assertEquals(list.getResources().getColor(R.color.txt_black), status(rowView(lv, "o1")).getCurrentTextColor());

		// The stored order is changed on the server only; the list shows green for status 3 once a
		// pull-down reloads it.
		server.find("orders", "yyToken", "o1").put("status", "3");
		pullDown(lv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return status(rowView(lv, "o1")).getCurrentTextColor() == lv.getResources().getColor(R.color.txt_green);
			}
		});

		// Position 2 plus the header count must be o3's index. The started intent carries that
		// row's MyAppointment, which the last check confirms is o3.
		lv.performItemClick(rowView(lv, "o3"), 2 + lv.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(AppointmentDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("o3", ((MyAppointment) detail.getBundleExtra("MyAppointment").getSerializable("MyAppointment")).getYyToken());
	}

	@Test
	public void detailOfACancelableOrder() throws Exception {
		AppointmentDetailActivity detail = openAppointment("o1");
		assertEquals("Golden Scissors", text(detail, R.id.tv_park_name));
		assertEquals(detail.getString(R.string.txt_barber, "Kevin"), text(detail, R.id.tv_baber_name));
		assertEquals(detail.getString(R.string.txt_yuyue_time, "2026-12-20 10:00:00"), text(detail, R.id.tv_time_yuyue));
		assertEquals(detail.getString(R.string.txt_order_time, "2026-12-10 09:00:00"), text(detail, R.id.tv_time_order));
		assertEquals(detail.getString(R.string.appointment_status_0), text(detail, R.id.tv_type));
		// o6 and o7 come earlier at the same shop
		TextView people = (TextView) detail.findViewById(R.id.tv_people_wait);
		assertEquals(detail.getString(R.string.appointment_people_count, "2"), people.getText().toString());
		// The first foreground span must cover exactly the count, here "2", inside the formatted
		// sentence.
		ForegroundColorSpan[] red = ((Spanned) people.getText()).getSpans(0, people.length(), ForegroundColorSpan.class);
		assertEquals("2", people.getText().subSequence(((Spanned) people.getText()).getSpanStart(red[0]), ((Spanned) people.getText()).getSpanEnd(red[0])).toString());
		assertEquals("WiFi: goldenscissors, password 88880001", text(detail, R.id.tv_wifi));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_btns).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_complaint).getVisibility());

		detail.findViewById(R.id.tv_tel).performClick();
		// The phone button starts an intent with a tel: address. The map button opens
		// RoutePlanDemo with the shop's coordinates as to_lat and to_lng, compared within 1e-9.
		assertEquals("tel:022-23450001", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.tv_map).performClick();
		Intent route = shadowOf(detail).getNextStartedActivity();
		assertEquals(RoutePlanDemo.class.getName(), route.getComponent().getClassName());
		assertEquals(39.05, route.getDoubleExtra("to_lat", 0), 1e-9);
		assertEquals(117.3, route.getDoubleExtra("to_lng", 0), 1e-9);
	}

	@Test
	public void cancelAsksFirstThenCancelsOnTheServer() throws Exception {
		AppointmentDetailActivity detail = openAppointment("o1");
		detail.findViewById(R.id.tv_cancel).performClick();
		assertEquals(detail.getString(R.string.confirm_appointment_cancel), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Declining leaves the order alone. With no change to wait for, a fixed pause gives any
		// request time before status "0" is checked on the server.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		Thread.sleep(200);
		assertEquals("0", server.find("orders", "yyToken", "o1").getString("status"));

		detail.findViewById(R.id.tv_cancel).performClick();
		// Confirming sets the server status to "5", shows a toast and closes the detail; a freshly
		// opened list then shows status 5 for o1.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitForToast(R.string.appointment_cancel_success);
		assertTrue(detail.isFinishing());
		assertEquals("5", server.find("orders", "yyToken", "o1").getString("status"));

		MyAppointmentActivity list = start(MyAppointmentActivity.class);
		DragListView lv = (DragListView) list.findViewById(R.id.lv);
		waitForRows(lv, 5);
		assertEquals(list.getString(R.string.appointment_status_5), status(rowView(lv, "o1")).getText().toString());
	}

	@Test
	public void complaintNeedsTextAndIsStored() throws Exception {
		AppointmentDetailActivity detail = openAppointment("o3");
		// o3's status hides the cancel buttons and offers a complaint instead.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_btns).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_complaint).getVisibility());

		detail.findViewById(R.id.tv_complaint).performClick();
		// An empty complaint is refused with a toast. The single stored complaint afterwards shows
		// that the empty attempt stored nothing.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(detail.getString(R.string.please_input_complain_content), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.tv_complaint).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Waited an hour");
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitForToast(R.string.complain_success);
		assertEquals(1, server.getComplaints().size());
		assertEquals("o3", server.getComplaints().get(0).getString("yyToken"));
		assertEquals("Waited an hour", server.getComplaints().get(0).getString("content"));
	}

}
