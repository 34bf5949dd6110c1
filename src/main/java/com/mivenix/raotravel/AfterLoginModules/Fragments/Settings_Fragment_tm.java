/*
 * Lets the signed-in user pick one tour from the tours the server returns and stores its id under
 * "tour_id" in LOGIN_PREFS, the key FormFragment reads to choose which forms to load. onCreateView
 * reads the token, the saved tour and the user id, then starts callTourListApi behind a progress
 * dialog that cannot be cancelled. parseNetworkResponse builds two parallel lists of names and ids
 * on the UI thread and checks the row whose id matches the saved tour. The save button writes the
 * id at the checked position.
 */
package com.mivenix.raotravel.AfterLoginModules.Fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.mivenix.raotravel.AfterLoginModules.HomeScreenActivity;
import com.mivenix.raotravel.AfterLoginModules.Pojos.SettingsDataResponsePojo;
import com.mivenix.raotravel.AfterLoginModules.Pojos.SettingsPojo;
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

public class Settings_Fragment_tm extends Fragment {

    private ListView listView;
    private TextView tv_no_tours;
    private Activity mActivity;
    private SharedPreferences prefs;
    /**
     * str_tour_name and str_tou_id are parallel: entry i of each belongs to the same tour. The
     * adapter shows only the names, and on save the id is read at the same index.
     */
    private ArrayList<String> str_tour_name;
    private ArrayList<String> str_tou_id;
    ArrayAdapter<String> adapter;
    private SharedPreferences.Editor editor;
    private String api_token, tm_id;
    private Singleton singleton;
    private Button btn_save;
    /**
     * Starts empty but is replaced in onCreateView by the saved value, which is null when no tour
     * was ever saved.
     */
    private String tour_id = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_tm, null);
        // The toolbar is looked up in the host activity, not in this fragment's view, so the host
        // layout must contain it with an iv_add icon. The icon is hidden while this screen is
        // shown.
        Toolbar toolbar = (Toolbar) mActivity.findViewById(R.id.toolbar);
        ImageView iv_add = (ImageView) toolbar.findViewById(R.id.iv_add);
        iv_add.setVisibility(View.GONE);
        listView = (ListView) v.findViewById(R.id.list);
        prefs = mActivity.getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE);
        tv_no_tours = (TextView) v.findViewById(R.id.tv_no_tours);
        api_token = prefs.getString("accessToken", null);
        tour_id = prefs.getString("tour_id", null);
        singleton = Singleton.getInstance();
        btn_save = (Button) v.findViewById(R.id.btn_save);
        tm_id = prefs.getString("user_id", null);
        // New lists on every view creation, so a rebuilt view does not inherit the rows of the
        // previous one.
        str_tour_name = new ArrayList<>();
        str_tou_id = new ArrayList<>();
        adapter =
                new ArrayAdapter<String>(mActivity,
                        R.layout.simple_list_item_single_choice, str_tour_name);

        listView.setAdapter(adapter);
        // Single-choice mode keeps at most one row checked, and getCheckedItemPosition reports
        // that row on save.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        callTourListApi(mActivity);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCheckedItemPosition is negative when no row is checked, and then nothing is
                // saved. Example: ids ["12", "15"] with row 1 checked saves "15". commit writes
                // the preference before the success toast is shown.
                int pos = listView.getCheckedItemPosition();
                if (pos >= 0) {
                    for (int i = 0; i < listView.getCount(); i++) {
                        if (i == pos) {
                            tour_id = str_tou_id.get(i);
                            editor = prefs.edit();
                            editor.putString("tour_id", "" + tour_id);
                            editor.commit();
                            Toasty.success(mActivity, "Tour saved successfully").show();
                        }
                    }
                }
            }
        });
        return v;
    }

    /**
     * As in FormFragment, both overloads store the host through onAttachToContext, the Activity
     * overload only below API 23. The host must be an Activity for the cast there.
     */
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

    protected void onAttachToContext(Context context) {
        mActivity = (Activity) context;
    }

    /**
     * Posts {"tm_id": <saved user id>} with the saved token as Authorization while the blocking
     * progress dialog is shown. The tour list is applied in parseNetworkResponse; onResponse and
     * onErrorResponse only close the dialog and report. No retry policy is set, so Volley's
     * default timeout and retry count apply.
     */
    private void callTourListApi(final Context context) {
        final ProgressDialog pDialog = new ProgressDialog(context, R.style.MyTheme);
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pDialog.setCancelable(false);
        pDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("tm_id", tm_id);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://api.tours.example/api/all/tm/tours", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Reached after parseNetworkResponse has already queued the list update,
                        // so it only logs the body and closes the dialog.
                        if (response != null) {
                            Log.d("Response", response.toString());
                        }
                        pDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure shows the no-tours text. Toasts are given here only for
                // no-connection and timeout, each with its own wording; server error bodies were
                // toasted by parseNetworkError.
                tv_no_tours.setVisibility(View.VISIBLE);
                pDialog.dismiss();

                String message = "";
                if (error instanceof NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                }

                if (!message.equalsIgnoreCase("")) {
                    Toasty.error(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                pDialog.dismiss();
                if (response != null) {

                    System.out.println("Response code from parse Network response is " + response.statusCode + " and data is " + response.toString() + " and data is " + response.data.toString());
                    String jsonString = null;
                    try {
                        jsonString = new String(response.data, "UTF-8");
                        System.out.println("Response from parse Network response is " + jsonString);

                        Gson gson = new Gson();
                        SettingsPojo settingsPojo = gson.fromJson(jsonString, SettingsPojo.class);
                        if (settingsPojo != null) {
                            if (settingsPojo.getArrayList() != null) {
                                if (settingsPojo.getArrayList().size() != 0) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The lists are filled here on the UI thread, since
                                            // the list view reads them.
                                            for (int i = 0; i < settingsPojo.getArrayList().size(); i++) {
                                                // Name and id are appended together to keep the
                                                // lists aligned. The id is made a string with "" +
                                                // so it can be compared with the saved preference
                                                // string below.
                                                str_tour_name.add(settingsPojo.getArrayList().get(i).getName());
                                                str_tou_id.add("" + settingsPojo.getArrayList().get(i).getTour_id());

                                            }
                                            tv_no_tours.setVisibility(View.GONE);
                                            adapter.notifyDataSetChanged();
                                            // Every row is unchecked first, so only the row
                                            // matching the saved tour ends up checked. Ids are
                                            // compared after trimming; example: saved "15" and ids
                                            // ["12", "15"] checks row 1. A saved null or "0"
                                            // leaves all rows unchecked.
                                            int cntChoice = listView.getCount();
                                            for (int i = 0; i < cntChoice; i++) {
                                                listView.setItemChecked(i, false);
                                            }
                                            if (tour_id != null && !tour_id.equals("0")) {
                                                for (int i = 0; i < str_tou_id.size(); i++) {
                                                    if (tour_id.trim().equals(str_tou_id.get(i).trim())) {
                                                        listView.setItemChecked(i, true);
                                                    }
                                                }
                                                adapter.notifyDataSetChanged();
                                            }

                                        }
                                    });

                                } else {
                                    // An empty list shows the no-tours text; the two branches
                                    // below do the same for a missing list and for a body that
                                    // Gson maps to null.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_no_tours.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_no_tours.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_no_tours.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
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
                        ((HomeScreenActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(context, error, Toast.LENGTH_SHORT).show();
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
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", api_token);

                return headers;
            }


        };
        // Uses the singleton fetched in onCreateView just before this method is called there.
        singleton.addToRequestQueue(jsonObjReq, "settings tm api calling");
    }

}
