/*
 * Shows an album's photos in a GridView whose adapter reads straight from the shared
 * Constants.photoGridDataResponsePojos list rather than from a list of its own. onCreate clears
 * that list before the adapter is attached and the request starts. The response fills the list,
 * sets Constants.album_name and the toolbar title, and notifies the adapter. Picasso loads each
 * cell's image from its URL.
 */
package com.mivenix.raotravel.AfterLoginModules;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.mivenix.raotravel.AfterLoginModules.Pojos.PhotoGridDataResponsePojo;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.ApiRequest;
import com.mivenix.raotravel.Utils.BackToolbar;
import com.mivenix.raotravel.Utils.Constants;
import com.squareup.picasso.Picasso;


import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An album's photos in a grid, from the album "id" extra. Opened from a push message ("home"
 * true), back goes to the home screen.
 */
public class PhotoGridActivity extends AppCompatActivity {

    /**
     * Kept so the response handler can set the title once the album name arrives.
     */
    private Toolbar toolbar;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_grid);
        toolbar = BackToolbar.show(this, "");
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The grid shows whatever the static list holds when it lays out.
                return Constants.photoGridDataResponsePojos.size();
            }

            @Override
            public Object getItem(int position) {
                return Constants.photoGridDataResponsePojos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as an ImageView; each cell gets full width, a fixed
                // 300 px height and a center crop.
                ImageView imageView = convertView == null ? new ImageView(PhotoGridActivity.this) : (ImageView) convertView;
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.with(PhotoGridActivity.this).load(Constants.photoGridDataResponsePojos.get(position).getImage()).into(imageView);
                return imageView;
            }
        };
        // Empties the shared list first, so photos from a previously opened album are not shown
        // with this one.
        Constants.photoGridDataResponsePojos.clear();
        ((GridView) findViewById(R.id.grid)).setAdapter(adapter);
        // With no id extra, album id 0 is sent.
        callPhotosApi(getIntent().getIntExtra("id", 0));
    }

    private void callPhotosApi(int album_id) {
        Map<String, String> params = new HashMap<>();
        params.put("album_id", album_id + "");
        new ApiRequest(this, "https://api.travelapp.example/api/album/photos", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Constants.album_name = response.getString("album_name");
                    // Arrays.asList wraps the parsed array so it can be appended with a single
                    // addAll.
                    Constants.photoGridDataResponsePojos.addAll(Arrays.asList(new Gson().fromJson(response.getJSONArray("data").toString(), PhotoGridDataResponsePojo[].class)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                toolbar.setTitle(Constants.album_name);
                adapter.notifyDataSetChanged();
            }
        }).send();
    }

    @Override
    public void onBackPressed() {
        // Without the extra, back only finishes this activity and returns to whatever started it.
        if (getIntent().getBooleanExtra("home", false)) {
            startActivity(new Intent(this, HomeScreenActivity.class));
        }
        finish();
    }
}
