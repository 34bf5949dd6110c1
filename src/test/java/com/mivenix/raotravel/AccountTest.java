/*
 * Robolectric tests that drive the sign-in, password reset, registration and home screens by view
 * id. They check what a user and the server would see: toasts, the next started activity, the
 * LOGIN_PREFS values, and the server state from TestSupport.state(). Tests that reach the network
 * first call backend. Server answers arrive asynchronously, so these tests wait with waitUntil or
 * waitForToast instead of asserting at once. signIn stores a session before home builds
 * HomeScreenActivity directly, so the home-screen tests skip the login UI.
 */
package com.mivenix.raotravel;

import static com.mivenix.raotravel.TestSupport.backend;
import static com.mivenix.raotravel.TestSupport.call;
import static com.mivenix.raotravel.TestSupport.click;
import static com.mivenix.raotravel.TestSupport.drawer;
import static com.mivenix.raotravel.TestSupport.signIn;
import static com.mivenix.raotravel.TestSupport.started;
import static com.mivenix.raotravel.TestSupport.type;
import static com.mivenix.raotravel.TestSupport.waitForToast;
import static com.mivenix.raotravel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivenix.raotravel.AfterLoginModules.Fragments.FormFragment;
import com.mivenix.raotravel.AfterLoginModules.Fragments.NewHomeFragment;
import com.mivenix.raotravel.AfterLoginModules.HomeScreenActivity;
import com.mivenix.raotravel.Registration.ForgotPasswordActivity;
import com.mivenix.raotravel.Registration.Signup_Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * ApiRequest reads accessToken from this same file. The tests read it to see what login and
     * sign out left behind.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE);
    }

    private Activity signupScreen() {
        // The permission is granted before setup() so that any READ_PHONE_STATE check made while
        // the screen is created passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(Signup_Screen.class).setup().get();
    }

    @Test
    public void logInStoresTheSessionAndOpensHome() throws Exception {
        backend(null);
        final Activity signup = signupScreen();
        type(signup, R.id.et_login_email_or_number, "asha@example.com");
        type(signup, R.id.et_login_password, "wrong");
        click(signup, R.id.btn_login);
        // The wrong password must leave no token. The toast appears only after the server answers,
        // hence waitForToast.
        waitForToast("Invalid email or mobile number or password");
        assertNull(prefs().getString("accessToken", null));

        // Only the password is retyped; the email field keeps its text from the first attempt.
        type(signup, R.id.et_login_password, "secret1");
        click(signup, R.id.btn_login);
        // Login finishes the sign-in screen, so its next started activity is the one it opened.
        waitUntil(() -> signup.isFinishing());
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        // The first user in the server state is the account signed in here, so that user's token
        // must be the one saved.
        JSONObject asha = TestSupport.state().getJSONArray("users").getJSONObject(0);
        assertEquals(asha.getString("api_token"), prefs().getString("accessToken", null));
        assertEquals("101", prefs().getString("tour_id", null));
        assertEquals("1", prefs().getString("1", null));
        assertEquals("1", prefs().getString("role_id", null));
        assertEquals("Asha", prefs().getString("name", null));
        // The device token kept in the default preferences under tokenToServer must also reach the
        // server as the user's device_token.
        String fcmToken = PreferenceManager.getDefaultSharedPreferences(signup).getString("tokenToServer", null);
        assertNotNull(fcmToken);
        assertEquals(fcmToken, asha.getString("device_token"));
    }

    @Test
    public void logInChecksItsFieldsFirst() throws Exception {
        Activity signup = signupScreen();
        click(signup, R.id.btn_login);
        assertEquals("Please Enter Email or Mobile Number", ShadowToast.getTextOfLatestToast());
        type(signup, R.id.et_login_email_or_number, "98765");
        click(signup, R.id.btn_login);
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        type(signup, R.id.et_login_password, "secret1");
        click(signup, R.id.btn_login);
        // "98765" is neither an email address nor a ten-digit number, so the last check rejects
        // it.
        assertEquals("Please Enter valid Email or Mobile Number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordAnswersWithTheServersMessage() throws Exception {
        backend(null);
        Activity signup = signupScreen();
        click(signup, R.id.tv_forgot_password);
        Activity forgot = started(signup);
        assertTrue(forgot instanceof ForgotPasswordActivity);
        type(forgot, R.id.et_forgot_email_or_number, "nobody@example.com");
        click(forgot, R.id.btn_forgot_password);
        // An unknown address gets the server's own error text, and the screen stays open.
        waitForToast("No account found with this email or mobile number");
        type(forgot, R.id.et_forgot_email_or_number, "9876543210");
        click(forgot, R.id.btn_forgot_password);
        // The mobile number finds an account, and the success message names that account's email
        // before the screen finishes.
        waitForToast("Password reset instructions sent to asha@example.com");
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void registrationWizardCreatesAnAccountThatCanLogIn() throws Exception {
        backend(null);
        Activity signup = signupScreen();
        click(signup, R.id.tv_register);
        final Activity wizard = started(signup);
        type(wizard, R.id.et_first_name, "Ravi");
        type(wizard, R.id.et_last_name, "Kumar");
        // The date is typed rather than picked, because PersonalInfoFragment only checks that the
        // date of birth is non-empty.
        type(wizard, R.id.et_dob, "1991-01-02");
        ((RadioButton) wizard.findViewById(R.id.rb_male)).setChecked(true);
        type(wizard, R.id.et_email, "ravi@example.com");
        type(wizard, R.id.et_mobile, "9123456780");
        type(wizard, R.id.et_trip_id, "TRIP101");
        click(wizard, R.id.btn_personal_info_next);
        // This polls until the wizard has moved on to the meal page.
        waitUntil(() -> wizard.findViewById(R.id.btn_meal_next) != null);
        ((RadioButton) wizard.findViewById(R.id.rb_meal_jain)).setChecked(true);
        click(wizard, R.id.btn_meal_next);
        waitUntil(() -> wizard.findViewById(R.id.et_Password) != null);
        type(wizard, R.id.et_Password, "pass1234");
        type(wizard, R.id.et_confirm_password, "pass1234");
        // On the password page, this button is what moves on to the passport page.
        click(wizard, R.id.btn_password_previous);
        waitUntil(() -> wizard.findViewById(R.id.btn_submit) != null);
        type(wizard, R.id.et_passport_number, "Z9988776");
        type(wizard, R.id.et_passport_issue_date, "2019-03-04");
        type(wizard, R.id.et_expiry_date, "2029-03-03");
        type(wizard, R.id.et_passport_issue_place, "Chennai");
        // With the queue stopped, the submit request waits while the wizard is recreated. Starting
        // the queue again then checks that the answer still produces the toast and the return to
        // Signup_Screen after the recreation.
        Singleton.getInstance().getRequestQueue().stop();
        click(wizard, R.id.btn_submit);
        wizard.recreate();
        Singleton.getInstance().getRequestQueue().start();
        waitForToast("Registration Successful");
        assertEquals(Signup_Screen.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());

        // Logging in with the new credentials shows what the server saved from each page,
        // including tour 101 for the trip id TRIP101.
        JSONObject login = call("/user/login", "{\"email_id\":\"ravi@example.com\",\"password\":\"pass1234\"}").getJSONObject("data");
        assertEquals("jain", login.getString("meal_type"));
        assertEquals(101, login.getInt("tour_id"));
        assertEquals("Chennai", login.getString("place_of_issue"));
    }

    private HomeScreenActivity home(Intent intent) {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, intent).setup().get();
        // Idling the main looper lets the work the activity posted during setup run before the
        // test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void homeShowsTheUserMenuAndUnreadCount() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        final HomeScreenActivity home = home(null);
        NavigationView navView = (NavigationView) home.findViewById(R.id.navigation_view);
        // The header shows the full name, and this account's menu has the location item but not
        // sos_tm.
        assertEquals("Asha Rao", ((TextView) navView.getHeaderView(0).findViewById(R.id.tv_email)).getText().toString());
        assertNotNull(navView.getMenu().findItem(R.id.location));
        assertNull(navView.getMenu().findItem(R.id.sos_tm));
        final TextView count = (TextView) navView.getMenu().findItem(R.id.notification).getActionView().findViewById(R.id.tv_notification_count);
        // The unread count is filled in after a request, so the test polls until it reads 2.
        waitUntil(() -> "2".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, count.getVisibility());
        // With backend(null), the version check raises no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // A second account sees the reverse menu: sos_tm is present and location is absent.
        signIn("vikram@example.com", "manager1");
        navView = (NavigationView) home(null).findViewById(R.id.navigation_view);
        assertNotNull(navView.getMenu().findItem(R.id.sos_tm));
        assertNull(navView.getMenu().findItem(R.id.location));
    }

    @Test
    public void anAccountNotApprovedIsSignedOut() throws Exception {
        backend(null);
        signIn("pending@example.com", "secret3");
        final HomeScreenActivity home = home(null);
        // This account's session is set up, but the home screen must still finish, toast, clear
        // the token and return to Signup_Screen.
        waitUntil(() -> home.isFinishing());
        waitForToast("Please login again");
        assertEquals(Signup_Screen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(prefs().getString("accessToken", null));
    }

    @Test
    public void aNewerVersionAsksForTheUpdate() throws Exception {
        // A version entry with android_version 5 and android_force_update 0 makes home show an
        // update question that can be cancelled.
        backend("{\"version\":{\"android_version\":5,\"android_force_update\":0}}");
        signIn("asha@example.com", "secret1");
        home(null);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to update the application?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(shadowOf(dialog).isCancelable());

        backend("{\"version\":{\"android_version\":5,\"android_force_update\":1}}");
        signIn("asha@example.com", "secret1");
        home(null);
        // With force update 1 the question comes again in a dialog that cannot be cancelled. The
        // wait compares against the first dialog so that it catches the new one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    @Test
    public void theNotificationExtraPicksTheFirstScreenAndBackReturnsHome() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        // The notification extra "form" opens FormFragment first, with its title in the action
        // bar.
        HomeScreenActivity home = home(new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class).putExtra("notification", "form"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FormFragment);
        assertEquals("Forms & Polls", home.getSupportActionBar().getTitle().toString());
        home.onBackPressed();
        // Idling lets the back-stack pop run before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewHomeFragment);
        // The first back press returns to NewHomeFragment instead of leaving; only the second
        // press finishes the activity.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // A blank extra falls back to NewHomeFragment, so a single back press finishes the
        // activity.
        HomeScreenActivity blank = home(new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class).putExtra("notification", " "));
        assertTrue(blank.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewHomeFragment);
        blank.onBackPressed();
        assertTrue(blank.isFinishing());
    }

    @Test
    public void signOutEndsTheSession() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        final String token = prefs().getString("accessToken", null);
        final HomeScreenActivity home = home(null);
        // Sign out from the drawer must finish home, open Signup_Screen and clear the local token.
        drawer(home, R.id.signout);
        waitUntil(() -> home.isFinishing());
        assertEquals(Signup_Screen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(prefs().getString("accessToken", null));
        // The token read before sign out must also be gone from the server's tokens object.
        assertFalse(TestSupport.state().getJSONObject("tokens").has(token));
    }
}
