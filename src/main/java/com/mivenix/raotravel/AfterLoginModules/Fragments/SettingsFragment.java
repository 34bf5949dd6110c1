/*
 * Shows the logged-in user's profile, lets the user enter a trip id that links the account to a
 * tour, and lists the users accompanying that tour. mActivity is set in onAttach, which runs
 * before onCreateView, and the views and calls here use it. Profile details load once per view
 * creation. The accompanying users reload on each resume and after a trip id is saved, so the list
 * reflects changes made in screens opened from it. The details call also sets the shared
 * Constants.is_domestic and Constants.doc_type.
 */
package com.mivenix.raotravel.AfterLoginModules.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.mivenix.raotravel.AfterLoginModules.Adapters.ViewUserAdapter;
import com.mivenix.raotravel.AfterLoginModules.Pojos.UserAccompanyDataResponsePojo;
import com.mivenix.raotravel.AfterLoginModules.Pojos.UserDetailsDataResponsePojo;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.ApiRequest;
import com.mivenix.raotravel.Utils.Constants;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A traveller's settings: the profile from user/details, the trip id that puts the user on a tour,
 * and the tour's accompanying users, each of which opens EditUserActivity.
 */
public class SettingsFragment extends Fragment {

    private Activity mActivity;
    /**
     * Login preferences: user_id and tour_id are read from here, and tour_id is written when a
     * trip is saved.
     */
    private SharedPreferences prefs;
    private TextView tv_profile_name, tv_profile_email, tv_profile_mobile, tv_no_users;
    private EditText et_trip_id;
    private RecyclerView rv_users;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        mActivity.findViewById(R.id.toolbar).findViewById(R.id.iv_add).setVisibility(View.GONE);
        prefs = mActivity.getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE);
        tv_profile_name = (TextView) v.findViewById(R.id.tv_profile_name);
        tv_profile_email = (TextView) v.findViewById(R.id.tv_profile_email);
        tv_profile_mobile = (TextView) v.findViewById(R.id.tv_profile_mobile);
        tv_no_users = (TextView) v.findViewById(R.id.tv_no_users);
        et_trip_id = (EditText) v.findViewById(R.id.et_trip_id);
        rv_users = (RecyclerView) v.findViewById(R.id.rv_users);
        rv_users.setLayoutManager(new LinearLayoutManager(mActivity));
        v.findViewById(R.id.btn_save_trip_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or space-only id is rejected locally; the trimmed id is what gets sent.
                if (et_trip_id.getText().toString().trim().equals("")) {
                    Toasty.error(mActivity, "Please enter trip id", Toast.LENGTH_SHORT).show();
                } else {
                    callTripApi(et_trip_id.getText().toString().trim());
                }
            }
        });
        callUserDetailsApi();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on first display, because onResume follows onCreateView, so the list
        // loads without a separate call.
        callAccompanyUsersApi();
    }

    private void callUserDetailsApi() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", prefs.getString("user_id", null));
        new ApiRequest(mActivity, "https://api.travelapp.example/api/user/details", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Expects a data object; its fields feed both the shared Constants and the profile
                // views.
                UserDetailsDataResponsePojo details = new Gson().fromJson(response.optJSONObject("data").toString(), UserDetailsDataResponsePojo.class);
                // is_domestic 1 sets true; any other value sets false.
                Constants.is_domestic = details.getIs_domestic() == 1;
                Constants.doc_type = details.getDocument_type_id();
                tv_profile_name.setText(details.getFirst_name() + " " + details.getLast_name());
                tv_profile_email.setText(details.getEmail_id());
                tv_profile_mobile.setText(details.getMobile());
                // Prefills the trip id box with the one already on the account.
                et_trip_id.setText(details.getTrip_id());
            }
        }).send();
    }

    private void callTripApi(String trip_id) {
        Map<String, String> params = new HashMap<>();
        params.put("trip_id", trip_id);
        new ApiRequest(mActivity, "https://api.travelapp.example/api/user/trip", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // Stores the tour id the trip resolves to, which the tour list screens and the
                // accompany call read, and stores itenary_no under the key "1"; commit writes
                // synchronously before the list is reloaded.
                prefs.edit().putString("tour_id", data.optString("tour_id")).putString("1", data.optString("itenary_no")).commit();
                Toasty.success(mActivity, "Trip id saved successfully", Toast.LENGTH_SHORT).show();
                // Reloads the accompanying users for the newly saved tour.
                callAccompanyUsersApi();
            }
        }).send();
    }

    private void callAccompanyUsersApi() {
        Map<String, String> params = new HashMap<>();
        // Null when no trip has been saved yet.
        params.put("tour_id", prefs.getString("tour_id", null));
        new ApiRequest(mActivity, "https://api.travelapp.example/api/accompany/users", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ArrayList<UserAccompanyDataResponsePojo> users = new ArrayList<>();
                try {
                    users.addAll(Arrays.asList(new Gson().fromJson(response.getJSONArray("data").toString(), UserAccompanyDataResponsePojo[].class)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter each time replaces the old list instead of updating it.
                rv_users.setAdapter(new ViewUserAdapter(mActivity, users));
                tv_no_users.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }).send();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }
}
