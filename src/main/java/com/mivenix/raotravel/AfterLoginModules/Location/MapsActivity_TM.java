package com.mivenix.raotravel.AfterLoginModules.Location;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.BackToolbar;

/**
 * Where an SOS came from: the sender's "name" and the "latitude" and "longitude" it is given, and a
 * button that opens the place in the device's map app.
 */
public class MapsActivity_TM extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_tm);
        BackToolbar.show(this, "SOS");
        final double latitude = getIntent().getDoubleExtra("latitude", 0);
        final double longitude = getIntent().getDoubleExtra("longitude", 0);
        final String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.tv_location)).setText(latitude + ", " + longitude);
        findViewById(R.id.btn_open_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(name) + ")")));
            }
        });
    }
}
