package com.mivenix.raotravel.AfterLoginModules.Fragments;

import android.app.Activity;

import com.mivenix.raotravel.AfterLoginModules.AddNotificationActivity;

/**
 * The tour's notifications, which the call marks read for this user; a tour manager can add one.
 */
public class NotificationFragment extends TourListFragment {

    @Override
    protected String getUrl() {
        return "https://api.travelapp.example/api/notification/list";
    }

    @Override
    protected Class<? extends Activity> getAddActivity() {
        return AddNotificationActivity.class;
    }
}
