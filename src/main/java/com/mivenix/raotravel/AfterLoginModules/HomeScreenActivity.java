/*
 * Runs the post-login screen: a navigation drawer where a menu choice only stores the next
 * fragment, which is committed into the container once the drawer finishes closing. onCreate reads
 * the saved login values from LOGIN_PREFS, fills the drawer header, queues three Volley requests
 * on the shared Singleton queue (account status check, unread notification count, version check)
 * and picks the first fragment from the launch intent. The static Constants.flag_close_app flag,
 * set by most screen choices, decides whether back finishes the activity or returns to
 * NewHomeFragment. Sign-out, chosen in the drawer or forced by a non-approved account, clears the
 * stored token and trip id and opens Signup_Screen.
 */
package com.mivenix.raotravel.AfterLoginModules;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.mivenix.raotravel.AfterLoginModules.Feedback.FeedbackActivity;
import com.mivenix.raotravel.AfterLoginModules.Fragments.DocumentsFragment;
import com.mivenix.raotravel.AfterLoginModules.Fragments.FormFragment;
import com.mivenix.raotravel.AfterLoginModules.Fragments.HomeFragment;
import com.mivenix.raotravel.AfterLoginModules.Fragments.LinksFragment;
import com.mivenix.raotravel.AfterLoginModules.Fragments.NewHomeFragment;
import com.mivenix.raotravel.AfterLoginModules.Fragments.NotificationFragment;
import com.mivenix.raotravel.AfterLoginModules.Fragments.PhotosFragment;
import com.mivenix.raotravel.AfterLoginModules.Fragments.SettingsFragment;
import com.mivenix.raotravel.AfterLoginModules.Fragments.Settings_Fragment_tm;
import com.mivenix.raotravel.AfterLoginModules.Fragments.VideosFragment;
import com.mivenix.raotravel.AfterLoginModules.Location.Fragments.SOSListFragment;
import com.mivenix.raotravel.AfterLoginModules.Location.MapsActivity;
import com.mivenix.raotravel.AfterLoginModules.Pojos.ItenaryResponsePojo;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Registration.Signup_Screen;
import com.mivenix.raotravel.Singleton;
import com.mivenix.raotravel.Utils.Constants;
import com.mivenix.raotravel.VersionControl.VersionResponsePojo;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreenActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Shared by the version-check and sign-out handlers, which each fetch a fresh editor from
     * LOGIN_PREFS before writing.
     */
    private SharedPreferences.Editor editor;
    private DrawerLayout drawerLayout;
    private FragmentManager fragmentManager;
    /**
     * Next screen to show. Drawer and header clicks only assign it; the drawer-closed listener and
     * onBackPressed commit it into R.id.container. Closing the drawer with no new choice replaces
     * the container with whatever was assigned last.
     */
    private Fragment fragment;
    /**
     * prefs is read in onCreate and again when feedback is chosen; loginSharedPrefs is only set
     * just before a response handler clears stored values.
     */
    private SharedPreferences prefs, loginSharedPrefs;
    /**
     * Copied from LOGIN_PREFS once in onCreate. Any key that was never stored leaves its field
     * null. Only tour_id is read again later, when feedback is chosen.
     */
    private String api_token, user_id, gender, name, tour_id, last_name;
    /**
     * Set only when the server demands a forced update. onResume re-runs the version check while
     * it is true. Nothing shown here sets it back to false, so once set the check repeats on every
     * resume of this instance.
     */
    private boolean flagforceupdate = false;
    private ImageView img_avtar;
    private NavigationView navView;
    private Singleton singleton;
    /**
     * The empty defaults are overwritten in onCreate by the stored values, which may be null.
     */
    private String image_url = "", role_id = "";
    private TextView tv_name, tv_notification_count;
    /**
     * signout_flag defers the sign-out call until the drawer has closed. flag_nav_view marks a
     * header click so the next close always swaps fragments. flag_forced_logout decides whether
     * sign-out shows the "login again" toast.
     */
    private boolean signout_flag = false, flag_nav_view = false, flag_forced_logout = false;
    /**
     * Static, so the last fetched unread count is shared by every instance of this activity and
     * outlives a single one. The drawer-open handler reads it to decide whether the badge shows.
     */
    private static int notification_count = 0;
    /**
     * True only when the stored role_id, trimmed, equals "2"; it swaps in menu_navigation_tm and
     * makes settings open Settings_Fragment_tm instead of SettingsFragment.
     */
    private boolean flag_tm = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // The toolbar must be assigned before initNavigationDrawer, which builds the drawer toggle
        // around it. setSupportActionBar must also run before the getSupportActionBar calls in the
        // intent handling below.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Home");
        singleton = Singleton.getInstance();
        setSupportActionBar(toolbar);
        flag_forced_logout = false;
        // Each getString falls back to null, so a missing key leaves the matching field null
        // rather than empty.
        prefs = getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE);
        api_token = prefs.getString("accessToken", null);
        user_id = prefs.getString("user_id", null);
        tour_id = prefs.getString("tour_id", null);
        gender = prefs.getString("gender", null);
        name = prefs.getString("name", null);
        role_id = prefs.getString("role_id", null);
        image_url = prefs.getString("profileimage", null);
        last_name = prefs.getString("lastname", null);

        // Also assigns drawerLayout, which the header click handler and the drawer listener added
        // at the end of onCreate both use.
        initNavigationDrawer();
        navView = (NavigationView) findViewById(R.id.navigation_view);

        // A role_id of " 2 " trims to "2" and sets the flag; "3", an empty string or a missing
        // value clears it.
        if (role_id != null) {
            if (role_id.trim().equals("2")) {
                flag_tm = true;
            } else {
                flag_tm = false;
            }
        } else {
            flag_tm = false;
        }

        // The menu must be swapped before the lookup below, because the notification item and its
        // badge are read from whichever menu is inflated at that point.
        if (flag_tm) {
            navView.getMenu().clear(); //clear old inflated items.
            navView.inflateMenu(R.menu.menu_navigation_tm); //inflate new items.
        }

        // The badge is a TextView inside the notification item's action view. The count request
        // and the drawer-open handler toggle its visibility.
        tv_notification_count = (TextView) navView.getMenu().findItem(R.id.notification).getActionView().findViewById(R.id.tv_notification_count);
        img_avtar = (ImageView) navView.getHeaderView(0).findViewById(R.id.img_avtar);
        tv_name = (TextView) navView.getHeaderView(0).findViewById(R.id.tv_email);
        // Gender is trimmed and matched ignoring case, so "FEMALE " picks the female avatar. Any
        // other value, or none at all, gets ic_others.
        if (gender != null) {
            if (gender.trim().equalsIgnoreCase("female")) {
                img_avtar.setBackground(ContextCompat.getDrawable(this, R.drawable.femaleavatar));
            } else if (gender.trim().equalsIgnoreCase("male")) {
                img_avtar.setBackground(ContextCompat.getDrawable(this, R.drawable.maleavatar));
            } else {
                img_avtar.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_others));
            }
        } else {
            img_avtar.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_others));
        }

        // The gender avatar is set as the background, so it stays behind any photo loaded here.
        // NO_CACHE skips Picasso's memory-cache lookup, so a changed profile picture is fetched
        // again. A failed load shows maleavatar whatever the gender.
        if (image_url != null) {
            if (!image_url.trim().equals("")) {
                Picasso.with(this).load(image_url).fit().centerCrop().error(R.drawable.maleavatar).memoryPolicy(MemoryPolicy.NO_CACHE).into(img_avtar);
            }
        }

        // "Ana" with last name "Lee" shows "Ana Lee", and a null last name shows just "Ana". A
        // null name is passed straight to setText, which leaves the header text empty.
        if (name != null  ) {
            if (last_name!= null) {
                tv_name.setText(name + " " + last_name);
            }else{
                tv_name.setText(name);
            }
        } else {
            tv_name.setText(name);
        }

        // A header click only prepares the settings fragment and sets flag_nav_view. The swap
        // happens in onDrawerClosed, where that flag forces a replace even if a sign-out was
        // pending.
        navView.getHeaderView(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                if (!flag_tm) {
                    fragment = new SettingsFragment();
                } else {
                    fragment = new Settings_Fragment_tm();
                }
                toolbar.setTitle("Settings");
                flag_nav_view = true;
                Constants.flag_close_app = false;
            }
        });

        // Applied once to the navigation view's current view tree; see overrideFonts for which
        // views change.
        overrideFonts(this, navView);
        // All three requests are queued without waiting for one another. Each handles its own
        // result on the UI thread whenever it returns, so their order of completion is not fixed.
        callForcedLogout();
        callNotificationCountApi();
        callVersionApi();
        Intent intent = getIntent();
        if (intent != null) {
            // The notification extra picks the first screen and is matched ignoring case:
            // notification, link, video, album, document or form. Any other non-blank value shows
            // HomeFragment and lets back close the app. A missing or blank extra shows
            // NewHomeFragment.
            if (intent.getStringExtra("notification") != null && !intent.getStringExtra("notification").trim().equals("")) {
                String type = intent.getStringExtra("notification");
                if (type.equalsIgnoreCase("notification")) {
                    getSupportActionBar().setTitle("Notifications");
                    // fragmentManager is first assigned in these branches. The drawer listener and
                    // onBackPressed later reuse this field to replace the container.
                    fragmentManager = getSupportFragmentManager();
                    fragment = new NotificationFragment();
                    // The first screen is added into the empty container; every later swap uses
                    // replace.
                    fragmentManager.beginTransaction().add(R.id.container, fragment).commit();
                    // False here, so the first back press returns to NewHomeFragment instead of
                    // finishing.
                    Constants.flag_close_app = false;
                } else if (type.equalsIgnoreCase("link")) {
                    getSupportActionBar().setTitle("Links");
                    fragmentManager = getSupportFragmentManager();
                    fragment = new LinksFragment();
                    fragmentManager.beginTransaction().add(R.id.container, fragment).commit();
                    Constants.flag_close_app = false;
                } else if (type.equalsIgnoreCase("video")) {
                    getSupportActionBar().setTitle("Videos");
                    fragmentManager = getSupportFragmentManager();
                    fragment = new VideosFragment();
                    fragmentManager.beginTransaction().add(R.id.container, fragment).commit();
                    Constants.flag_close_app = false;
                } else if (type.equalsIgnoreCase("album")) {
                    getSupportActionBar().setTitle("Albums");
                    fragmentManager = getSupportFragmentManager();
                    fragment = new PhotosFragment();
                    fragmentManager.beginTransaction().add(R.id.container, fragment).commit();
                    Constants.flag_close_app = false;
                } else if (type.equalsIgnoreCase("document")) {
                    getSupportActionBar().setTitle("Documents");
                    fragmentManager = getSupportFragmentManager();
                    fragment = new DocumentsFragment();
                    fragmentManager.beginTransaction().add(R.id.container, fragment).commit();
                    Constants.flag_close_app = false;
                } else if (type.equalsIgnoreCase("form")) {
                    getSupportActionBar().setTitle("Forms & Polls");
                    fragmentManager = getSupportFragmentManager();
                    fragment = new FormFragment();
                    fragmentManager.beginTransaction().add(R.id.container, fragment).commit();
                    Constants.flag_close_app = false;
                } else {
                    fragmentManager = getSupportFragmentManager();
                    fragment = new HomeFragment();
                    fragmentManager.beginTransaction().add(R.id.container, fragment).commit();
                    Constants.flag_close_app = true;
                }
            } else {
                fragmentManager = getSupportFragmentManager();
                fragment = new NewHomeFragment();
                fragmentManager.beginTransaction().add(R.id.container, fragment).commit();
                Constants.flag_close_app = true;
            }
        } else {
            // Reached only when getIntent returns null; it gives the same result as a blank extra.
            fragmentManager = getSupportFragmentManager();
            fragment = new NewHomeFragment();
            fragmentManager.beginTransaction().add(R.id.container, fragment).commit();
            Constants.flag_close_app = true;
        }


        // Added alongside the toggle listener registered in initNavigationDrawer. DrawerLayout
        // notifies both listeners.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The badge is hidden when the notifications are marked read or the count is 0.
                // With a count of 3 and notification_read false, it shows the text set by the
                // count request.
                if (Constants.notification_read || notification_count == 0) {

                    tv_notification_count.setVisibility(View.GONE);
                } else {
                    tv_notification_count.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Header path: reset the flag and always replace, ignoring signout_flag. Drawer
                // path: a pending sign-out runs the request; otherwise the last assigned fragment
                // is committed.
                if (!flag_nav_view) {
                    if (signout_flag) {
                        // The container is left as it is, because a successful sign-out finishes
                        // this activity. The flag is cleared right after, so the next close does
                        // not sign out again.
                        callSignoutApi(HomeScreenActivity.this);
                        signout_flag = false;
                    } else {
                        // Runs even when no new item was picked, for example after Location, which
                        // opens MapsActivity and leaves fragment unchanged.
                        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                    }
                } else {
                    flag_nav_view = false;
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        });
    }

    /**
     * Wires the drawer's item listener and the hamburger toggle. The item listener never touches
     * the fragment manager: it closes the drawer, sets fragment, the title and the two flags, and
     * leaves the swap to the drawer-closed listener in onCreate.
     */
    private void initNavigationDrawer() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem menuItem) {

                //Check to see which item was being clicked and perform appropriate action
                switch (menuItem.getItemId()) {

                    // The toolbar title is not set here, so it keeps the previous screen's title.
                    case R.id.itenary:
                        drawerLayout.closeDrawers();
                        fragment = new HomeFragment();
                        Constants.flag_close_app = false;
                        signout_flag = false;
                        break;
                    case R.id.notification:
                        drawerLayout.closeDrawers();
                        fragment = new NotificationFragment();
                        toolbar.setTitle("Notifications");
                        Constants.flag_close_app = false;
                        signout_flag = false;
                        break;
                    case R.id.documents:
                        drawerLayout.closeDrawers();
                        fragment = new DocumentsFragment();
                        toolbar.setTitle("Documents");
                        Constants.flag_close_app = false;
                        signout_flag = false;
                        break;
                    case R.id.photos:
                        drawerLayout.closeDrawers();
                        fragment = new PhotosFragment();
                        toolbar.setTitle("Photos");
                        Constants.flag_close_app = false;
                        signout_flag = false;
                        break;
                    case R.id.videos:
                        drawerLayout.closeDrawers();
                        toolbar.setTitle("Videos");
                        fragment = new VideosFragment();
                        Constants.flag_close_app = false;
                        signout_flag = false;
                        break;
                    case R.id.links:
                        drawerLayout.closeDrawers();
                        fragment = new LinksFragment();
                        toolbar.setTitle("Links");
                        Constants.flag_close_app = false;
                        signout_flag = false;
                        break;
                    // Opens a separate activity. fragment is not reassigned, so the drawer close
                    // re-commits the current one.
                    case R.id.location:
                        drawerLayout.closeDrawers();
                        Intent intent = new Intent(HomeScreenActivity.this, MapsActivity.class);
                        startActivity(intent);
                        Constants.flag_close_app = false;
                        signout_flag = false;
                        break;
                    case R.id.forms:
                        drawerLayout.closeDrawers();
                        fragment = new FormFragment();
                        toolbar.setTitle("Forms & Polls");
                        Constants.flag_close_app = false;
                        signout_flag = false;
                        break;
                    // tour_id is read again from preferences because it can change in Settings
                    // after onCreate has run.
                    case R.id.feedback:
                        drawerLayout.closeDrawers();
                        tour_id = prefs.getString("tour_id", null);
                        if (tour_id != null) {
                            // A stored "0" or a missing value shows the hint toast and leaves
                            // fragment and both flags unchanged. Any other value, such as "15",
                            // opens FeedbackActivity.
                            if (!tour_id.equals("0")) {
                                // NewHomeFragment replaces the container when the drawer closes,
                                // under FeedbackActivity. flag_close_app is not changed on this
                                // path.
                                fragment = new NewHomeFragment();
                                Intent i = new Intent(HomeScreenActivity.this, FeedbackActivity.class);
                                startActivity(i);
                                signout_flag = false;
                            } else {
                                Toasty.info(HomeScreenActivity.this, "Please enter trip id in Settings to send feedback", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toasty.info(HomeScreenActivity.this, "Please enter trip id in Settings to send feedback", Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Same choice of settings fragment as the header click, keyed on flag_tm.
                    case R.id.settings:
                        drawerLayout.closeDrawers();
                        toolbar.setTitle("Settings");
                        if (!flag_tm) {
                            fragment = new SettingsFragment();
                        } else {
                            fragment = new Settings_Fragment_tm();

                        }
                        Constants.flag_close_app = false;
                        signout_flag = false;
                        break;
                    // Only sets the flag before closing. The request runs in onDrawerClosed, and
                    // fragment is left as it is.
                    case R.id.signout:
                        signout_flag = true;
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.sos_tm:
                        drawerLayout.closeDrawers();
                        fragment = new SOSListFragment();
                        toolbar.setTitle("SOS List");
                        Constants.flag_close_app = false;
                        signout_flag = false;
                        break;

                    // Any other item id, such as a home entry, returns to NewHomeFragment and
                    // makes the next back press finish the activity. It needs no break as the last
                    // case.
                    default:
                        drawerLayout.closeDrawers();
                        fragment = new NewHomeFragment();
                        toolbar.setTitle("Home");
                        Constants.flag_close_app = true;
                        signout_flag = false;

                }
                // Returning true tells NavigationView to show the tapped item as the selected
                // item.
                return true;
            }
        });
        // Draws the drawer indicator on the toolbar and opens or closes the drawer when it is
        // tapped. The overrides only call super.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
            }

            public void onDrawerOpened(View v) {
                super.onDrawerOpened(v);
            }
        };
        // Registered before the listener added in onCreate; both receive every drawer event.
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Matches the indicator to the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Walks the view tree depth-first. Every TextView leaf, including subclasses such as Button
     * and EditText, gets the Lato-Regular typeface; other leaf views are left alone. Any exception
     * thrown during the walk is printed, not rethrown.
     */
    private static void overrideFonts(final Context context, final View v) {
        // Loaded from assets again on each call, including each recursive call for a child view.
        Typeface tr = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(tr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {

        // From Documents, the first back shows NewHomeFragment and sets the flag; the second back
        // finishes the activity.
        if (Constants.flag_close_app) {
            finish();
        } else {
            // The toolbar title is not reset here, so it keeps the last screen's title.
            fragment = new NewHomeFragment();
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
            Constants.flag_close_app = true;
        }
    }

    /**
     * Asks the server for the current app version. All handling happens in parseNetworkResponse;
     * the success listener only logs the body.
     */
    private void callVersionApi() {
        Map<String, String> params = new HashMap<String, String>();

        // A GET request with an empty JSON object as its body.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, "https://api.travelapp.example/api/version", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error", "Error: " + error.getMessage());
            }
        }) {
            // Volley calls this on its worker thread before any listener runs. That is why the
            // dialog work is posted with runOnUiThread.
            @Override
            protected Response<JSONObject> parseNetworkResponse(final NetworkResponse response) {
                if (response != null) {
                    System.out.println("Response code from parse Network response is " + response.statusCode + " and data is " + response.toString() + " and data is " + response.data);
                }
                if (response != null) {
                    // Only 200 and 304 trigger the update check. Other success codes skip it and
                    // just reach onResponse.
                    if (response.statusCode == 200 || response.statusCode == 304) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Gson gson = new Gson();
                                String jsonString = null;
                                try {
                                    // If decoding throws, jsonString stays null; Gson then returns
                                    // null for it, and checkForcedUpdate ignores a null response.
                                    jsonString = new String(response.data, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                System.out.println("Response from parse Network response is " + jsonString);

                                VersionResponsePojo versionResponsePojo = gson.fromJson(jsonString, VersionResponsePojo.class);
                                // The installed version is taken as the fixed value 4. A server
                                // android_version of 5 or more leads to a dialog; 4 or less leads
                                // to none.
                                int versionCode = 4;
                                checkForcedUpdate(versionResponsePojo, versionCode);

                            }
                        });
                    }
                }


                // The parent parses the body into a JSONObject for the listener. A body that is
                // not JSON becomes an error and goes to onErrorResponse instead.
                return super.parseNetworkResponse(response);
            }


            // Runs on the worker thread for failed responses. A 401 clears the stored access token
            // before anything else.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                final NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null) {
                    String jsonString = "";
                    try {
                        jsonString = new String(networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Network response is " + networkResponse.statusCode + jsonString);
                    if (networkResponse.statusCode == 401) {
                        loginSharedPrefs = getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE);
                        editor = loginSharedPrefs.edit();

                        // A second editor replaces the first one, and only this one is written to.
                        editor = getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE).edit();
                        editor.putString("accessToken", null);
                        // commit writes synchronously, so the token is cleared before the redirect
                        // below can start the login screen.
                        editor.commit();
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonString);
                        // The value is not used. The call only checks that the body has an "error"
                        // array; without one, a JSONException skips both the toast and the
                        // redirect.
                        jsonObject.getJSONArray("error").getString(0);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(HomeScreenActivity.this, "Sorry you are unauthorized.", Toast.LENGTH_SHORT).show();
                                // The unauthorized toast shows for any status whose body has an
                                // error array, but only a 401 also opens Signup_Screen and
                                // finishes this activity.
                                if (networkResponse.statusCode == 401) {
                                    Intent intent = new Intent(HomeScreenActivity.this, Signup_Screen.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                // The parent returns the error unchanged, and the error listener then logs its
                // message.
                return super.parseNetworkError(volleyError);
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The stored token goes as the raw header value. It is whatever was in preferences
                // when onCreate ran, and null if no token was stored.
                headers.put("Authorization", api_token);
                return headers;
            }
        };
        // The string is the tag the request is queued under on the shared queue.
        singleton.addToRequestQueue(jsonObjReq, "Version api calling");

    }


    /**
     * Acts only when the installed version is lower than the server's android_version. A force
     * flag of 0 shows a dismissible prompt, and 1 shows a blocking one. Any other flag value, or a
     * server version that is not higher, shows nothing.
     */
    private void checkForcedUpdate(VersionResponsePojo versionResponse, int version_code) {
        if (versionResponse != null) {
            if (versionResponse.getVersionDataResponsePojo() != null) {
                // With server version 6 and force flag 0, version 4 is lower, so the optional
                // prompt appears. With force flag 1, the next branch shows the blocking dialog.
                if ((version_code < versionResponse.getVersionDataResponsePojo().getAndroid_version()) && versionResponse.getVersionDataResponsePojo().getAndroid_force_update() == 0) {
                    new AlertDialog.Builder(this)
                            .setTitle("Update App")
                            .setMessage("Do you want to update the application?")
                            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                    try {
                                        // Tries the store app's market URI first and falls back to
                                        // the store web page when no app can handle it.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }


                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .setIcon(R.mipmap.ic_launcher)
                            .show();

                } else if ((version_code < versionResponse.getVersionDataResponsePojo().getAndroid_version()) && versionResponse.getVersionDataResponsePojo().getAndroid_force_update() == 1) {
                    // Set before the dialog shows, so returning from the store makes onResume
                    // check the version again.
                    flagforceupdate = true;
                    // Cannot be cancelled and offers only Update. Tapping it dismisses the dialog,
                    // so only the recheck in onResume shows it again while the app stays outdated.
                    new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setTitle("Update App")
                            .setMessage("Please update to continue using the application. This should only take a few moments.")
                            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }


                                }
                            }).setIcon(R.mipmap.ic_launcher)
                            .show();


                }
            }

        }
    }

    /**
     * Runs after onCreate on first start and on every return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Clears the forced flag, so a sign-out finishing after this point shows no "login again"
        // toast.
        flag_forced_logout = false;
        // Repeats the version request only after a forced update was demanded.
        if (flagforceupdate) {
            callVersionApi();
        }
    }

    /**
     * Fetches the unread notification count for this user and trip and shows it on the drawer
     * badge. The result is read in parseNetworkResponse; the success listener body is empty.
     */
    private void callNotificationCountApi() {
        Map<String, String> params = new HashMap<String, String>();
        // Both values go in the JSON body of the POST, and either may be null when it was never
        // stored.
        params.put("user_id", user_id);
        params.put("tour_id", tour_id);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.travelapp.example/api/notification/read_stats/count/user_id", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the badge on failure only when no earlier count is held. A count fetched
                // before stays visible.
                if (notification_count == 0) {
                    tv_notification_count.setVisibility(View.GONE);
                }
            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(final NetworkResponse response) {
                if (response != null) {
                    System.out.println("Response code from notification count parse Network response is " + response.statusCode + " and data is " + response.toString() + " and data is " + response.data.toString());
                    // Only 200 and 304 update the count.
                    if (response.statusCode == 200 || response.statusCode == 304) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                String jsonString = null;
                                try {
                                    jsonString = new String(response.data, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    // If the body lacks notification_unread or is not JSON, the
                                    // exception is printed and the static count keeps its previous
                                    // value.
                                    notification_count = jsonObject.getInt("notification_unread");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                System.out.println("Notification count is " + notification_count);
                                // A body of {"notification_unread":3} shows the badge with "3" and
                                // sets notification_read false. A count of 0 hides it and marks
                                // notifications as read.
                                if (notification_count == 0) {
                                    tv_notification_count.setVisibility(View.GONE);
                                    Constants.notification_read = true;
                                } else {
                                    Constants.notification_read = false;
                                    tv_notification_count.setVisibility(View.VISIBLE);
                                    // The empty-string prefix turns the int into text. setText
                                    // with a bare int would be taken as a resource id.
                                    tv_notification_count.setText("" + notification_count);
                                }
                            }
                        });
                    }

                }

                return super.parseNetworkResponse(response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // For failed responses, toasts the first message in the body's "error" array. A
                // body without that array only prints the exception.
                final NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null) {
                    String jsonString = "";
                    try {
                        jsonString = new String(networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Network response is " + networkResponse.statusCode + jsonString);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonString);
                        String errorString = jsonObject.getJSONArray("error").getString(0);
                        final String finalErrorString = errorString;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(HomeScreenActivity.this, finalErrorString, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                return super.parseNetworkError(volleyError);
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Same raw token header as the version request.
                headers.put("Authorization", api_token);
                return headers;
            }
        };
        singleton.addToRequestQueue(jsonObjReq, "Notification count api calling");

    }

    /**
     * Signs the user out on the server and, on 200 or 304, clears local login state and moves to
     * Signup_Screen. It is called from the drawer-closed listener and from the account status
     * check.
     */
    private void callSignoutApi(final Context context) {
        // Not cancellable, so the screen stays blocked until the request ends.
        final ProgressDialog pDialog = new ProgressDialog(context, R.style.MyTheme);
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pDialog.setCancelable(false);
        pDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        // A GET carrying user_id in its JSON body.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, "https://api.travelapp.example/api/user/signout", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed in the parse step and again here; dismissing a dialog
                // that is already closed does nothing.
                pDialog.dismiss();
                if (response != null) {
                    Log.d("Response signout", response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                if (error != null) {
                    VolleyLog.d("Error", "Error: " + error.getMessage());
                }
                // Only no-connection and timeout errors get a message. For any other error kind
                // the toast text is empty.
                String message = "";
                if (error instanceof NoConnectionError) {
                    message = "Cannot connect to Internet. Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                }
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Dismissed as soon as any response arrives, before its status is checked.
                pDialog.dismiss();
                if (response != null) {
                    System.out.println("Response code from signout is " + response.statusCode + " and data is " + response + " and data is " + response.data.toString());
                    if (response.statusCode == 200 || response.statusCode == 304) {
                        // Only accessToken and tour_id are nulled. user_id, name and the other
                        // stored values remain.
                        loginSharedPrefs = getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE);
                        editor = loginSharedPrefs.edit();

                        editor = getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE).edit();
                        editor.putString("accessToken", null);
                        editor.putString("tour_id", null);
                        // commit writes synchronously, before the login screen is started on the
                        // UI thread.
                        editor.commit();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Removes every saved ItenaryResponsePojo record, so the next
                                // login starts with no saved itinerary data.
                                ItenaryResponsePojo.deleteAll(ItenaryResponsePojo.class);
                                // The toast shows only on the forced path. The flag is cleared
                                // either way, so a later manual sign-out shows none.
                                if (flag_forced_logout) {
                                    Toasty.info(HomeScreenActivity.this, "Please login again", Toast.LENGTH_SHORT).show();
                                    flag_forced_logout = false;
                                } else {
                                    flag_forced_logout = false;
                                }
                                // Finishing this activity after starting the login screen keeps
                                // back from returning to the home screen.
                                Intent intent = new Intent(HomeScreenActivity.this, Signup_Screen.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }


                }
                return super.parseNetworkResponse(response);
            }


            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                final NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null) {
                    String jsonString = "";
                    try {
                        jsonString = new String(networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Network response is " + networkResponse.statusCode + jsonString);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonString);
                        // Toasts the first string of the body's "error" array; the error listener
                        // then shows its own toast as well.
                        final String errorString = jsonObject.getJSONArray("error").getString(0);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(context, errorString, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                return super.parseNetworkError(volleyError);
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", api_token);
                return headers;
            }
        };

        int socketTimeout = 60000;// 60 seconds
        // Each attempt waits up to the timeout above, and Volley's default retry count and backoff
        // multiplier apply, so a failed attempt may be sent again before the error listener runs.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        singleton.addToRequestQueue(jsonObjReq, "Sign out api calling");


    }

    // Signs the user out when the account status is no longer "approved".
    private void callForcedLogout() {
        // A GET with an empty JSON body. Its answer is read in parseNetworkResponse; the success
        // listener only logs.
        Map<String, String> params = new HashMap<String, String>();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, "https://api.travelapp.example/api/user/check/valid", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error", "Error: " + error.getMessage());
            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(final NetworkResponse response) {
                if (response != null) {
                    System.out.println("Response code from notification count parse Network response is " + response.statusCode + " and data is " + response + " and data is " + response.data);
                }
                if (response != null) {
                    // Posted to the UI thread for every response, whatever its status; the status
                    // is checked inside.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            String jsonString = null;
                            try {
                                jsonString = new String(response.data, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            String user_status = "";
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                // If the body lacks data.user_status or is not JSON, the exception
                                // is printed and user_status stays empty, which never triggers a
                                // logout.
                                user_status = jsonObject.getJSONObject("data").getString("user_status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Only 200 and 304 are acted on. Other statuses parse the body and
                            // then do nothing.
                            if (response.statusCode == 200 || response.statusCode == 304) {

                                if (!user_status.trim().equals("")) {
                                    // "pending" triggers the forced sign-out, while "Approved" or
                                    // " approved " pass because the value is trimmed and matched
                                    // ignoring case.
                                    if (!user_status.trim().equalsIgnoreCase("approved")) {
                                        flag_forced_logout = true;
                                        // The flag is set first, so the sign-out success handler
                                        // shows the "login again" toast.
                                        callSignoutApi(HomeScreenActivity.this);
                                    } else {
                                        flag_forced_logout = false;
                                    }
                                } else {

                                    flag_forced_logout = false;
                                }
                            }
                        }
                    });
                }
                return super.parseNetworkResponse(response);
            }


            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                final NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null) {
                    String jsonString = "";
                    try {
                        jsonString = new String(networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Network response is " + networkResponse.statusCode + jsonString);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonString);
                        // Unlike the other requests, reads "error" as a plain string. A body
                        // holding an array there, or no such key, only prints the exception.
                        final String errorString = jsonObject.getString("error");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(HomeScreenActivity.this, errorString, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                return super.parseNetworkError(volleyError);
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", api_token);
                // Sent only by this request, on top of the two headers the other requests also
                // send.
                headers.put("Client-Id", "1");
                return headers;
            }
        };

        int socketTimeout = 60000;// 60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // Uses the same 60-second retry policy as the sign-out request.
        singleton.addToRequestQueue(jsonObjReq, "Forced logout check api calling");

    }
}
