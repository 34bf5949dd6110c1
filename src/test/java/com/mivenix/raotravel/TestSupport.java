package com.mivenix.raotravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

/**
 * Test helpers: the stub backend (started once, its seed restored before each test), waiting on
 * the main looper while it answers, and reading what a screen shows.
 */
public final class TestSupport {

    private static Process backend;

    /** Starts the stub backend if nothing listens on 443, and restores its seed with the overrides. */
    public static void backend(String overrides) throws Exception {
        if (!listening()) {
            File dir = new File(System.getProperty("stub.dir", "stubs/backend"));
            backend = new ProcessBuilder("python3", new File(dir, "server.py").getPath())
                    .redirectErrorStream(true).redirectOutput(new File("target/stub-backend.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> backend.destroy()));
            for (int i = 0; i < 100 && !listening(); i++) {
                Thread.sleep(100);
            }
        }
        call("/_reset", overrides == null ? "{}" : overrides);
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Posts a JSON body to the stub backend and returns its answer. */
    public static JSONObject call(String path, String body) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://backend.example" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.next());
        }
    }

    /** What the stub backend holds now. */
    public static JSONObject state() throws Exception {
        return call("/_state", "");
    }

    /** Logs in through the stub and keeps the session in LOGIN_PREFS, as an earlier login would. */
    public static void signIn(String email, String password) throws Exception {
        JSONObject data = call("/user/login", new JSONObject().put("email_id", email).put("password", password).toString()).getJSONObject("data");
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE).edit()
                .putString("accessToken", data.getString("api_token"))
                .putString("user_id", data.getString("id"))
                .putString("tour_id", data.getString("tour_id"))
                .putString("1", data.getString("itenary_no"))
                .putString("role_id", data.getString("role_id"))
                .putString("CMS_USER_ID", data.getString("cms_user_id"))
                .putString("name", data.getString("first_name"))
                .putString("lastname", data.getString("last_name"))
                .putString("gender", data.getString("gender"))
                .commit();
    }

    /** Runs the main looper and its clock until the condition holds, for ten seconds at most. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Waits until a toast with this text was shown. */
    public static void waitForToast(final String text) throws Exception {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** Picks a drawer item as a user does: opens the drawer, taps the item, and the drawer closes. */
    public static void drawer(Activity activity, int itemId) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds and shows the activity that the given one started last. */
    public static Activity started(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Types into an EditText. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Pulls a SwipeRefreshLayout down as a user does: its refresh listener runs. */
    public static void refresh(View swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
