/*
 * Tests the Forms page against the stub backend. It checks which forms the traveller's tour lists,
 * plus the empty and no-tour cases. It then fills one form whose fields the app builds at run time
 * from the backend's form definition. Each submit checks fields in order and shows a toast for the
 * first problem, so the test fixes problems one at a time. Only at the end does it expect the
 * backend to record the entry with its values and ids.
 */
package com.mivenix.raotravel;

import static com.mivenix.raotravel.TestSupport.backend;
import static com.mivenix.raotravel.TestSupport.click;
import static com.mivenix.raotravel.TestSupport.drawer;
import static com.mivenix.raotravel.TestSupport.signIn;
import static com.mivenix.raotravel.TestSupport.texts;
import static com.mivenix.raotravel.TestSupport.waitForToast;
import static com.mivenix.raotravel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.mivenix.raotravel.AfterLoginModules.FormActivity;
import com.mivenix.raotravel.AfterLoginModules.HomeScreenActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    /**
     * Builds a fresh home screen with the camera permission already granted and switches it to
     * Forms through the drawer.
     */
    private HomeScreenActivity forms() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        drawer(home, R.id.forms);
        return home;
    }

    @Test
    public void theToursFormsAreListed() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        final HomeScreenActivity home = forms();
        final View list = home.findViewById(R.id.recycler_view);
        // Each listed form shows its title and description, so two texts mean the single default
        // form has been drawn.
        waitUntil(() -> texts(list).size() == 2);
        assertEquals(Arrays.asList("Dietary survey", "Tell us what you eat."), texts(list));

        // Restarted with an empty forms list, the page must show its coming-soon message. Sign-in
        // is repeated after each restart, as every test here does.
        backend("{\"forms\": []}");
        signIn("asha@example.com", "secret1");
        final HomeScreenActivity none = forms();
        waitUntil(() -> none.findViewById(R.id.tv_comingsoon).getVisibility() == View.VISIBLE);

        // With tour id "0", a pull to refresh must end at once rather than leave the spinner
        // running.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE).edit().putString("tour_id", "0").commit();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) forms().findViewById(R.id.swiperefresh_links);
        TestSupport.refresh(swipe);
        assertFalse(swipe.isRefreshing());
    }

    /**
     * Fields are drawn as label and input pairs, so input n sits at child 2n+1; for example, index
     * 2 (the email) is child 5.
     */
    private void fill(LinearLayout fields, int index, String text) {
        ((EditText) fields.getChildAt(2 * index + 1)).setText(text);
    }

    @Test
    public void aFormIsFilledCheckedAndSent() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        HomeScreenActivity home = forms();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.cardview_notification_row).performClick();
        final Activity form = TestSupport.started(home);
        assertTrue(form instanceof FormActivity);
        final LinearLayout fields = (LinearLayout) form.findViewById(R.id.ll_fields);
        // Five label-and-input pairs give ten children, the sign that the whole form definition
        // has been built.
        waitUntil(() -> fields.getChildCount() == 10);
        assertEquals(Arrays.asList("Forms & Polls", "Dietary survey", "Tell us what you eat.", "Full name *", "Guests *", "Email", "Arrival date", "Meal choice *", "Veg", "Non-veg", "Jain", "Submit"),
                texts(form.findViewById(android.R.id.content)));

        // Validation stops at the first failing field: the empty required name, then "two" as a
        // non-number, then an email without a domain, then no meal chosen.
        click(form, R.id.btn_submit_form);
        assertEquals("Please fill Full name", ShadowToast.getTextOfLatestToast());
        fill(fields, 0, "Asha Rao");
        fill(fields, 1, "two");
        click(form, R.id.btn_submit_form);
        assertEquals("Please enter a valid Guests", ShadowToast.getTextOfLatestToast());
        fill(fields, 1, "3");
        fill(fields, 2, "asha@");
        click(form, R.id.btn_submit_form);
        assertEquals("Please enter a valid Email", ShadowToast.getTextOfLatestToast());
        fill(fields, 2, "asha@example.com");
        click(form, R.id.btn_submit_form);
        assertEquals("Please fill Meal choice", ShadowToast.getTextOfLatestToast());
        // None of those failed attempts may reach the backend.
        assertFalse(TestSupport.state().getJSONObject("received").has("eform"));

        // The meal choice is the fifth pair, so its radio group is child 9; its third button is
        // "Jain", the value expected below.
        RadioGroup meal = (RadioGroup) fields.getChildAt(9);
        meal.check(meal.getChildAt(2).getId());
        click(form, R.id.btn_submit_form);
        waitForToast("Form submitted successfully");
        assertTrue(form.isFinishing());
        JSONObject sent = TestSupport.state().getJSONObject("received").getJSONArray("eform").getJSONObject(0);
        assertEquals("1", sent.getString("form_id"));
        assertEquals("101", sent.getString("tour_id"));
        assertEquals("1", sent.getString("hub_id"));
        assertEquals("1", sent.getString("selected_user_id"));
        JSONArray data = sent.getJSONArray("data");
        assertEquals("Asha Rao", data.getJSONObject(0).getString("value"));
        assertEquals("3", data.getJSONObject(1).getString("value"));
        // The optional arrival date, left blank, is sent as an empty string rather than left out.
        assertEquals("", data.getJSONObject(3).getString("value"));
        assertEquals("Jain", data.getJSONObject(4).getString("value"));
    }
}
