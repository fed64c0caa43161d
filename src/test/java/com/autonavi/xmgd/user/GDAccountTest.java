/*
 * Drives the account pages reached from the map's user button against a stub account server, whose
 * static map of accounts by phone number each test clears or fills. Helper steps run UI actions in
 * order, and a "net" step waits until the progress dialog closes. The tests cover registering,
 * logging out and in, a wrong password, resetting a forgotten password, changing the nickname, and
 * moving the account to another phone. After each step the test checks the toast, the screen on
 * top, the server's stored account and the login row that other apps read through the content
 * provider.
 */
package com.autonavi.xmgd.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import java.util.concurrent.Callable;

import com.autonavi.stubserver.AccountEndpoints;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.navigator.ProfileActivity;
import com.autonavi.xmgd.navigator.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The account pages of the personal page: register, log in, log out, and the login state other apps read. */
public class GDAccountTest extends MapCase {
	/**
	 * The phone number every test registers or logs in with.
	 */
	private static final String PHONE = "13800138000";

	@Before
	public void setUp() throws Exception {
		// Cleared before the base setup, so no account from an earlier test exists while the app
		// starts.
		AccountEndpoints.accounts.clear();
		super.setUp();
		host.perform("tap:@id/mapview_user");
		assertTrue(String.valueOf(host.top()), host.top() instanceof ProfileActivity);
	}

	/** A toast with this text showed since the last check. */
	private void toasted(int text) {
		// The toast is looked up by its resource text; resetting afterwards means the next check
		// sees only toasts shown later.
		assertTrue(host.app.getString(text), ShadowToast.showedToast(host.app.getString(text)));
		ShadowToast.reset();
	}

	/** Performs the steps; "net" waits for the server's answer (the progress dialog closes). */
	private void steps(String... steps) {
		for (String s : steps) {
			// A "net" step waits, with a limit of 30, for the progress dialog to close; any other
			// step goes to host.perform as it stands.
			if (s.equals("net")) {
				assertTrue(host.settleUntil(new Callable<Boolean>() {
					public Boolean call() {
						return host.dialog() == null;
					}
				}, 30));
			} else {
				host.perform(s);
			}
		}
	}

	/** What another app reads from the user provider: islogin, userid of the one row. */
	private String providerState() {
		// Reads the provider's rows for three columns and keeps only the first row.
		Cursor c = host.app.getContentResolver().query(Uri.parse("content://com.autonavi.xmgd.user.contentprovider/users"),
				new String[] { "islogin", "userid", "username" }, null, null, null);
		assertTrue(c.moveToFirst());
		// A logged-in row gives "1 U1500 13500135000"; a logged-out row must give "0  ", so userid
		// and username are expected empty there.
		String s = c.getInt(0) + " " + c.getString(1) + " " + c.getString(2);
		c.close();
		return s;
	}

	private void login(String pwd) {
		// Fills in the account and password, taps login and waits for the reply.
		steps("type:@id/edit_account=" + PHONE, "type:@id/edit_password=" + pwd, "tap:@id/btn_login_request", "net");
	}

	@Test
	public void registerLogOutLogInAndAWrongPasswordIsRefused() {
		// Registration's first part: agree to the terms, enter the phone number, go on and ask for
		// a verification code.
		steps("tap:@id/profile_account", "tap:@id/btn_add_account", "tap:@id/register_agree_checkbox",
				"type:@id/verify_phone=" + PHONE, "tap:@id/bt_setp_1", "tap:@id/bt_get_verification_code", "net");
		// The second part sends the code, waits, then sets and confirms the password.
		steps("type:@id/edit_verification_code=$SMS", "tap:@id/bt_setp_2", "net",
				"type:@id/edit_password=abc123", "type:@id/edit_password_again=abc123", "tap:@id/bt_submit_password", "net");
		toasted(R.string.gdaccount_register_success);
		host.perform("tap:@id/bt_goback_login");
		assertTrue(String.valueOf(host.top()), host.top() instanceof GDAccount);

		login("abc123");
		toasted(R.string.account_login_success);
		assertTrue(String.valueOf(host.top()), host.top() instanceof ProfileActivity);
		// The userid is the one the stub server gave the new account.
		String userid = AccountEndpoints.accounts.get(PHONE).userid;
		assertEquals("1 " + userid + " " + PHONE, providerState());

		steps("tap:@id/profile_account", "tap:@id/bt_account_logout", "net");
		toasted(R.string.cancel_ok);
		assertTrue(String.valueOf(host.top()), host.top() instanceof ProfileActivity);
		// After logout the provider's row is logged out and empty.
		assertEquals("0  ", providerState());

		host.perform("tap:@id/profile_account");
		// A one-character change from the registered password.
		login("abc124");
		toasted(R.string.account_login_wrong_password);
		assertTrue(String.valueOf(host.top()), host.top() instanceof GDAccount);
		// The failed login leaves the provider's row logged out.
		assertEquals("0  ", providerState());
		login("abc123");
		assertTrue(String.valueOf(host.top()), host.top() instanceof ProfileActivity);
		assertEquals("1 " + userid + " " + PHONE, providerState());
	}

	/** An account the server holds already (registered on another device). */
	private static void existingAccount(String pwd) {
		// Fills the server's account map directly, so the app has never seen this account.
		AccountEndpoints.Account a = new AccountEndpoints.Account();
		a.username = PHONE;
		a.pwd = pwd;
		a.userid = "U1500";
		AccountEndpoints.accounts.put(PHONE, a);
	}

	@Test
	public void aForgottenPasswordIsResetWithTheTextedCodeOnly() {
		existingAccount("old123");
		steps("tap:@id/profile_account", "tap:@id/btn_forgetpassword_request", "type:@id/edit_phone_number=" + PHONE,
				"tap:@id/btn_next_step_1", "tap:@id/btn_get_verification_code", "net");
		// A wrong code is refused with a toast, and the new-password submit button stays hidden.
		steps("type:@id/edit_verification_code=000000", "tap:@id/btn_next_step_2", "net");
		assertTrue(ShadowToast.showedToast("验证码错误"));
		assertTrue(!host.find("@id/btn_submit_newpwd_request").isShown());
		steps("type:@id/edit_verification_code=$SMS", "tap:@id/btn_next_step_2", "net",
				"type:@id/edit_input_password=new456", "type:@id/edit_input_password_again=new456",
				"tap:@id/btn_submit_newpwd_request", "net", "tap:@id/btn_back_to_login");
		// The server has stored the new password.
		assertEquals("new456", AccountEndpoints.accounts.get(PHONE).pwd);
		assertTrue(String.valueOf(host.top()), host.top() instanceof GDAccount);
		login("new456");
		assertTrue(String.valueOf(host.top()), host.top() instanceof ProfileActivity);
	}

	@Test
	public void aNewNicknameIsKeptByTheServerAndShownOnTheAccountPage() {
		existingAccount("abc123");
		host.perform("tap:@id/profile_account");
		login("abc123");
		// The save button is tapped by its text.
		steps("tap:@id/profile_account", "tap:@id/layout_account_nickname", "type:@id/edt_nickname=老司机", "tap:保存", "net");
		toasted(R.string.modify_nickname_success);
		assertEquals("老司机", AccountEndpoints.accounts.get(PHONE).nickname);
		assertTrue(String.valueOf(host.top()), host.top() instanceof AccountInfoActivity);
		assertTrue(host.texts().toString(), host.texts().contains("老司机"));
	}

	@Test
	public void theAccountMovesToANewPhoneNotBoundToAnother() {
		existingAccount("abc123");
		// A second account holds 13600136000, so moving to that number must be refused.
		AccountEndpoints.Account other = new AccountEndpoints.Account();
		other.username = "13600136000";
		other.pwd = "xyz789";
		other.userid = "U1600";
		AccountEndpoints.accounts.put(other.username, other);
		host.perform("tap:@id/profile_account");
		login("abc123");
		steps("tap:@id/profile_account", "tap:@id/layout_account_telphone", "type:@id/login=13600136000",
				"tap:@id/bt_getVerificationCode", "net");
		steps("type:@id/pwd=$SMS", "tap:@id/commit", "net");
		// The refusal shows the error text for return code 1040.
		toasted(R.string.string_error_return_code_1040);
		// A number no account holds.
		steps("type:@id/login=13500135000", "tap:@id/bt_getVerificationCode", "net");
		steps("type:@id/pwd=$SMS", "tap:@id/commit", "net");
		toasted(R.string.user_setting_change_success);
		// The account's userid is now stored under the new number.
		assertEquals("U1500", AccountEndpoints.accounts.get("13500135000").userid);
		assertTrue(String.valueOf(host.top()), host.top() instanceof AccountInfoActivity);
		// The provider's row shows the same userid logged in under the new number.
		assertEquals("1 U1500 13500135000", providerState());
	}
}
