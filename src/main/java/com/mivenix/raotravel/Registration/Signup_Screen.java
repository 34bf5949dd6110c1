/*
 * The register link starts MainActivity on top without finishing this activity, so the sign-in
 * screen stays below the wizard in the back stack.
 */
package com.mivenix.raotravel.Registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mivenix.raotravel.MainActivity;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Registration.Fragments.LoginFragment;

/**
 * The signed-out start: shows LoginFragment, and a link to the registration wizard.
 */
public class Signup_Screen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_screen);
        // LoginFragment is added only on a first start. After a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new LoginFragment()).commit();
        }
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Signup_Screen.this, MainActivity.class));
            }
        });
    }
}
