package com.mivenix.raotravel.AfterLoginModules.Fragments;

/**
 * The tour's links; a row opens its url.
 */
public class LinksFragment extends TourListFragment {

    @Override
    protected String getUrl() {
        return "https://api.travelapp.example/api/links";
    }
}
