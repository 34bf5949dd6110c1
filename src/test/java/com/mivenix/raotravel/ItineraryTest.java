/*
 * Tests the itinerary page of the home screen. A horizontal strip of tour days selects which day's
 * events the list below shows. Each event row expands to show its description. Days kept from an
 * earlier load show before the server answers. The page and the landing header react to the stored
 * tour. Data comes from the stub backend, which some tests restart with their own tours JSON
 * before signing in again.
 */
package com.mivenix.raotravel;

import static com.mivenix.raotravel.TestSupport.backend;
import static com.mivenix.raotravel.TestSupport.drawer;
import static com.mivenix.raotravel.TestSupport.signIn;
import static com.mivenix.raotravel.TestSupport.texts;
import static com.mivenix.raotravel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.raotravel.AfterLoginModules.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItineraryTest {

    /**
     * Builds a fresh home screen and opens the itinerary through the drawer item with id itenary.
     */
    private HomeScreenActivity itinerary() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        drawer(home, R.id.itenary);
        return home;
    }

    /**
     * Returns all texts in the events list in screen order: for each event, its time label and
     * then its title.
     */
    private List<String> shown(HomeScreenActivity home) {
        return texts(home.findViewById(R.id.recyclerview));
    }

    /**
     * Clicks the day at that strip position, then runs the main looper so the events list is
     * redrawn for that day before the caller reads it.
     */
    private void tapDay(HomeScreenActivity home, int position) {
        TwoWayView strip = (TwoWayView) home.findViewById(R.id.list);
        strip.performItemClick(strip.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void itineraryShowsEachDaysEventsFromTheStrip() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        final HomeScreenActivity home = itinerary();
        waitUntil(() -> shown(home).contains("Hotel check-in"));
        // Times are shown on two lines, hour and minute over AM or PM, for example "09:30" over
        // "AM", with spaces before the second line.
        assertEquals(Arrays.asList("09:30\n   AM", "Arrival at Kochi", "01:00\n   PM", "Welcome lunch", "03:00\n   PM", "Hotel check-in"), shown(home));
        assertEquals("Kerala Backwaters", home.getSupportActionBar().getTitle().toString());
        TwoWayView strip = (TwoWayView) home.findViewById(R.id.list);
        // The default tour spans four days, each one entry of the strip.
        assertEquals(4, strip.getAdapter().getCount());

        tapDay(home, 1);
        assertTrue(shown(home).containsAll(Arrays.asList("Drive to Alleppey", "Houseboat cruise")));
        // Day two's events must replace day one's, not be added to them.
        assertTrue(!shown(home).contains("Hotel check-in"));

        // The fourth day has no events, so the list gives way to this message.
        tapDay(home, 3);
        TextView message = (TextView) home.findViewById(R.id.tv_comingsoon);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("No events for today", message.getText().toString());
    }

    @Test
    public void anEventExpandsAndCollapses() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        final HomeScreenActivity home = itinerary();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview);
        // Three rows are the three events of the first day.
        waitUntil(() -> list.getChildCount() == 3);
        View row = list.getChildAt(0);
        ImageView toggle = (ImageView) row.findViewById(R.id.btn_expand_toggle);
        assertEquals(R.drawable.ic_maximize_plus, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        // A tap on the header swaps the plus icon for the minus icon and reveals the event's
        // description; a second tap undoes both.
        row.findViewById(R.id.header_title).performClick();
        assertEquals(R.drawable.ic_minimize_minus, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        waitUntil(() -> texts(list).contains("Meet your tour manager at the arrivals hall."));
        row.findViewById(R.id.header_title).performClick();
        assertEquals(R.drawable.ic_maximize_plus, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        waitUntil(() -> !texts(list).contains("Meet your tour manager at the arrivals hall."));

        // Forty events on one day make the list taller than the screen, so rows get recycled while
        // scrolling; only the first event is written without a leading comma.
        StringBuilder events = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            events.append(i == 0 ? "" : ",").append("{\"title\":\"Event " + i + "\",\"description\":\"Details " + i + "\",\"itenary_time\":\"09:00:00\",\"service_name\":\"Meals\"}");
        }
        backend("{\"tours\":[{\"tour_id\":101,\"trip_id\":\"TRIP101\",\"itenary_no\":1,\"name\":\"Long day\",\"tour_manager_user_id\":2,"
                + "\"start_date\":\"2026-12-14 00:00:00\",\"end_date\":\"2026-12-17 00:00:00\",\"display_date\":\"2026-01-01 00:00:00\",\"header_name\":\"Long day\","
                + "\"header_image\":\"https://uploads.example/files/kerala.png\",\"days\":[{\"itenary_date\":\"2026-12-14\",\"events\":[" + events + "]}]}]}");
        signIn("asha@example.com", "secret1");
        final RecyclerView rows = (RecyclerView) itinerary().findViewById(R.id.recyclerview);
        waitUntil(() -> texts(rows).contains("Event 0"));
        rows.getChildAt(0).findViewById(R.id.header_title).performClick();
        // Scrolling far down and back again rebinds the first row, and its description must still
        // show, so an expanded row has to stay expanded through recycling.
        rows.scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        rows.scrollBy(0, -5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(texts(rows).contains("Details 0"));
    }

    @Test
    public void storedDaysShowBeforeTheServerAnswers() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        final HomeScreenActivity first = itinerary();
        waitUntil(() -> shown(first).contains("Hotel check-in"));

        // The second backend has no tours, yet the days stored by the first load must show at once
        // and still be there after the not-found toast.
        backend("{\"tours\": []}");
        signIn("asha@example.com", "secret1");
        HomeScreenActivity second = itinerary();
        assertTrue(shown(second).contains("Hotel check-in"));
        TestSupport.waitForToast("No itinerary found for this tour");
        assertTrue(shown(second).contains("Hotel check-in"));
    }

    @Test
    public void itineraryWaitsForItsTourAndDisplayDate() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        // With tour id "0", the page shows this waiting message instead of events.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE).edit().putString("tour_id", "0").commit();
        TextView message = (TextView) itinerary().findViewById(R.id.tv_comingsoon);
        assertEquals("Your itinerary will appear here", message.getText().toString());

        // For tour "102", the page ends up showing "Coming soon..." instead of events once the
        // backend has answered.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE).edit().putString("tour_id", "102").commit();
        final TextView later = (TextView) itinerary().findViewById(R.id.tv_comingsoon);
        waitUntil(() -> "Coming soon...".equals(later.getText().toString()));
        assertEquals(View.VISIBLE, later.getVisibility());
    }

    @Test
    public void landingShowsTheStoredTourOrAWelcome() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // With nothing stored yet, the landing header greets the user by first name.
        assertEquals("Welcome, Asha", ((TextView) home.findViewById(R.id.tv_header_name)).getText().toString());

        // Loading the itinerary once stores the tour, so a home screen built afterwards shows the
        // tour's name and loads its header image.
        final HomeScreenActivity itinerary = itinerary();
        waitUntil(() -> shown(itinerary).contains("Hotel check-in"));
        final HomeScreenActivity landing = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        assertEquals("Kerala Backwaters", ((TextView) landing.findViewById(R.id.tv_header_name)).getText().toString());
        waitUntil(() -> ((ImageView) landing.findViewById(R.id.iv_header_image)).getDrawable() != null);
    }
}
