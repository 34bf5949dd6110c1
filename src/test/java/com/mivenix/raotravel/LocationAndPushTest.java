/*
 * Tests the location, SOS and push parts of the app. A traveller's map screen shows the tour
 * manager's contact and sends an SOS with the device's last known position once location
 * permission is granted. A tour manager sees the SOS list, opens one on a map and hands its point
 * to an external map app. Push messages are fed straight to the messaging service, and the
 * notification each one posts is checked for the screen it opens. A refreshed push token must end
 * up in the default preferences.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.mivenix.raotravel.AfterLoginModules.HomeScreenActivity;
import com.mivenix.raotravel.AfterLoginModules.Location.MapsActivity;
import com.mivenix.raotravel.AfterLoginModules.Location.MapsActivity_TM;
import com.mivenix.raotravel.AfterLoginModules.PhotoGridActivity;
import com.mivenix.raotravel.FCM.MyFirebaseInstanceIDService;
import com.mivenix.raotravel.FCM.MyFirebaseMessaginService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LocationAndPushTest {

    @Test
    public void aTravellerSeesTheManagerAndSendsAnSos() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        drawer(home, R.id.location);
        final Activity maps = TestSupport.started(home);
        assertTrue(maps instanceof MapsActivity);
        // The manager's name and mobile arrive from the backend, so the test waits for the name
        // before reading the mobile.
        waitUntil(() -> "Vikram Shah".equals(((TextView) maps.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("9876500000", ((TextView) maps.findViewById(R.id.tv_mobile)).getText().toString());

        // Without location permission, the first SOS press only requests fine location.
        click(maps, R.id.btn_sos);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(maps).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(9.5);
        here.setLongitude(76.3);
        // Sets the GPS position the second press reads, 9.5 and 76.3, which the sent SOS must
        // carry unchanged.
        shadowOf((LocationManager) maps.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        click(maps, R.id.btn_sos);
        waitForToast("SOS sent to your tour manager");
        JSONArray sos = TestSupport.state().getJSONArray("sos");
        // The newest SOS the stub recorded is its last entry; it names manager 2 and carries the
        // traveller's first name.
        JSONObject sent = sos.getJSONObject(sos.length() - 1);
        assertEquals(2, sent.getInt("tm_id"));
        assertEquals("Asha", sent.getString("first_name"));
        assertEquals(9.5, sent.getDouble("latitude"), 0);
        assertEquals(76.3, sent.getDouble("longitude"), 0);
    }

    @Test
    public void aTourManagerOpensAnSosOnTheMap() throws Exception {
        // The SOS time is formatted in the default time zone, so the zone is fixed to UTC for
        // "12:34 PM" to hold. The earlier zone is restored even if an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            sosOnTheMap();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void sosOnTheMap() throws Exception {
        backend(null);
        signIn("vikram@example.com", "manager1");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        drawer(home, R.id.sos_tm);
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getChildCount() == 1);
        // A row's texts are name, mobile, date and time; the date is checked only by its
        // day-month-year ending.
        List<String> row = texts(list);
        assertEquals("Asha Rao", row.get(0));
        assertEquals("9876543210", row.get(1));
        assertTrue(row.get(2).endsWith("14-12-2026"));
        assertEquals("12:34 PM", row.get(3));
        list.getChildAt(0).performClick();
        // The map screen receives the point as extras and shows it as "latitude, longitude".
        Activity map = TestSupport.started(home);
        assertEquals(9.9312, map.getIntent().getDoubleExtra("latitude", 0), 0);
        assertEquals("Asha Rao", ((TextView) map.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("9.9312, 76.2673", ((TextView) map.findViewById(R.id.tv_location)).getText().toString());
        click(map, R.id.btn_open_map);
        // Open map starts a view intent whose geo: address is built from the same two numbers.
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertTrue(geo.getDataString().startsWith("geo:9.9312,76.2673"));

        // After the backend is restarted with one new SOS, a refresh must replace the list's
        // contents with that single entry's row.
        backend("{\"sos\": [{\"tm_id\": 2, \"first_name\": \"Ravi\", \"latitude\": 9.5, \"longitude\": 76.3}]}");
        signIn("vikram@example.com", "manager1");
        TestSupport.refresh(home.findViewById(R.id.swiperefresh_links));
        waitUntil(() -> texts(list).equals(Arrays.asList("Ravi")));
    }

    /**
     * Delivers a push to a freshly created messaging service, with the JSON payload under the
     * "data" key. Returns the intent saved in the content PendingIntent of the notification posted
     * last.
     */
    private Intent push(String data) throws Exception {
        MyFirebaseMessaginService service = Robolectric.buildService(MyFirebaseMessaginService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("data", data), null));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        return shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagesOpenTheirScreen() throws Exception {
        // An album push opens the photo grid for album 5, with the home flag set.
        Intent album = push("{\"title\":\"New photos\",\"description\":\"Day two\",\"notification_type\":\"album\",\"album_id\":\"5\"}");
        assertEquals(PhotoGridActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(5, album.getIntExtra("id", 0));
        assertTrue(album.getBooleanExtra("home", false));

        // Besides posting a notification that opens it, an SOS push also starts the manager's map
        // screen at once, carrying the position and name.
        Intent sos = push("{\"title\":\"SOS\",\"description\":\"Help\",\"notification_type\":\"sos\",\"name\":\"Asha Rao\",\"latitude\":\"9.5\",\"longitude\":\"76.3\"}");
        assertEquals(MapsActivity_TM.class.getName(), sos.getComponent().getClassName());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapsActivity_TM.class.getName(), opened.getComponent().getClassName());
        assertEquals(9.5, opened.getDoubleExtra("latitude", 0), 0);
        assertEquals("Asha Rao", opened.getStringExtra("name"));

        // A video push opens the home screen with "video" passed as the notification extra.
        Intent video = push("{\"title\":\"New video\",\"description\":\"Watch\",\"notification_type\":\"video\"}");
        assertEquals(HomeScreenActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("video", video.getStringExtra("notification"));
    }

    @Test
    public void aRefreshedTokenIsCached() {
        // The token the service stores under tokenToServer must equal the one the instance id
        // reports.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("tokenToServer", null));
    }
}
