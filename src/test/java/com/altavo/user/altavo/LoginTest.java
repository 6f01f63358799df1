/*
 * Covers the login lifecycle: splash routing by the saved Login preferences, the login form, the
 * home screen's account fields, re-login through Refresh, the profile, password change and logout.
 * choose calls onNavigationItemSelected directly with an item from nav_view's menu instead of
 * opening the drawer. saved reads the same Login preferences that JobTest.login clears; their stts
 * and Unam keys carry the login from one launch to the next.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Login, auto re-login, home, profile, password change, forget and logout. */
public class LoginTest extends JobTest {

    static void choose(Main2Activity home, int item) {
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(item));
    }

    static SharedPreferences saved(Activity a) {
        return a.getSharedPreferences("Login", 0);
    }

    @Test
    public void splashWithoutSavedLoginOpensLogin() throws Exception {
        Activity login = next(start(splash.class, new Intent()));
        assertTrue(login instanceof MainActivity);
        assertTrue(login.findViewById(R.id.name).isShown());
    }

    @Test
    public void loginOpensHomeWithAccountAndNews() throws Exception {
        Main2Activity home = login("dist1", "dist@123");
        assertEquals("Ravi Sharma", text(home, R.id.mname));
        assertEquals("Distributor", text(home, R.id.typer));
        assertEquals("₹ 5000.00", text(home, R.id.bal));
        // The news line comes from a separate request, so it is polled instead of read at once.
        await(() -> text(home, R.id.MarqueeText).startsWith("Welcome!"));
        // A successful login leaves stts set to loged_in, which lets splash skip the form on the
        // next launch.
        assertEquals("loged_in", saved(home).getString("stts", null));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        Activity login = next(start(splash.class, new Intent()));
        type(login, R.id.name, "dist1");
        type(login, R.id.passwrd, "nope");
        click(login, "Login");
        assertToast("Invalid Username or Password");
        // A refused login saves nothing, so stts stays empty.
        assertTrue(saved(login).getString("stts", "").isEmpty());
    }

    @Test
    public void returningUserGoesStraightHomeWithItsKey() throws Exception {
        Main2Activity first = login("ret1", "ret@123");
        // The preferences are not cleared this time, so splash goes straight to Main2Activity, and
        // the key it passes to Stock Transfer is the Unam saved by the first login.
        Activity home = next(start(splash.class, new Intent()));
        assertTrue(home instanceof Main2Activity);
        Activity transfer = open(home, "Stock Transfer");
        assertEquals(saved(first).getString("Unam", null), transfer.getIntent().getStringExtra("key"));
    }

    @Test
    public void refreshLogsInAgainWithTheSavedKey() throws Exception {
        Main2Activity home = login("dist1", "dist@123");
        // Refresh opens a screen that logs in again with the saved key and then starts a new home
        // screen, hence the second next.
        Activity relogin = open(home, "Refresh");
        Main2Activity again = (Main2Activity) next(relogin);
        assertEquals("Ravi Sharma", text(again, R.id.mname));
    }

    @Test
    public void failedReloginShowsTheForm() throws Exception {
        Main2Activity home = login("dist1", "dist@123");
        // With the server stopped, the re-login fails, and that screen shows its form with the
        // connection toast.
        server.stop();
        Activity relogin = open(home, "Refresh");
        assertToast("connection problem");
        assertTrue(relogin.findViewById(R.id.name).isShown());
    }

    @Test
    public void savedLoginFromAnotherDeviceIsCleared() throws Exception {
        Main2Activity home = login("dist1", "dist@123");
        // Changing ANDROID_ID after login makes the saved login belong to another device; Refresh
        // then leads to the form, and Unam is blanked.
        android.provider.Settings.Secure.putString(home.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "device-2");
        Activity relogin = open(home, "Refresh");
        Activity login = next(relogin);
        assertTrue(login.findViewById(R.id.name).isShown());
        assertEquals("", saved(login).getString("Unam", null));
    }

    @Test
    public void profileShowsAccountFields() throws Exception {
        Main2Activity home = login("dist1", "dist@123");
        choose(home, R.id.prof);
        Activity profile = next(home);
        assertTrue(text(profile, R.id.prof_name).contains("Ravi Sharma"));
        assertTrue(text(profile, R.id.prof_acc).contains("dist1"));
        assertTrue(text(profile, R.id.prof_mob).contains("9800000001"));
    }

    static void change(Activity form, String old, String password, String confirm) {
        type(form, R.id.old, old);
        type(form, R.id.new_pass, password);
        type(form, R.id.cnfrm_passwrd, confirm);
        click(form, "Change Password");
    }

    @Test
    public void changedPasswordLogsInAfterwards() throws Exception {
        Main2Activity home = login("ret1", "ret@123");
        choose(home, R.id.change);
        Activity change = next(home);
        // On success the app moves to MainActivity, and logging in afterwards needs the new
        // password.
        change(change, "ret@123", "fresh#1", "fresh#1");
        assertToast("Password Successfully Changed !");
        assertTrue(next(change) instanceof MainActivity);
        assertEquals("Sita Verma", text(login("ret1", "fresh#1"), R.id.mname));
    }

    @Test
    public void passwordChangeRefusals() throws Exception {
        Main2Activity home = login("ret1", "ret@123");
        choose(home, R.id.change);
        Activity change = next(home);
        // Confirmation that differs from the new password gives "password mismatch"; matching
        // values with a wrong old password give "Old Password is Wrong".
        change(change, "ret@123", "a", "b");
        assertToast("password mismatch");
        change(change, "wrong", "a", "a");
        assertToast("Old Password is Wrong");
    }

    @Test
    public void logoutClearsSavedLogin() throws Exception {
        Main2Activity home = login("dist1", "dist@123");
        choose(home, R.id.nav_pow);
        Activity login = next(home);
        assertTrue(login.findViewById(R.id.name).isShown());
        // After logout splash opens the form again, which shows the saved login was cleared.
        assertTrue(next(start(splash.class, new Intent())) instanceof MainActivity);
    }

    @Test
    public void forgetAndDmrButtons() throws Exception {
        Activity login = next(start(splash.class, new Intent()));
        click(login, "Forgot Password");
        assertTrue(next(login) instanceof forget);
        Main2Activity home = login("dist1", "dist@123");
        // For dist1 the DMR button answers with a maintenance toast instead of opening Dmr1.
        click(home, "DMR");
        assertToast("Service Under Maintenance !");
    }
}
