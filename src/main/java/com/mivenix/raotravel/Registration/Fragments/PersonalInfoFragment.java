/*
 * Collects the traveller's personal details and validates them on Next. Only when every check
 * passes does it copy the trimmed field texts and the tracked gender into the shared
 * Constants.registration_pojo and move the hosting MainActivity's wizard forward. getRef must run
 * first in onCreateView, because the toolbar setup and every listener use the views it looks up.
 * Gender is not read from the radio group at submit time: a change listener keeps the gender field
 * in step, and validate treats its empty start value as nothing chosen.
 */
package com.mivenix.raotravel.Registration.Fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.mivenix.raotravel.MainActivity;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * First registration step: name, date of birth, gender, email, mobile and the optional trip id go
 * into Constants.registration_pojo once all required fields are valid.
 */
public class PersonalInfoFragment extends Fragment {

    private Toolbar toolbar;
    private EditText etFirstName, etLastName, etDob, etEmail, etMobile, etTripId;
    private RadioGroup rgGender;
    private Button btnNext;
    /**
     * This stays empty until a gender button is checked, and validate rejects the empty value.
     */
    private String gender = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_info, container, false);
        getRef(view);

        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).getWizard().navigatePrevious();
            }
        });

        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, such as -1 when the group is cleared, matches no case and leaves
                // gender as it was.
                switch (checkedId) {
                    case R.id.rb_male:
                        gender = "male";
                        break;
                    case R.id.rb_female:
                        gender = "female";
                        break;
                    case R.id.rb_other:
                        gender = "other";
                        break;
                }
            }
        });

        etDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on today's date from this calendar, and the picker callback
                // then reuses the same calendar to build the chosen date.
                final Calendar myCalendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Calendar and DatePicker both count months from 0, so month passes
                        // through unchanged. For 2 January 1991 the picker gives (1991, 0, 2) and
                        // the field shows 1991-01-02.
                        myCalendar.set(year, month, dayOfMonth);
                        // Locale.US keeps the digits and separators in this fixed form whatever
                        // the device language is.
                        etDob.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime()));
                    }
                };
                new DatePickerDialog(getActivity(), dateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written to the shared record unless validate passes, so a failed Next
                // leaves whatever the record already held.
                if (validate(getActivity())) {
                    Constants.registration_pojo.setFirst_name(etFirstName.getText().toString().trim());
                    Constants.registration_pojo.setLast_name(etLastName.getText().toString().trim());
                    // The date is stored as the field shows it. validate only requires it to be
                    // non-empty, so typed text is accepted as well as a picked date.
                    Constants.registration_pojo.setDob(etDob.getText().toString());
                    Constants.registration_pojo.setGender(gender);
                    Constants.registration_pojo.setEmail_id(etEmail.getText().toString().trim());
                    Constants.registration_pojo.setMobile(etMobile.getText().toString().trim());
                    // validate does not check the trip id, so an empty string is stored when the
                    // field is left blank.
                    Constants.registration_pojo.setTrip_id(etTripId.getText().toString().trim());
                    ((MainActivity) getActivity()).getWizard().navigateNext();
                }
            }
        });

        return view;
    }

    private void getRef(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        etFirstName = view.findViewById(R.id.et_first_name);
        etLastName = view.findViewById(R.id.et_last_name);
        etDob = view.findViewById(R.id.et_dob);
        rgGender = view.findViewById(R.id.rg_gender);
        etEmail = view.findViewById(R.id.et_email);
        etMobile = view.findViewById(R.id.et_mobile);
        etTripId = view.findViewById(R.id.et_trip_id);
        btnNext = view.findViewById(R.id.btn_personal_info_next);
    }

    /**
     * Checks run in order; the first failure shows a toast and focuses its field. The mobile number
     * must have the 10 digits that LoginFragment accepts.
     */
    private boolean validate(Context context) {
        // This stays false unless the final branch is reached, so each failing check only shows
        // its message and the method returns false.
        boolean result = false;
        String mobile = etMobile.getText().toString().trim();

        if (etFirstName.getText().toString().trim().equals("")) {
            Toast.makeText(context, "Please enter First Name", Toast.LENGTH_SHORT).show();
            etFirstName.requestFocus();
        } else if (etLastName.getText().toString().trim().equals("")) {
            Toast.makeText(context, "Please enter Last Name", Toast.LENGTH_SHORT).show();
            etLastName.requestFocus();
        } else if (etDob.getText().toString().trim().equals("")) {
            // Unlike the failures for the name, email and mobile fields, the date of birth and
            // gender failures move no focus.
            Toast.makeText(context, "Please enter Date of Birth", Toast.LENGTH_SHORT).show();
        } else if (gender.equals("")) {
            Toast.makeText(context, "Please select Gender", Toast.LENGTH_SHORT).show();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()) {
            Toast.makeText(context, "Please enter a valid Email Id.", Toast.LENGTH_SHORT).show();
            etEmail.requestFocus();
        } else if (mobile.length() != 10 || !mobile.matches("[0-9]+")) {
            Toast.makeText(context, "Please enter valid Mobile Number.", Toast.LENGTH_SHORT).show();
            etMobile.requestFocus();
        } else {
            result = true;
        }
        return result;
    }
}
