package cn.torvovio.application.youxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import cn.torvovio.application.parking.menu.setting.AboutActivity;
import cn.torvovio.application.parking.menu.setting.CommonLiscenActivity;
import cn.torvovio.application.parking.menu.setting.FeedbackActivity;
import cn.torvovio.application.parking.menu.setting.SettingActivity;
import cn.torvovio.application.parking.model.youxing.PushMsgItem;
import cn.torvovio.application.parking.utils.SharedPref;
import cn.torvovio.application.parking.utils.db.PushListDatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SettingsTest extends AppTestBase {

	private void assertLicence(SettingActivity setting, int item, int title, int content) {
		setting.findViewById(item).performClick();
		CommonLiscenActivity page = follow(setting, CommonLiscenActivity.class);
		assertEquals(page.getString(title), text(page, R.id.tv_title));
		assertEquals(page.getString(content), text(page, R.id.tv_content));
		page.findViewById(R.id.btn_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void helpAndCopyrightPages() {
		SettingActivity setting = start(SettingActivity.class);
		assertLicence(setting, R.id.tv_help, R.string.txt_user_should_know, R.string.txt_user_guide);
		assertLicence(setting, R.id.tv_copyright, R.string.more_copyright, R.string.txt_copyright_content);
	}

	@Test
	public void shareOffersAChooserWithTheText() {
		SettingActivity setting = start(SettingActivity.class);
		setting.findViewById(R.id.tv_share).performClick();
		Intent chooser = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send Intent in EXTRA_INTENT, so the shared text is read from
		// that inner Intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(setting.getString(R.string.share_to_friends), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutShowsTheVersionAndOpensDialerAndWebsite() {
		SettingActivity setting = start(SettingActivity.class);
		setting.findViewById(R.id.tv_about).performClick();
		AboutActivity about = follow(setting, AboutActivity.class);
		assertEquals(about.getString(R.string.app_name) + " V1.0", text(about, R.id.tv_version));
		// The support number opens the dialer, and the website entry opens a view Intent on the
		// site's address.
		about.findViewById(R.id.tv_kefu).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-1234", dial.getDataString());
		about.findViewById(R.id.tv_website).performClick();
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.youxing-barber.example", web.getDataString());
	}

	@Test
	public void feedbackNeedsContentAndIsStored() throws Exception {
		SettingActivity setting = start(SettingActivity.class);
		setting.findViewById(R.id.tv_feedback).performClick();
		FeedbackActivity feedback = follow(setting, FeedbackActivity.class);
		// An empty submission shows a toast. The 200 ms sleep gives any stray request time to
		// reach the server before the test checks that nothing was stored.
		feedback.findViewById(R.id.btn_commit).performClick();
		assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		assertEquals(0, server.getSuggestions().size());

		((EditText) feedback.findViewById(R.id.et_content)).setText("Please add Sunday hours");
		feedback.findViewById(R.id.btn_commit).performClick();
		waitForToast(R.string.feedback_success);
		assertTrue(feedback.isFinishing());
		// The contact field was left blank, so the suggestion is stored with an empty contact
		// string rather than none.
		assertEquals("Please add Sunday hours", server.getSuggestions().get(0).getString("content"));
		assertEquals("", server.getSuggestions().get(0).getString("contact"));
	}

	@Test
	public void updateOffersTheNewerReleaseOrSaysItIsNewest() throws Exception {
		SettingActivity setting = start(SettingActivity.class);
		setting.findViewById(R.id.tv_update).performClick();
		// With no newer release on the server, the check only shows a toast.
		waitForToast("Already the newest version");

		// Once the server offers release 2, the check shows an alert, and accepting it opens the
		// download address in a view Intent.
		server.setRelease(2, false);
		setting.findViewById(R.id.tv_update).performClick();
		waitFor(() -> shownDialog() != null);
		assertEquals(setting.getString(R.string.new_version_alert), shadowOf(shownDialog()).getMessage().toString());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		Intent open = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://127.0.0.1:8080/download/youxing.apk", open.getDataString());
	}

	@Test
	public void clearRemovesStoredData() throws Exception {
		SettingActivity setting = start(SettingActivity.class);
		// Seeds each kind of stored data: a cache file, a private file, a push database row (which
		// creates the database) and the saved account.
		assertTrue(new File(setting.getCacheDir(), "photo.png").createNewFile());
		assertTrue(new File(setting.getFilesDir(), "notes.txt").createNewFile());
		PushMsgItem msg = new PushMsgItem();
		msg.setContent("hello");
		msg.setTime("2026-12-01 10:00:00");
		new PushListDatabaseHelper(setting).insert(msg);
		SharedPref.getInstance().setSharedPreference("account", MOBILE);

		// One tap clears all of them: both directories end up empty, no database remains, and the
		// account preference reads back as empty.
		setting.findViewById(R.id.tv_clear).performClick();
		assertEquals(setting.getString(R.string.clear_data_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, setting.getCacheDir().list().length);
		assertEquals(0, setting.getFilesDir().list().length);
		assertEquals(0, setting.databaseList().length);
		assertEquals("", SharedPref.getInstance().getSharedPreference("account", ""));
	}

}
