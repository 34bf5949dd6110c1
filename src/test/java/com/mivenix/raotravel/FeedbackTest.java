/*
 * Drives the feedback flow end to end against the stub backend. A signed-in traveller opens
 * Feedback from the home drawer and fills its four pages in order: overall rating, services,
 * hotels and suggestions. Along the way the test moves back and forth between pages, then submits.
 * It reads what the backend received and checks each rating as the number the app sent. A second
 * test checks that Feedback won't open while the stored tour id is "0" and opens once a trip id is
 * saved in Settings.
 */
package com.mivenix.raotravel;

import static com.mivenix.raotravel.TestSupport.backend;
import static com.mivenix.raotravel.TestSupport.click;
import static com.mivenix.raotravel.TestSupport.drawer;
import static com.mivenix.raotravel.TestSupport.signIn;
import static com.mivenix.raotravel.TestSupport.type;
import static com.mivenix.raotravel.TestSupport.waitForToast;
import static com.mivenix.raotravel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.mivenix.raotravel.AfterLoginModules.Feedback.FeedbackActivity;
import com.mivenix.raotravel.AfterLoginModules.HomeScreenActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Checks the radio button with the given id directly, without a click, on whichever feedback
     * page is showing.
     */
    private void check(Activity activity, int id) {
        ((RadioButton) activity.findViewById(id)).setChecked(true);
    }

    @Test
    public void theFourPagesSendOneFeedback() throws Exception {
        // The sent tour id is later expected to be "101", so this test depends on the tour this
        // sign-in leaves in place.
        backend(null);
        signIn("asha@example.com", "secret1");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        drawer(home, R.id.feedback);
        // started returns the activity the home screen launched, here the feedback screen, which
        // keeps the same instance while its pages change.
        final Activity feedback = TestSupport.started(home);
        assertTrue(feedback instanceof FeedbackActivity);

        check(feedback, R.id.rb_good_tour_rating);
        check(feedback, R.id.rb_recommend_yes);
        click(feedback, R.id.btn_feedback_main_continue);
        // Page changes land asynchronously, so each step waits until a button that only the next
        // page has is present before touching it.
        waitUntil(() -> feedback.findViewById(R.id.btn_service_tour_continue) != null);
        Toolbar bar = (Toolbar) feedback.findViewById(R.id.toolbar);
        // The toolbar's navigation control is an ImageButton child with no id, so every
        // ImageButton child is clicked to go up one page.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        waitUntil(() -> feedback.findViewById(R.id.btn_feedback_main_continue) != null);
        // Going back to the first page must keep the rating chosen earlier, which is checked
        // before moving forward again.
        assertTrue(((RadioButton) feedback.findViewById(R.id.rb_good_tour_rating)).isChecked());
        click(feedback, R.id.btn_feedback_main_continue);
        waitUntil(() -> feedback.findViewById(R.id.btn_service_tour_continue) != null);
        // The system back key must also return one page, as the toolbar button does, while the
        // activity stays open.
        feedback.onBackPressed();
        waitUntil(() -> feedback.findViewById(R.id.btn_feedback_main_continue) != null);
        click(feedback, R.id.btn_feedback_main_continue);
        waitUntil(() -> feedback.findViewById(R.id.btn_service_tour_continue) != null);
        check(feedback, R.id.rb_excellent_meals);
        check(feedback, R.id.rb_poor_coach);
        check(feedback, R.id.rb_average_tour_manager);
        click(feedback, R.id.btn_service_tour_continue);
        waitUntil(() -> feedback.findViewById(R.id.btn_hotels_cities_continue) != null);
        // The five hotel name fields get "Hotel 1" to "Hotel 5" in order; only hotels one and five
        // get a rating.
        int[] names = {R.id.et_hotel_city_one, R.id.et_hotel_city_two, R.id.et_hotel_city_three, R.id.et_hotel_city_four, R.id.et_hotel_city_five};
        for (int i = 0; i < names.length; i++) {
            type(feedback, names[i], "Hotel " + (i + 1));
        }
        check(feedback, R.id.rb_excellent_hotel_city_one);
        check(feedback, R.id.rb_poor_hotel_city_five);
        type(feedback, R.id.et_comments_hotel_city, "Clean rooms");
        click(feedback, R.id.btn_hotels_cities_continue);
        waitUntil(() -> feedback.findViewById(R.id.btn_submit_feedback) != null);
        type(feedback, R.id.et_suggestions, "More free time");
        click(feedback, R.id.btn_submit_feedback);
        // A successful send shows this toast and finishes the activity.
        waitForToast("Thank you for your feedback");
        assertTrue(feedback.isFinishing());

        // This is the first feedback entry the stub recorded. Ratings arrive as numbers: good is
        // "3", excellent "4", average "2" and poor "1".
        JSONObject sent = TestSupport.state().getJSONObject("received").getJSONArray("feedback").getJSONObject(0);
        assertEquals("101", sent.getString("tour_id"));
        assertEquals("3", sent.getString("tour_rating"));
        assertEquals("yes", sent.getString("recommendation"));
        assertEquals("4", sent.getString("meals"));
        assertEquals("1", sent.getString("coach"));
        assertEquals("2", sent.getString("tour_manager"));
        assertEquals("Clean rooms", sent.getString("comments"));
        assertEquals("More free time", sent.getString("suggestions"));
        JSONArray hotels = sent.getJSONArray("hotel");
        assertEquals(5, hotels.length());
        assertEquals("Hotel 1", hotels.getJSONObject(0).getString("hotel_name"));
        assertEquals("4", hotels.getJSONObject(0).getString("hotel_rating"));
        assertEquals("Hotel 5", hotels.getJSONObject(4).getString("hotel_name"));
        assertEquals("1", hotels.getJSONObject(4).getString("hotel_rating"));
        // Hotel three has a name but no chosen rating, so its entry carries no hotel_rating key at
        // all.
        assertTrue(!hotels.getJSONObject(2).has("hotel_rating"));
    }

    @Test
    public void feedbackNeedsATour() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        // commit writes synchronously, so the tour id "0" is in place before the home screen is
        // built and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE).edit().putString("tour_id", "0").commit();
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        drawer(home, R.id.feedback);
        // With no tour, choosing Feedback only shows this toast and starts no activity.
        assertEquals("Please enter trip id in Settings to send feedback", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        drawer(home, R.id.settings);
        // Saving a trip id through the Settings page replaces the "0" tour, and after that
        // Feedback opens.
        type(home, R.id.et_trip_id, "TRIP102");
        click(home, R.id.btn_save_trip_id);
        waitForToast("Trip id saved successfully");
        drawer(home, R.id.feedback);
        assertTrue(TestSupport.started(home) instanceof FeedbackActivity);
    }
}
