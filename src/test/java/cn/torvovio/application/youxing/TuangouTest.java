/*
 * Exercises the group-purchase list and detail screens: paging with the load-more view,
 * pull-to-refresh, keyword search and its clearing, and the detail fields, coloured price and
 * route intent. The list shows ten rows per page and reaches twelve in all, so the second
 * load-more adds two rows and the third finds nothing.
 */
package cn.torvovio.application.youxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.torvovio.application.parking.main.RoutePlanDemo;
import cn.torvovio.application.parking.menu.tuangou.TuangouActivity;
import cn.torvovio.application.parking.menu.tuangou.TuangouDetailActivity;
import cn.torvovio.application.parking.model.youxing.GroupPurchaseItem;
import cn.torvovio.framework.view.DragListView;

import org.junit.Test;

import java.util.concurrent.Callable;

public class TuangouTest extends AppTestBase {

	@Test
	public void listPagesToAnEmptyPageAndPullRefreshRestarts() throws Exception {
		TuangouActivity list = start(TuangouActivity.class);
		DragListView lv = (DragListView) list.findViewById(R.id.lv);
		waitForRows(lv, 10);
		list.findViewById(R.id.load_more_view).performClick();
		waitForRows(lv, 12);
		list.findViewById(R.id.load_more_view).performClick();
		// The third page is empty: the label switches to the no_data string and the count stays at
		// twelve.
		waitForText(list, R.id.load_more_tv, list.getString(R.string.no_data));
		assertEquals(12, rows(lv));
		// Pulling down starts over at the first page, so the list drops back to ten rows instead
		// of growing.
		pullDown(lv);
		waitForRows(lv, 10);
	}

	@Test
	public void keywordSearchAndClearing() throws Exception {
		TuangouActivity list = start(TuangouActivity.class);
		DragListView lv = (DragListView) list.findViewById(R.id.lv);
		waitForRows(lv, 10);
		EditText search = (EditText) list.findViewById(R.id.et_search);
		search.setText("Perm");
		// The keyword is submitted with an Enter key-down; only the three names starting with it
		// may remain.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitForRows(lv, 3);
		for (int i = 0; i < 3; i++) {
			assertEquals(true, ((GroupPurchaseItem) row(lv, i)).getName().startsWith("Perm"));
		}
		// Emptying the field, with no Enter pressed, must bring back the unfiltered first page.
		search.setText("");
		waitForRows(lv, 10);
	}

	@Test
	public void detailShowsThePurchaseAndItsRoute() throws Exception {
		TuangouActivity list = start(TuangouActivity.class);
		DragListView lv = (DragListView) list.findViewById(R.id.lv);
		waitForRows(lv, 10);
		// Item positions count the list's header views, so the third data row (index 2) is shifted
		// by them.
		int position = 2 + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
		final TuangouDetailActivity detail = follow(list, TuangouDetailActivity.class);
		// The detail fields are read only once ll_content is visible, which marks the detail as
		// loaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("Hair colour deal 3", text(detail, R.id.tv_name));
		assertEquals(detail.getString(R.string.tuangou_yuanjia, "44"), text(detail, R.id.tv_yuanjia));
		TextView price = (TextView) detail.findViewById(R.id.tv_xianjia);
		assertEquals(detail.getString(R.string.tuangou_xianjia, "22.5"), price.getText().toString());
		Spanned spanned = (Spanned) price.getText();
		// The first foreground-colour span must cover exactly the price figure, not the rest of
		// the formatted text.
		ForegroundColorSpan red = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
		assertEquals("22.5", spanned.subSequence(spanned.getSpanStart(red), spanned.getSpanEnd(red)).toString());
		assertEquals(detail.getString(R.string.tuangou_youxiaoriqi, "2027-03-28"), text(detail, R.id.tv_youxiaoriqi));
		assertEquals("Valid on weekdays, book ahead.", text(detail, R.id.tv_tuangou_content));

		detail.findViewById(R.id.tv_map).performClick();
		Intent route = shadowOf(detail).getNextStartedActivity();
		assertEquals(RoutePlanDemo.class.getName(), route.getComponent().getClassName());
		// the purchase's shop is s3
		assertEquals(39.07, route.getDoubleExtra("to_lat", 0), 1e-9);
		assertEquals(39.0532, route.getDoubleExtra("from_lat", 0), 1e-9);
	}

}
