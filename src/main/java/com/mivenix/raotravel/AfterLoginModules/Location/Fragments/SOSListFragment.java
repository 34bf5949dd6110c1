/*
 * Loads the SOS alerts for the logged-in user id and shows them in a RecyclerView inside a
 * SwipeRefreshLayout, with an empty-state view when there are none. The fragment owns the backing
 * list and hands it to SOSListAdapter, so each load clears and refills it in place and then
 * notifies the adapter. The first load in onCreateView and every pull-to-refresh both go through
 * callSOSListApi, which turns the spinner on before the request and off in both the success and
 * error paths.
 */
package com.mivenix.raotravel.AfterLoginModules.Location.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mivenix.raotravel.AfterLoginModules.Location.Adapters.SOSListAdapter;
import com.mivenix.raotravel.AfterLoginModules.Location.Pojos.TMSOSListDataResponsePojo;
import com.mivenix.raotravel.AfterLoginModules.Location.Pojos.TMSOSListPojo;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A tour manager's SOS alerts; a row opens the place it was sent from.
 */
public class SOSListFragment extends Fragment {

    /**
     * The list instance handed to the adapter; callSOSListApi only clears and refills it.
     */
    private final ArrayList<TMSOSListDataResponsePojo> tmsosListDataResponsePojoArrayList = new ArrayList<>();
    private SOSListAdapter sosListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View tv_comingsoon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        // Hides the add icon on the host activity's toolbar, so the host must have R.id.toolbar
        // with an iv_add child.
        getActivity().findViewById(R.id.toolbar).findViewById(R.id.iv_add).setVisibility(View.GONE);
        tv_comingsoon = v.findViewById(R.id.tv_comingsoon);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh_links);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        sosListAdapter = new SOSListAdapter(tmsosListDataResponsePojoArrayList, getActivity());
        recyclerView.setAdapter(sosListAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callSOSListApi();
            }
        });
        callSOSListApi();
        return v;
    }

    private void callSOSListApi() {
        swipeRefreshLayout.setRefreshing(true);
        Map<String, String> params = new HashMap<>();
        // The user id saved at login is sent as tm_id; it is null if none was saved.
        params.put("tm_id", getActivity().getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE).getString("user_id", null));
        new ApiRequest(getActivity(), "https://api.travelapp.example/api/sos/list", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner stops before parsing, so it is off even when the list comes back
                // empty.
                swipeRefreshLayout.setRefreshing(false);
                TMSOSListPojo tmsosListPojo = new Gson().fromJson(response.toString(), TMSOSListPojo.class);
                // Clearing before adding keeps a refresh from duplicating rows.
                tmsosListDataResponsePojoArrayList.clear();
                if (tmsosListPojo.getTmsosListDataResponsePojoArrayList() != null) {
                    tmsosListDataResponsePojoArrayList.addAll(tmsosListPojo.getTmsosListDataResponsePojoArrayList());
                }
                sosListAdapter.notifyDataSetChanged();
                // The empty-state view is shown only when the response left no alerts.
                tv_comingsoon.setVisibility(tmsosListDataResponsePojoArrayList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }) {
            @Override
            public void deliverError(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                super.deliverError(error);
            }
        }.send();
    }
}
