/*
 * Robolectric tests of the sign-in screen, driven through the Start harness: each test launches
 * the app from its launcher intent, plays steps such as typing and clicking by view id, then
 * checks which activity is on top, the field errors, the latest toast and what was written to the
 * kept preferences. Some tests point the "pogo.data" system property at another file to change
 * what the server answers, and serverBack clears it after every test so the next test doesn't
 * inherit it.
 */
package com.dornelix.tommy.iviviv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a harness with an empty
     * activity stack.
     */
    private final Start app = new Start();

    @After
    public void serverBack() {
        System.clearProperty("pogo.data");
    }

    /**
     * Yields null when the field shows no error, so a test can assert that a valid field stayed
     * unflagged.
     */
    private String error(String id) {
        CharSequence error = ((EditText) app.view(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void radioButtonsSwitchTheFields() {
        app.launch().step("click:google");
        assertFalse(((RadioButton) app.view("ptc")).isChecked());
        assertTrue(app.view("google_key").isShown() && app.view("google_key_button").isShown());
        assertFalse(app.view("ptc_username").isShown() || app.view("ptc_password").isShown());
        app.step("click:ptc");
        assertFalse(((RadioButton) app.view("google")).isChecked());
        assertTrue(app.view("ptc_username").isShown() && app.view("ptc_password").isShown());
        assertFalse(app.view("google_key").isShown() || app.view("google_text").isShown());
    }

    @Test
    public void trainerClubSignInOpensMainAndIsKept() {
        // "ash" with "pikachu" is the pair the served data accepts; the test at the wrong-password
        // case shows "pikachu2" is refused.
        app.launch().step("type:ptc_username=ash").step("type:ptc_password=pikachu").step("click:login");
        assertTrue(app.top() instanceof Main);
        assertEquals("ash", Start.kept().getString("username", ""));
        assertEquals("pikachu", Start.kept().getString("password", ""));
        // A zero bit means the manifest disallows Android backup, so the credentials kept in
        // preferences aren't copied out with a device backup.
        assertEquals(0, app.top().getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
    }

    @Test
    public void emptyFieldsAreFlaggedAndSignNobodyIn() {
        app.launch().step("type:ptc_password=pikachu").step("click:login");
        assertEquals("empty username", error("ptc_username"));
        assertEquals(null, error("ptc_password"));
        // A password of one space counts as empty, so blank input is flagged just like missing
        // input.
        app.step("type:ptc_username=ash").step("type:ptc_password= ").step("click:login");
        assertEquals("empty password", error("ptc_password"));
        app.step("click:google").step("click:login");
        assertEquals("empty key", error("google_key"));
        assertTrue(app.top() instanceof LoginActivity);
        // No refused attempt may write anything to the kept preferences.
        assertTrue(Start.kept().getAll().isEmpty());
    }

    @Test
    public void wrongPasswordOrKeyShowsLoginFailed() {
        app.launch().step("type:ptc_username=ash").step("type:ptc_password=pikachu2").step("click:login");
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record makes sure the next assertion sees the Google attempt's toast
        // and not the earlier one.
        ShadowToast.reset();
        app.step("click:google").step("type:google_key=4/wrong-key").step("click:login");
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof LoginActivity);
        assertTrue(Start.kept().getAll().isEmpty());
    }

    @Test
    public void googleKeyIsExchangedForAKeptRefreshToken() {
        app.launch().step("click:google").step("type:google_key=4/sample-google-key").step("click:login");
        assertTrue(app.top() instanceof Main);
        // The typed key itself isn't kept; only the refresh token it was exchanged for is stored
        // under "token".
        assertEquals("1/sample-refresh-token", Start.kept().getString("token", ""));
    }

    @Test
    public void getKeyOpensTheBrowserAtGoogleSignIn() {
        app.launch().step("click:google").step("click:google_key_button");
        // The browser intent names no app component, so Start records it in outside instead of
        // starting an activity.
        assertEquals(Intent.ACTION_VIEW, app.outside.getAction());
        assertEquals("https", app.outside.getData().getScheme());
        assertEquals("accounts.google.com", app.outside.getData().getHost());
    }

    @Test
    public void keptTokenOrNameSignsInAtStart() {
        // commit writes synchronously, so the value is in place before the launch reads it.
        Start.kept().edit().putString("token", "1/sample-refresh-token").commit();
        app.launch();
        assertTrue(app.top() instanceof Main);
        // "Misty" is the account behind the token, which tells this start apart from the
        // name-and-password start below, which shows "Ash".
        assertEquals("Misty", app.text("nickname"));
        // clear drops the token, so the second start must sign in with the name and password
        // alone.
        Start.kept().edit().clear().putString("username", "ash").putString("password", "pikachu").commit();
        app.step("restart");
        assertTrue(app.top() instanceof Main);
        assertEquals("Ash", app.text("nickname"));
    }

    @Test
    public void failedSignInAtStartShowsItsToast() {
        Start.kept().edit().putString("username", "ash").putString("password", "changed").commit();
        app.launch();
        assertTrue(app.top() instanceof LoginActivity);
        assertEquals("Auto login failed, please login manually", ShadowToast.getTextOfLatestToast());
        // A data file that doesn't exist makes the server unreachable, which is reported with a
        // different toast from a refused password.
        System.setProperty("pogo.data", "target/no-such-file.json");
        app.step("restart");
        assertTrue(app.top() instanceof LoginActivity);
        assertEquals("Unable to reach server", ShadowToast.getTextOfLatestToast());
    }
}
