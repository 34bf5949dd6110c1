/*
 * Tests the list pages opened from the home drawer: notifications, documents, videos and links. A
 * traveller sees notifications and marks them read just by opening the list. Each document, video
 * or link row opens its address in a viewer, and an empty list shows its coming-soon message. A
 * tour manager also gets an add button that leads to a form. That form checks title, description
 * and hub choice, picks the hub from a popup, and stores the notification on the stub backend.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mivenix.raotravel.AfterLoginModules.AddNotificationActivity;
import com.mivenix.raotravel.AfterLoginModules.HomeScreenActivity;
import com.mivenix.raotravel.AfterLoginModules.HubPopupActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Builds a new home screen and selects the given drawer item on it.
     */
    private HomeScreenActivity open(int itemId) {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        drawer(home, itemId);
        return home;
    }

    /**
     * Counts stub notifications the user hasn't read: an entry counts when the text of its read_by
     * array does not contain the user id. For example, user 1 with two such entries gives 2.
     */
    private int unread(int user) throws Exception {
        int count = 0;
        JSONArray notifications = TestSupport.state().getJSONArray("notifications");
        for (int i = 0; i < notifications.length(); i++) {
            count += notifications.getJSONObject(i).getJSONArray("read_by").toString().contains("" + user) ? 0 : 1;
        }
        return count;
    }

    @Test
    public void notificationsAreListedAndMarkedRead() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        // Both default notifications start unread for user 1.
        assertEquals(2, unread(1));
        final HomeScreenActivity home = open(R.id.notification);
        final View list = home.findViewById(R.id.recycler_view);
        // Each notification row shows title, description and time, so six texts mean both rows are
        // drawn.
        waitUntil(() -> texts(list).size() == 6);
        assertEquals(Arrays.asList("Weather", "Expect light rain in Alleppey.", "2026-12-12 18:30:00", "Passport check", "Carry your passport on day one.", "2026-12-10 09:00:00"), texts(list));
        // Opening the list alone marks every shown notification read.
        assertEquals(0, unread(1));
        // The traveller gets no add button; it shows only for the manager account in the last
        // test.
        assertEquals(View.GONE, home.findViewById(R.id.iv_add).getVisibility());
    }

    @Test
    public void documentsVideosAndLinksOpenTheirUrl() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        // items and urls are paired by index, so the documents item must open the first address,
        // videos the second and links the third.
        int[] items = {R.id.documents, R.id.videos, R.id.links};
        String[] urls = {"https://uploads.example/docs/visa.pdf", "https://uploads.example/videos/houseboat.mp4", "https://uploads.example/links/kerala.html"};
        for (int i = 0; i < items.length; i++) {
            HomeScreenActivity home = open(items[i]);
            final RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
            waitUntil(() -> list.getChildCount() == 1);
            list.getChildAt(0).performClick();
            // A row click starts a view intent for the item's address, which the shadow records
            // instead of launching anything.
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
    }

    @Test
    public void aListWithoutTourOrItemsSaysSo() throws Exception {
        backend("{\"documents\": []}");
        signIn("asha@example.com", "secret1");
        final HomeScreenActivity home = open(R.id.documents);
        waitUntil(() -> home.findViewById(R.id.tv_comingsoon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTourManagerAddsANotificationForAHub() throws Exception {
        backend(null);
        // This account is a tour manager, so the add icon is visible on the notifications page.
        signIn("vikram@example.com", "manager1");
        HomeScreenActivity home = open(R.id.notification);
        View add = home.findViewById(R.id.iv_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        Activity activity = TestSupport.started(home);
        assertTrue(activity instanceof AddNotificationActivity);

        // Each missing input gets its own toast, in order: title, then description, then hub once
        // hub scope is chosen.
        click(activity, R.id.btn_add_url_links);
        assertEquals("Please enter title", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_title_add_links, "Bus at 8");
        click(activity, R.id.btn_add_url_links);
        assertEquals("Please enter description", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_description_add_links, "Meet at the lobby.");
        ((RadioButton) activity.findViewById(R.id.rb_hub)).setChecked(true);
        // Choosing hub scope reveals the hub field, which then becomes required.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_hub_list).getVisibility());
        click(activity, R.id.btn_add_url_links);
        assertEquals("Please select hub", ShadowToast.getTextOfLatestToast());

        // Tapping the hub field starts the picker for a result. The test builds that picker from
        // the captured intent, clicks its second entry, and passes the result back to the form by
        // hand.
        click(activity, R.id.et_hub);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        final HubPopupActivity hubs = Robolectric.buildActivity(HubPopupActivity.class, pick.intent).setup().get();
        final ListView hubList = (ListView) hubs.findViewById(R.id.list);
        waitUntil(() -> hubList.getCount() == 2);
        hubList.performItemClick(null, 1, 1);
        assertTrue(hubs.isFinishing());
        shadowOf(activity).receiveResult(pick.intent, shadowOf(hubs).getResultCode(), shadowOf(hubs).getResultIntent());
        // The picked hub's name fills the hub field.
        assertEquals("Delhi hub", ((android.widget.EditText) activity.findViewById(R.id.et_hub)).getText().toString());

        click(activity, R.id.btn_add_url_links);
        waitForToast("Message added Successfully");
        assertTrue(activity.isFinishing());
        JSONArray notifications = TestSupport.state().getJSONArray("notifications");
        // The new notification is appended last. Data scope "2" comes from choosing hub scope, hub
        // id "2" from the second hub, and cms_user_id from the manager account.
        JSONObject added = notifications.getJSONObject(notifications.length() - 1);
        assertEquals("Bus at 8", added.getString("title"));
        assertEquals("2", added.getString("data_scope"));
        assertEquals("2", added.getString("hub_id"));
        assertEquals("7", added.getString("cms_user_id"));
        // The traveller gains one unread notification, so the count goes from 2 to 3.
        assertEquals(3, unread(1));

        // With tour id "0", the form refuses to send and keeps what was typed.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE).edit().putString("tour_id", "0").commit();
        Activity unsent = Robolectric.buildActivity(AddNotificationActivity.class).setup().get();
        type(unsent, R.id.et_title_add_links, "Bus at 9");
        type(unsent, R.id.et_description_add_links, "Meet at the gate.");
        click(unsent, R.id.btn_add_url_links);
        assertEquals("Please select tour from settings", ShadowToast.getTextOfLatestToast());
        assertEquals("Bus at 9", ((android.widget.EditText) unsent.findViewById(R.id.et_title_add_links)).getText().toString());
    }
}
