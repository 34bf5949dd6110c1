/*
 * Shows the OTP step of a registration wizard hosted by MainActivity. It inflates its layout,
 * installs its toolbar as the action bar with an up arrow, and sends the up action to the wizard's
 * navigatePrevious. validate applies required-field, email-pattern and phone-pattern checks in
 * that order, toasting the first failure.
 */
package com.mivenix.raotravel.Registration.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mivenix.raotravel.MainActivity;
import com.mivenix.raotravel.R;

public class OTPFragment extends Fragment{

    private Toolbar toolbar;
    private EditText etEmail,etMobile;
    private ImageButton btnNext,btnPrevious;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp, container, false);
        // getRef must run first, because the action bar setup below uses the toolbar it finds.
        getRef(view);

        ((MainActivity)getActivity()).setSupportActionBar(toolbar);
        ((MainActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled( true);

        // The navigation icon is routed to the host wizard's navigatePrevious, so MainActivity
        // must expose getWizard.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).getWizard().navigatePrevious();
            }
        });

        return view;
    }

    private void getRef(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    }

    /**
     * Stops at the first failure, toasting it and focusing the matching field. For example, an
     * empty email is reported even when the mobile number is also empty.
     */
    private boolean validate(String email, String mobile, Context context) {
        boolean condition=false;

        if(email.equalsIgnoreCase("")) {
            Toast.makeText(context,"Please enter your Email Id.",Toast.LENGTH_SHORT).show();
            etEmail.requestFocus();
        }
        else if(mobile.equalsIgnoreCase("")) {
            Toast.makeText(context,"Please enter your Mobile Number.",Toast.LENGTH_SHORT).show();
            etMobile.requestFocus();
        }
        else if (!isValidEmail(email)) {
            Toast.makeText(context,"Please enter a valid Email Id.",Toast.LENGTH_SHORT).show();
            etEmail.requestFocus();
        }
        else if(!isValidMobile(mobile)) {
            Toast.makeText(context,"Please enter valid Mobile Number.",Toast.LENGTH_SHORT).show();
            etMobile.requestFocus();
        }
        else{
            condition = true;
        }
        return condition;
    }

    private boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * Uses Android's PHONE pattern, which accepts a leading + and separators such as spaces and
     * dashes, instead of the login screen's ten-digit check.
     */
    private boolean isValidMobile(String phone) {
        if (phone == null)
            return false;
        else
            return Patterns.PHONE.matcher(phone).matches();
    }
}
