/*
 * Shows the activity_signup__after__trip_id layout when created and adds no other behaviour of its
 * own.
 */
package com.mivenix.raotravel.Registration;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mivenix.raotravel.R;

public class Signup_After_Trip_id extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup__after__trip_id);
    }
}
