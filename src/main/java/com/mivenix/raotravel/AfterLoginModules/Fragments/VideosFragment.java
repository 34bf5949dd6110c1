package com.mivenix.raotravel.AfterLoginModules.Fragments;

/**
 * The tour's videos; a row opens its url.
 */
public class VideosFragment extends TourListFragment {

    @Override
    protected String getUrl() {
        return "https://api.travelapp.example/api/videos";
    }
}
