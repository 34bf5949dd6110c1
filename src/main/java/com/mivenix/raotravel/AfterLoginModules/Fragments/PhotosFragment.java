package com.mivenix.raotravel.AfterLoginModules.Fragments;

import android.app.Activity;
import android.content.Intent;

import com.mivenix.raotravel.AfterLoginModules.AddAlbumActivity;
import com.mivenix.raotravel.AfterLoginModules.PhotoGridActivity;
import com.mivenix.raotravel.AfterLoginModules.Pojos.TourListItemPojo;

/**
 * The tour's albums; a row opens its photos, and a tour manager can add one.
 */
public class PhotosFragment extends TourListFragment {

    @Override
    protected String getUrl() {
        return "https://api.travelapp.example/api/albums";
    }

    @Override
    protected Class<? extends Activity> getAddActivity() {
        return AddAlbumActivity.class;
    }

    /** Opens the album's photos. */
    @Override
    public void onItemClick(TourListItemPojo item) {
        Intent intent = new Intent(getActivity(), PhotoGridActivity.class);
        intent.putExtra("id", item.getAlbum_id());
        startActivity(intent);
    }
}
