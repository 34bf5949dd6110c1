/*
 * Robolectric tests of the settings screen for a traveller and for a tour manager, with the stub
 * backend reset and a user signed in before each test. settings() opens the home screen on the
 * settings drawer item. prefs() reads the LOGIN_PREFS file that signIn fills and that the screen
 * writes the trip and tour choice back to. Each test waits on the main looper for the backend's
 * answers, then checks the views, the toasts, the preferences and the backend state from
 * TestSupport.state().
 */
package com.mivenix.raotravel;

import static com.mivenix.raotravel.TestSupport.backend;
import static com.mivenix.raotravel.TestSupport.click;
import static com.mivenix.raotravel.TestSupport.drawer;
import static com.mivenix.raotravel.TestSupport.signIn;
import static com.mivenix.raotravel.TestSupport.texts;
import static com.mivenix.raotravel.TestSupport.type;
import static com.mivenix.raotravel.TestSupport.waitForToast;
import static com.mivenix.raotravel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivenix.raotravel.AfterLoginModules.EditUserActivity;
import com.mivenix.raotravel.AfterLoginModules.HomeScreenActivity;
import com.mivenix.raotravel.Utils.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE);
    }

    private HomeScreenActivity settings() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        drawer(home, R.id.settings);
        return home;
    }

    @Test
    public void aTravellerSeesTheProfileAndSetsATripId() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        final HomeScreenActivity home = settings();
        // The profile arrives from the backend, so the test waits for the name before checking the
        // other fields.
        waitUntil(() -> "Asha Rao".equals(((TextView) home.findViewById(R.id.tv_profile_name)).getText().toString()));
        assertEquals("asha@example.com", ((TextView) home.findViewById(R.id.tv_profile_email)).getText().toString());
        // Loading the profile also sets the static Constants flags. For this seeded traveller the
        // profile is not domestic and doc_type is 1.
        assertFalse(Constants.is_domestic);
        assertEquals(1, Constants.doc_type);

        type(home, R.id.et_trip_id, "TRIP999");
        click(home, R.id.btn_save_trip_id);
        // An unknown trip id shows a toast and leaves tour_id at "101", the value that signIn
        // stored.
        waitForToast("Invalid trip id");
        assertEquals("101", prefs().getString("tour_id", null));
        type(home, R.id.et_trip_id, "TRIP102");
        click(home, R.id.btn_save_trip_id);
        waitForToast("Trip id saved successfully");
        assertEquals("102", prefs().getString("tour_id", null));
        // A valid id stores the tour id and also writes "1" under the key "1", the key where
        // signIn keeps itenary_no.
        assertEquals("1", prefs().getString("1", null));
        // The change is also saved on the backend, in its first user record.
        assertEquals(102, TestSupport.state().getJSONArray("users").getJSONObject(0).getInt("tour_id"));
    }

    @Test
    public void anAccompanyingUserIsEdited() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        final HomeScreenActivity home = settings();
        final RecyclerView users = (RecyclerView) home.findViewById(R.id.rv_users);
        // The test waits until the list shows only Meera Rao and doc_type is 1, the value seen
        // after the profile loads in the first test.
        waitUntil(() -> texts(users).equals(Arrays.asList("Meera Rao")) && Constants.doc_type == 1);
        users.getChildAt(0).performClick();
        final EditUserActivity edit = (EditUserActivity) TestSupport.started(home);
        assertEquals("Meera", ((EditText) edit.findViewById(R.id.et_add_user_first_name)).getText().toString());
        assertEquals("M7654321", ((EditText) edit.findViewById(R.id.et_passport_number)).getText().toString());
        assertEquals(R.id.rb_ms, ((RadioGroup) edit.findViewById(R.id.rg_salutation)).getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_passport_details_add_user).getVisibility());

        // A first name of only a space is rejected. click() idles the looper, so the toast is
        // already there without waiting.
        type(edit, R.id.et_add_user_first_name, " ");
        click(edit, R.id.btn_add_user);
        assertEquals("Please enter first name", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_add_user_first_name, "Mira");
        type(edit, R.id.et_passport_issue_place, "Nagpur");
        click(edit, R.id.btn_add_user);
        waitForToast("User edited successfully");
        assertTrue(edit.isFinishing());
        // The edited person is the first entry of the backend's accompany list.
        JSONObject saved = TestSupport.state().getJSONArray("accompany").getJSONObject(0);
        assertEquals("Mira", saved.getString("first_name"));
        assertEquals("Nagpur", saved.getString("passport_place_of_issue"));

        // The home screen is not resumed again when the separately built edit screen finishes. The
        // fragment's onResume is therefore called directly to make it reload the list.
        home.getSupportFragmentManager().findFragmentById(R.id.container).onResume();
        waitUntil(() -> texts(users).equals(Arrays.asList("Mira Rao")));
    }

    @Test
    public void aTourManagerPicksTheTour() throws Exception {
        backend(null);
        signIn("vikram@example.com", "manager1");
        HomeScreenActivity home = settings();
        final ListView tours = (ListView) home.findViewById(R.id.list);
        waitUntil(() -> tours.getCount() == 2);
        assertEquals(Arrays.asList("Kerala Backwaters", "Rajasthan Forts"), texts(tours));
        // The first tour starts out checked.
        assertEquals(0, tours.getCheckedItemPosition());
        // A click at position 1 (id 1) checks the second tour, which Save then stores as tour_id
        // "102". The toast shows at once, without a wait.
        tours.performItemClick(tours.getChildAt(1), 1, 1);
        click(home, R.id.btn_save);
        assertEquals("Tour saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("102", prefs().getString("tour_id", null));
    }
}
