/*
 * Base for the tour list screens: a subclass gives the list url and may give an add screen or its
 * own tap action, and this class handles loading, display and refresh. callListApi posts the saved
 * tour_id and user_id, and showList replaces the contents of the list the adapter shares. The
 * empty view appears whenever that list ends up empty, whether the call succeeds, fails or there
 * is no tour. mActivity is set in onAttach before onCreateView needs it.
 */
package com.mivenix.raotravel.AfterLoginModules.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mivenix.raotravel.AfterLoginModules.Adapters.TourListAdapter;
import com.mivenix.raotravel.AfterLoginModules.Pojos.TourListItemPojo;
import com.mivenix.raotravel.AfterLoginModules.Pojos.TourListPojo;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.ApiRequest;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A drawer list of the saved tour, in the layout FormFragment uses: the items of its call, or
 * tv_comingsoon when there are none; swipe refreshes, and so does coming back to the screen. A
 * tour manager (role "2") gets the toolbar's add button where the list has an add screen.
 */
public abstract class TourListFragment extends Fragment {

    private Activity mActivity;
    private SharedPreferences prefs;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView tv_comingsoon;
    /**
     * Shared with the adapter by reference; it is only cleared and refilled, never replaced.
     */
    private final ArrayList<TourListItemPojo> tourListItemPojoArrayList = new ArrayList<>();
    private TourListAdapter tourListAdapter;

    /** The list call, posted the saved tour_id and user_id. */
    protected abstract String getUrl();

    /** The screen the toolbar's add button opens for a tour manager, or null. */
    protected Class<? extends Activity> getAddActivity() {
        // Null hides the add button even for a tour manager.
        return null;
    }

    /** Opens the item's url in the app that views it. */
    public void onItemClick(TourListItemPojo item) {
        // Items without a url do nothing when tapped.
        if (item.getUrl() != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        prefs = mActivity.getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE);
        tv_comingsoon = (TextView) v.findViewById(R.id.tv_comingsoon);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh_links);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        tourListAdapter = new TourListAdapter(tourListItemPojoArrayList, this);
        mRecyclerView.setAdapter(tourListAdapter);

        // The button sits on the activity's toolbar, which is shared between screens, so both
        // branches set its visibility explicitly rather than relying on its previous state.
        ImageView iv_add = (ImageView) mActivity.findViewById(R.id.toolbar).findViewById(R.id.iv_add);
        String role_id = prefs.getString("role_id", null);
        // role_id is trimmed before comparing, so " 2" also counts as a tour manager.
        if (getAddActivity() != null && role_id != null && role_id.trim().equals("2")) {
            iv_add.setVisibility(View.VISIBLE);
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mActivity, getAddActivity()));
                }
            });
        } else {
            iv_add.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callListApi();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also covers the first load, since onResume follows onCreateView; returning from the
        // add screen reloads the list.
        callListApi();
    }

    /**
     * Stops the spinner first, so every outcome, including the no-tour and error paths, ends the
     * refreshing.
     */
    private void showList(ArrayList<TourListItemPojo> items) {
        swipeRefreshLayout.setRefreshing(false);
        tourListItemPojoArrayList.clear();
        // Null means nothing to show, such as a response without a list or a failed call.
        if (items != null) {
            tourListItemPojoArrayList.addAll(items);
        }
        tourListAdapter.notifyDataSetChanged();
        tv_comingsoon.setVisibility(tourListItemPojoArrayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void callListApi() {
        String tour_id = prefs.getString("tour_id", null);
        // No saved tour, or a tour id of "0", shows the empty view without any request.
        if (tour_id == null || tour_id.equals("0")) {
            showList(null);
            return;
        }
        // Set by hand because onResume starts loading without a swipe.
        swipeRefreshLayout.setRefreshing(true);
        Map<String, String> params = new HashMap<>();
        params.put("tour_id", tour_id);
        params.put("user_id", prefs.getString("user_id", null));
        new ApiRequest(mActivity, getUrl(), new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The whole response is parsed as TourListPojo; showList handles a null list from
                // it.
                showList(new Gson().fromJson(response.toString(), TourListPojo.class).getTourListItemPojoArrayList());
            }
        }) {
            @Override
            public void deliverError(VolleyError error) {
                // Clears the list so stale items from an earlier load aren't shown after a
                // failure, then lets ApiRequest handle the error as usual.
                showList(null);
                super.deliverError(error);
            }
        }.send();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }
}
