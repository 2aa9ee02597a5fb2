/*
 * Covers using a membership card from its detail screen and scoring a past visit. openCard logs
 * in, waits for the first load of the card list, and loads one more page through the footer. It
 * then taps the card at the given index and waits until the detail shows that card's name. Money
 * cards take an entered amount off the balance, times cards use one per confirmation, and the
 * server refuses either when too little is left.
 */
package cn.torvovio.application.youxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.torvovio.application.parking.menu.card.CardDetailActivity;
import cn.torvovio.application.parking.menu.card.MyCardActivity;
import cn.torvovio.application.parking.menu.footprint.FootprintActivity;
import cn.torvovio.application.parking.model.youxing.CardItem;
import cn.torvovio.framework.view.DragListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CardAndFootprintTest extends AppTestBase {

	private CardDetailActivity openCard(int index) throws Exception {
		login();
		MyCardActivity cards = start(MyCardActivity.class);
		DragListView lv = (DragListView) cards.findViewById(R.id.lv);
		waitForRows(lv, 2);
		// The footer reads loading as soon as it is tapped and returns to menu_more when the page
		// has arrived.
		lv.findViewById(R.id.load_more_view).performClick();
		assertEquals(cards.getString(R.string.loading), text(cards, R.id.load_more_tv));
		waitForText(cards, R.id.load_more_tv, cards.getString(R.string.menu_more));
		// Adapter positions include header views: index 1 with one header is position 2.
		int position = index + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
		final CardDetailActivity detail = follow(cards, CardDetailActivity.class);
		// The expected name comes from the row's own CardItem, so the wait does not depend on card
		// data written here.
		waitForText(detail, R.id.tv_card_name, detail.getString(R.string.card_name, ((CardItem) row(lv, index)).getName()));
		return detail;
	}

	private void waitForLeft(CardDetailActivity detail, String left) throws Exception {
		waitForText(detail, R.id.tv_card_times, detail.getString(R.string.card_times, left));
	}

	@Test
	public void moneyCardTakesTheAmountOffItsBalance() throws Exception {
		// Index 1 is the money card, with 100 left and a note, so the amount field is shown.
		CardDetailActivity detail = openCard(1);
		assertEquals(detail.getString(R.string.card_number, "YX0002"), text(detail, R.id.tv_card_number));
		assertEquals(detail.getString(R.string.txt_tel, MOBILE), text(detail, R.id.tv_card_mobile));
		assertEquals(detail.getString(R.string.card_type, "Money card"), text(detail, R.id.tv_card_type));
		assertEquals(detail.getString(R.string.card_times, "100"), text(detail, R.id.tv_card_times));
		assertEquals("Gift from the shop", text(detail, R.id.tv_mark_content));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_input).getVisibility());

		detail.findViewById(R.id.tv_use).performClick();
		// With no amount entered, use shows a toast and no dialog.
		assertEquals(detail.getString(R.string.please_input_mmoney), ShadowToast.getTextOfLatestToast());

		((EditText) detail.findViewById(R.id.et_price)).setText("30");
		detail.findViewById(R.id.tv_use).performClick();
		assertEquals(detail.getString(R.string.confirm_card_money, "30"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitForToast(R.string.use_success);
		// 100 minus 30 leaves 70.
		waitForLeft(detail, "70");

		((EditText) detail.findViewById(R.id.et_price)).setText("500");
		detail.findViewById(R.id.tv_use).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		// 500 is more than the 70 left, so the server refuses and its stored balance for the
		// second card stays at 70.
		waitForToast("Not enough left on this card");
		assertEquals("70", server.find("users", "mobile", MOBILE).getJSONArray("cards").getJSONObject(1).getString("timeOrMoney"));
	}

	@Test
	public void timesCardUsesOneUntilNoneIsLeft() throws Exception {
		CardDetailActivity detail = openCard(0);
		// The times card hides the amount field and both note views.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_input).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_mark_title).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_mark_content).getVisibility());

		detail.findViewById(R.id.tv_use).performClick();
		assertEquals(detail.getString(R.string.confirm_card_times, "1"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitForToast(R.string.use_success);
		// One use brings the card to 0, so a second use is refused by the server.
		waitForLeft(detail, "0");

		detail.findViewById(R.id.tv_use).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitForToast("Not enough left on this card");
	}

	@Test
	public void scoringAVisitRecordsItAndDropsItFromTheList() throws Exception {
		login();
		// The shop's score is read first, so a change can be shown after scoring.
		String before = server.find("shops", "bbToken", "s2").getString("score");
		FootprintActivity footprint = start(FootprintActivity.class);
		DragListView lv = (DragListView) footprint.findViewById(R.id.lv);
		waitForRows(lv, 1);
		// getChildAt takes the attached row, so the rating set here is on the same view whose
		// commit button is clicked.
		View row = lv.getChildAt(lv.getHeaderViewsCount());
		((RatingBar) row.findViewById(R.id.ratingbar_score)).setRating(5);
		row.findViewById(R.id.btn_commit).performClick();
		assertEquals(footprint.getString(R.string.confirm_score, "5"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitForToast(R.string.score_success);
		// A scored visit leaves the list, its order o2 gets status "4", and the shop's stored
		// score moves.
		waitForRows(lv, 0);
		assertEquals("4", server.find("orders", "yyToken", "o2").getString("status"));
		assertNotEquals(before, server.find("shops", "bbToken", "s2").getString("score"));
	}

}
