/*
 * Exercises the account screens against the backend that AppTestBase starts for each test. It
 * covers customer and manager login, registration, the side menu in both login states, start-up
 * login from remembered credentials, and logout. Input checks made on the device show their toast
 * during the click, so they are asserted straight away. Anything that needs a server answer is
 * polled with waitFor or waitForToast. Outcomes are read from DataManager's login flag, the stored
 * preferences, and the activities that get started or finished.
 */
package cn.torvovio.application.youxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.main.LoginActivity;
import cn.torvovio.application.parking.main.MainNewActivity;
import cn.torvovio.application.parking.main.RegisterActivity;
import cn.torvovio.application.parking.menu.appointment.MyAppointmentActivity;
import cn.torvovio.application.parking.menu.card.MyCardActivity;
import cn.torvovio.application.parking.menu.footprint.FootprintActivity;
import cn.torvovio.application.parking.menu.inbox.InboxActivity;
import cn.torvovio.application.parking.menu.setting.SettingActivity;
import cn.torvovio.application.parking.menu.tuangou.TuangouActivity;
import cn.torvovio.application.parking.utils.SharedPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class AccountTest extends AppTestBase {

	/**
	 * The TYPE extra selects which login form the activity builds; the customer tests pass
	 * TYPE_CUSTOMER.
	 */
	private LoginActivity openLogin(int type) {
		return start(LoginActivity.class, new Intent().putExtra(LoginActivity.TYPE, type));
	}

	private static void fill(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The remember box is set before the click, so the form state it reads already includes that
	 * choice.
	 */
	private void loginWith(LoginActivity login, String mobile, String password, boolean remember) {
		fill(login, R.id.et_tel, mobile);
		fill(login, R.id.et_psw, password);
		((CheckBox) login.findViewById(R.id.check_remember_psw)).setChecked(remember);
		login.findViewById(R.id.tv_login).performClick();
	}

	@Test
	public void customerLoginChecksInputAndRemembersWhenAsked() throws Exception {
		LoginActivity login = openLogin(LoginActivity.TYPE_CUSTOMER);
		// An empty mobile is reported before the password is looked at, so the first toast names
		// the mobile field and the second, with a mobile filled in, names the password.
		loginWith(login, "", "", false);
		assertEquals(login.getString(R.string.login_mobile_hint), ShadowToast.getTextOfLatestToast());
		loginWith(login, MOBILE, "", false);
		assertEquals(login.getString(R.string.login_psw_hint), ShadowToast.getTextOfLatestToast());

		// The server's refusal text reaches the toast unchanged, and the login flag stays false.
		loginWith(login, MOBILE, "wrong", false);
		waitForToast("Wrong mobile or password");
		assertFalse(DataManager.isLogin());

		// With remember ticked, a successful login finishes the screen, and a fresh login screen
		// comes up with both fields filled from the stored values.
		loginWith(login, MOBILE, PASSWORD, true);
		waitForToast(R.string.login_success);
		assertTrue(DataManager.isLogin());
		assertTrue(login.isFinishing());
		LoginActivity again = openLogin(LoginActivity.TYPE_CUSTOMER);
		assertEquals(MOBILE, text(again, R.id.et_tel));
		assertEquals(PASSWORD, text(again, R.id.et_psw));

		loginWith(again, MOBILE, PASSWORD, false);
		// The lookup defaults to true, so this holds only once a false value has been stored by
		// the login made with remember unticked.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !SharedPref.getInstance().getSharedPreferenceAsBoolean("remenber_psw", true);
			}
		});
		assertEquals("", text(openLogin(LoginActivity.TYPE_CUSTOMER), R.id.et_tel));
		assertEquals("", SharedPref.getInstance().getSharedPreference("psw", ""));
	}

	@Test
	public void managerLoginFromSplashSendsNothing() throws Exception {
		SplashActivity splash = start(SplashActivity.class);
		splash.findViewById(R.id.btn_login).performClick();
		LoginActivity login = follow(splash, LoginActivity.class);
		assertEquals(login.getString(R.string.title_login_manager), text(login, R.id.tv_title));
		assertEquals(login.getString(R.string.login_account), text(login, R.id.tv_tel));
		assertEquals(login.getString(R.string.login_account_hint), ((EditText) login.findViewById(R.id.et_tel)).getHint().toString());
		assertEquals(View.INVISIBLE, login.findViewById(R.id.ll_edit_psw).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.btn_right).getVisibility());

		loginWith(login, MOBILE, PASSWORD, false);
		// Nothing is expected to happen, so there is no condition to poll. A fixed pause and one
		// idle give any reply time to land before checking that the user is still logged out and
		// the screen is still open.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(DataManager.isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerThenLogIn() throws Exception {
		LoginActivity login = openLogin(LoginActivity.TYPE_CUSTOMER);
		login.findViewById(R.id.btn_right).performClick();
		RegisterActivity register = follow(login, RegisterActivity.class);

		// A seven-digit mobile fails the length check, then a full-length number with a mismatched
		// confirmation fails the match; both toasts are asserted at once, so they are checked on
		// the device.
		fill(register, R.id.et_tel, "1390000");
		fill(register, R.id.et_psw, "abc");
		fill(register, R.id.et_psw_confirm, "abc");
		register.findViewById(R.id.btn_register).performClick();
		assertEquals(register.getString(R.string.username_check), ShadowToast.getTextOfLatestToast());

		fill(register, R.id.et_tel, "13900000000");
		fill(register, R.id.et_psw_confirm, "abd");
		register.findViewById(R.id.btn_register).performClick();
		assertEquals(register.getString(R.string.psw_not_match), ShadowToast.getTextOfLatestToast());

		// refused before any request, or the later registration of this number would fail
		fill(register, R.id.et_psw, "");
		fill(register, R.id.et_psw_confirm, "");
		register.findViewById(R.id.btn_register).performClick();
		assertEquals(register.getString(R.string.login_psw_hint), ShadowToast.getTextOfLatestToast());

		// MOBILE already exists on the server, which answers with its own message. Changing only
		// the mobile to the new number then registers it and closes the screen.
		fill(register, R.id.et_tel, MOBILE);
		fill(register, R.id.et_psw, "abc");
		fill(register, R.id.et_psw_confirm, "abc");
		register.findViewById(R.id.btn_register).performClick();
		waitForToast("This mobile is already registered");

		fill(register, R.id.et_tel, "13900000000");
		register.findViewById(R.id.btn_register).performClick();
		waitForToast(R.string.register_success);
		assertTrue(register.isFinishing());

		// The first login screen is still usable, and logging in on it with the new account shows
		// that the server stored the registration.
		loginWith(login, "13900000000", "abc", false);
		waitForToast(R.string.login_success);
		assertTrue(DataManager.isLogin());
	}

	/**
	 * Polls until ll_setting can be found, so the menu checks never run before the menu's views
	 * exist.
	 */
	private MainNewActivity openMainWithMenu() throws Exception {
		final MainNewActivity main = start(MainNewActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.ll_setting) != null;
			}
		});
		return main;
	}

	private static String menuName(MainNewActivity main) {
		// Searched within left_drawer, so the name read is the one the side menu shows.
		return ((TextView) main.findViewById(R.id.left_drawer).findViewById(R.id.tv_name)).getText().toString();
	}

	/**
	 * getNextStartedActivity takes the intent off Robolectric's record, so successive calls do not
	 * see the same intent twice.
	 */
	private void assertMenuOpens(MainNewActivity main, int item, Class<?> screen) {
		main.findViewById(item).performClick();
		assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leftMenuLoggedOut() throws Exception {
		MainNewActivity main = openMainWithMenu();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login_no).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_login_yes).getVisibility());
		assertMenuOpens(main, R.id.ll_my_cards, LoginActivity.class);
		assertMenuOpens(main, R.id.ll_yuyue, LoginActivity.class);
		assertMenuOpens(main, R.id.ll_quguo, LoginActivity.class);
		assertMenuOpens(main, R.id.ll_tuangou, TuangouActivity.class);
		assertMenuOpens(main, R.id.ll_inbox, InboxActivity.class);
		assertMenuOpens(main, R.id.ll_setting, SettingActivity.class);
	}

	@Test
	public void leftMenuLoggedInShowsTheUserAndOpensTheScreens() throws Exception {
		// login() completes before the main screen starts, but the user's name reaches the menu
		// later, so it is polled; after that, tv_num shows the formatted account value.
		login();
		final MainNewActivity main = openMainWithMenu();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Zhang San".equals(menuName(main));
			}
		});
		assertEquals(main.getString(R.string.menu_account, "120"), text(main, R.id.tv_num));
		assertEquals(View.GONE, main.findViewById(R.id.tv_login_no).getVisibility());
		assertMenuOpens(main, R.id.ll_my_cards, MyCardActivity.class);
		assertMenuOpens(main, R.id.ll_yuyue, MyAppointmentActivity.class);
		assertMenuOpens(main, R.id.ll_quguo, FootprintActivity.class);
	}

	@Test
	public void rememberedPasswordLogsInAtStart() throws Exception {
		// The preferences are written before MainNewActivity starts, and the screen then logs in
		// with them without any form being filled.
		SharedPref.getInstance().setSharedPreferenceAsBoolean("remenber_psw", true);
		SharedPref.getInstance().setSharedPreference("account", "13800000002");
		SharedPref.getInstance().setSharedPreference("psw", "654321");
		final MainNewActivity main = openMainWithMenu();
		// this user has no name, so the menu shows the mobile
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "13800000002".equals(menuName(main));
			}
		});
		assertTrue(DataManager.isLogin());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login_yes).getVisibility());
	}

	@Test
	public void logoutFromSettings() throws Exception {
		// The exit button is hidden while logged out. Once logged in it shows, and confirming its
		// dialog with the positive button clears the login and closes the settings screen.
		assertEquals(View.GONE, start(SettingActivity.class).findViewById(R.id.btn_exit).getVisibility());
		login();
		SettingActivity setting = start(SettingActivity.class);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.btn_exit).getVisibility());
		setting.findViewById(R.id.btn_exit).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(DataManager.isLogin());
		assertTrue(setting.isFinishing());
	}

}
