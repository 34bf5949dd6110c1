/*
 * Reads tour_id from LOGIN_PREFS, fills the name and mobile views from the first tour manager
 * record the server returns, and wires the SOS button. sendSos is the only path to the SOS
 * request. It needs the fine location permission, takes the last known GPS fix with the network
 * provider as fallback, and posts the coordinates with the tour id.
 */
package com.mivenix.raotravel.AfterLoginModules.Location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.mivenix.raotravel.AfterLoginModules.Location.Pojos.TMDetailsDataResponsePojo;
import com.mivenix.raotravel.AfterLoginModules.Location.Pojos.TMDetailsPojo;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.ApiRequest;
import com.mivenix.raotravel.Utils.BackToolbar;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A traveller's Location screen: the tour manager's contact, and an SOS button that sends this
 * device's last known location to the tour manager.
 */
public class MapsActivity extends AppCompatActivity {

    /**
     * Read once in onCreate and reused by both the details request and the SOS request.
     */
    private String tour_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        BackToolbar.show(this, "Location");
        tour_id = getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE).getString("tour_id", null);
        findViewById(R.id.btn_sos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSos();
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("tour_id", tour_id);
        new ApiRequest(this, "https://api.travelapp.example/api/tm/details", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                TMDetailsPojo tmDetailsPojo = new Gson().fromJson(response.toString(), TMDetailsPojo.class);
                // Only the first record is used; a missing or empty array leaves the views as laid
                // out.
                if (tmDetailsPojo.getTmDetailsDataResponsePojoArrayList() != null && tmDetailsPojo.getTmDetailsDataResponsePojoArrayList().size() != 0) {
                    TMDetailsDataResponsePojo tm = tmDetailsPojo.getTmDetailsDataResponsePojoArrayList().get(0);
                    ((TextView) findViewById(R.id.tv_name)).setText(tm.getFirst_name() + " " + tm.getLast_name());
                    ((TextView) findViewById(R.id.tv_mobile)).setText(tm.getMobile());
                }
            }
        }).send();
    }

    private void sendSos() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission it only asks for it and returns; once the user grants it, a
            // new tap sends the SOS.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // This is a cached fix, not a fresh one; it can be old, and it is null when the provider
        // has none.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            // When neither provider has a fix, nothing is sent.
            Toasty.error(this, "Your location is not known yet, please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("tour_id", tour_id);
        // params is a String map, so the coordinates go as strings in Java's default double text;
        // 12.5 becomes "12.5".
        params.put("latitude", location.getLatitude() + "");
        params.put("longitude", location.getLongitude() + "");
        new ApiRequest(this, "https://api.travelapp.example/api/sos", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Shows the server's "message" field as the confirmation.
                Toasty.success(MapsActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
            }
        }).send();
    }
}
