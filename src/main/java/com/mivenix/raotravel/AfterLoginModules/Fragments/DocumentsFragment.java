package com.mivenix.raotravel.AfterLoginModules.Fragments;

/**
 * The tour's documents; a row opens its url.
 */
public class DocumentsFragment extends TourListFragment {

    @Override
    protected String getUrl() {
        return "https://api.travelapp.example/api/documents";
    }
}
