/*
 * Shows the forms for the tour saved in shared preferences, loaded from the server into a
 * RecyclerView with pull-to-refresh. onCreateView reads the access token and tour id from
 * LOGIN_PREFS and checks camera permission. It starts the first load only when the permission is
 * already held and a tour other than "0" is saved. callFormListApi posts the tour id, and the list
 * is filled in parseNetworkResponse, which runs off the UI thread and posts view changes with
 * runOnUiThread. The listeners only stop the spinner and report errors. mActivity must be set by
 * onAttach before any of this runs.
 */
package com.mivenix.raotravel.AfterLoginModules.Fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.mivenix.raotravel.AfterLoginModules.Adapters.FormListAdapter;
import com.mivenix.raotravel.AfterLoginModules.Pojos.FormListDataResponsePojo;
import com.mivenix.raotravel.AfterLoginModules.Pojos.FormListPojo;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Singleton;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormFragment extends Fragment {

    private static final String KEY_LAYOUT_MANAGER = "layoutManager";
    /**
     * Static, so every instance of this fragment and any other class that reads it share one
     * value. It is true below API 23, where camera access needs no runtime grant, and otherwise
     * holds the result of the last checkCameraPermission call.
     */
    public static boolean flagpermission_camera = false;
    private Activity mActivity;
    private SharedPreferences sharedPreferences;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private ArrayList<FormListDataResponsePojo> formListDataResponsePojoArrayList;
    private FormListAdapter formListAdapter;
    /**
     * user_id is written only by onActivityResult. api_token and tour_id are read once per view
     * creation, so a tour saved elsewhere afterwards is seen only when the view is built again.
     */
    private String api_token, user_id = "", tour_id;
    private TextView tv_no_forms;
    private Singleton singleton;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_notification, null);
        super.onCreate(savedInstanceState);
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        singleton = Singleton.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            flagpermission_camera = true;
        }
        // On API 23 and up, checkCameraPermission asks the user when the permission is missing and
        // returns false at once while the dialog is up, so the first load below is skipped for
        // this creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Camera permission
            if (!checkCameraPermission()) {
                flagpermission_camera = false;
                ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
            } else {
                flagpermission_camera = true;

            }
        }
        tv_no_forms = (TextView) v.findViewById(R.id.tv_comingsoon);

        // Later loads clear and refill this same list object, then notify the adapter that was
        // given it.
        formListDataResponsePojoArrayList = new ArrayList<>();
        formListAdapter = new FormListAdapter(formListDataResponsePojoArrayList, mActivity);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh_links);

        // Both values are null if their keys were never written.
        sharedPreferences = mActivity.getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE);
        api_token = sharedPreferences.getString("accessToken", null);
        tour_id = sharedPreferences.getString("tour_id", null);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerView.setAdapter(formListAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Example: with the camera granted and tour_id "7" the list loads now; with tour_id null
        // or "0" the screen stays empty.
        if (flagpermission_camera && tour_id != null && !tour_id.equals("0")) {
            callFormListApi(mActivity);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Swipe refresh reloads without the camera check, but it still needs a chosen
                // tour. Without one the spinner is stopped again.
                if (tour_id != null && !tour_id.equals("0")) {
                    callFormListApi(mActivity);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
        return v;
    }

    /**
     * Posts {"tour_id": <saved id>} with the saved token as Authorization. The method returns at
     * once; the spinner started here is stopped by whichever callback ends the request. Every
     * caller checks tour_id for null and "0" before calling, and each call queues a new request.
     */
    private void callFormListApi(final Context context) {
        swipeRefreshLayout.setRefreshing(true);
        Map<String, String> params = new HashMap<>();
        params.put("tour_id", tour_id);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://api.tours.example/api/eform", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Runs on the UI thread after parseNetworkResponse has already applied the
                        // data, so it only logs the body and stops the spinner.
                        if (response != null) {
                            Log.d("forms list", response.toString());
                        }

                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure hides the list and shows the no-forms text, even if rows from an
                // earlier load were on screen. Only no-connection and timeout errors get a toast
                // here; server error bodies were already toasted by parseNetworkError.
                mRecyclerView.setVisibility(View.GONE);
                tv_no_forms.setVisibility(View.VISIBLE);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                swipeRefreshLayout.setRefreshing(false);
                String message = "";
                if (error instanceof NoConnectionError) {
                    message = "Please check your internet connection";
                } else if (error instanceof TimeoutError) {
                    message = "Please check your internet connection";
                }
                if (!message.equalsIgnoreCase("")) {
                    Toasty.error(mActivity, message, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(final NetworkResponse response) {

                if (response != null) {

                    System.out.println("Response code from parse Network response is " + response.statusCode + " and data is " + response.toString() + " and data is " + response.data.toString());
                    String jsonString = null;
                    try {
                        jsonString = new String(response.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Response from parse Network response is " + jsonString);
                    Gson gson = new Gson();
                    final FormListPojo formListPojo = gson.fromJson(jsonString, FormListPojo.class);
                    if (response.statusCode == 200 || response.statusCode == 304) {
                        if (formListPojo!= null) {
                            // Example: a 200 body whose list holds three forms shows three rows
                            // and hides the no-forms text, while a 200 body with an empty list
                            // hides the list and shows that text instead.
                            if (formListPojo.getFormListDataResponsePojoArrayList().size()!=0) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_no_forms.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        // Clearing before addAll makes a refresh replace the
                                        // earlier rows instead of appending to them.
                                        formListDataResponsePojoArrayList.clear();
                                        formListDataResponsePojoArrayList.addAll(formListPojo.getFormListDataResponsePojoArrayList());
                                        formListAdapter.notifyDataSetChanged();
                                        if (swipeRefreshLayout.isRefreshing()) {
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                    }
                                });
                            }else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRecyclerView.setVisibility(View.GONE);
                                        tv_no_forms.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }

                }
                return super.parseNetworkResponse(response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {

                NetworkResponse response = volleyError.networkResponse;
                if (response != null) {
                    String jsonString = "";
                    try {
                        jsonString =
                                new String(response.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Network response is " + response.statusCode + jsonString);
                    try {
                        JSONObject obj = new JSONObject(jsonString);

                        JSONArray jsonArray = obj.getJSONArray("error");
                        final String error = jsonArray.getString(0);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(mActivity, error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                return super.parseNetworkError(volleyError);
            }

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", api_token);

                return headers;
            }


        };
        // 60000 ms for the first attempt, with Volley's default of one retry and backoff
        // multiplier 1, so the retry waits 60000 + 60000 = 120000 ms before the error listener
        // runs.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the singleton fetched in onCreateView, so this method must not run before the view
        // is created.
        singleton.addToRequestQueue(jsonObjReq, "Form list api calling");


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                user_id = data.getExtras().getString("user_id");
                if (tour_id != null && !tour_id.equals("0")) {
                    callFormListApi(mActivity);
                }
            } else {
                mActivity.finish();
            }
        }
    }

    /**
     * Returns true below API 23. On 23 and up, when the camera is not granted it starts the system
     * request with request code 1 and returns false at once, without waiting for the user's
     * answer.
     */
    private boolean checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // We should check to make sure that we have the permission
            int permission = mActivity.checkSelfPermission(Manifest.permission.CAMERA);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We do not have permission...
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 1);
                return false;
            }
        }
        return true;
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * The host must be an Activity, or this cast throws. onCreateView and the request callbacks
     * all read mActivity.
     */
    protected void onAttachToContext(Context context) {
        mActivity = (Activity) context;


    }

}
