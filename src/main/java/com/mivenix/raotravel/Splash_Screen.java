package com.mivenix.raotravel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.mivenix.raotravel.AfterLoginModules.HomeScreenActivity;
import com.mivenix.raotravel.Registration.Signup_Screen;

public class Splash_Screen extends AppCompatActivity {

    // Splash screen timer
    private static int SPLASH_TIME_OUT = 3000;
    private SharedPreferences prefs;
    private String api_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash__screen);

        // This file is shared with the login screens.
        prefs = getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE);
        api_token = prefs.getString("accessToken", null);

        // Any stored accessToken, whatever its value, sends the user to the home screen after a
        // shorter delay.
        if(api_token!=null){
            // The field is static, so 1500 stays in effect for later launches within the same
            // process.
            SPLASH_TIME_OUT = 1500;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    // Logged in: open the home screen
                    Intent i = new Intent(Splash_Screen.this, HomeScreenActivity.class);
                    startActivity(i);

                    // close this activity
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }else{
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    // Not logged in: open the signup screen
                    SPLASH_TIME_OUT = 3100;
                    Intent i = new Intent(Splash_Screen.this, Signup_Screen.class);
                    startActivity(i);

                    // close this activity
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }
}
