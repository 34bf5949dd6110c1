/*
 * Collects passport number, issue date, expiry date and place of issue as one step of a
 * registration wizard hosted by MainActivity. onCreateView inflates the layout, binds the views
 * through getRef and then wires the two arrow buttons. getRef must run first because the listeners
 * read the bound fields. On Next, validate checks the four raw strings, and only when all are
 * non-empty are the values written to the shared Constants.registration_pojo before the wizard
 * advances. Previous moves back without saving anything.
 */
package com.mivenix.raotravel.Registration.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mivenix.raotravel.MainActivity;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.Constants;


public class PassportFragment extends Fragment {
    private ImageButton btnPrevious,btnNext;
    private EditText etPlaceofIssue,etDateofExpiry,etDateofIssue,etPassportNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passport_details, container, false);
        getRef(view);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dateofexpiry = etDateofExpiry.getText().toString();
                String placeofissue = etPlaceofIssue.getText().toString();
                String dateofissue = etDateofIssue.getText().toString();
                String passportnumber = etPassportNumber.getText().toString();

                // Arguments follow validate's parameter order (expiry, issue, place, number), not
                // the order in which validate checks them.
                boolean flagvalidate = validate(dateofexpiry,dateofissue,placeofissue,passportnumber,getActivity());
                if(flagvalidate){
                    // Values are stored only after validation passes, so a rejected tap leaves
                    // earlier pojo values untouched.
                    Constants.registration_pojo.setPassport_no(passportnumber);
                    Constants.registration_pojo.setPassport_expiry(dateofexpiry);
                    Constants.registration_pojo.setPassport_issue(dateofissue);
                    Constants.registration_pojo.setPlace_of_issue(placeofissue);

                    ((MainActivity) getActivity()).getWizard().navigateNext();
                }

            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).getWizard().navigatePrevious();
            }
        });

        return view;
    }

    private void getRef(View view) {
        btnNext= (ImageButton) view.findViewById(R.id.btn_passport_next);
        btnPrevious= (ImageButton) view.findViewById(R.id.btn_passport_previous);
        etDateofExpiry=view.findViewById(R.id.et_date_of_expiry);
        etPassportNumber=view.findViewById(R.id.et_passport_number);
        etDateofIssue=view.findViewById(R.id.et_date_of_issue);
        etPlaceofIssue=view.findViewById(R.id.et_place_of_issue);
    }

    /**
     * Checks the fields in a fixed order (number, issue date, expiry date, place) and reports only
     * the first empty one, with a toast and focus on that field. Strings are not trimmed, so a
     * field holding only spaces, such as "  ", counts as filled. No date format or date range is
     * checked here.
     */
    private boolean validate(String dateofexpiry, String dateofissue, String placeofissue, String passportnumber, Context context) {
        boolean result=false;

        if(passportnumber.equalsIgnoreCase("")){
            Toast.makeText(context,"Please Enter Passport Number", Toast.LENGTH_SHORT).show();
            etPassportNumber.requestFocus();
        }
        else if (dateofissue.equalsIgnoreCase("")){
            Toast.makeText(context,"Please Enter Issue date of Passport", Toast.LENGTH_SHORT).show();
            etDateofIssue.requestFocus();
        }
        else if (dateofexpiry.equalsIgnoreCase("")){
            Toast.makeText(context,"Please Enter Expiry date of Passport", Toast.LENGTH_SHORT).show();
            etDateofExpiry.requestFocus();
        }
        else if (placeofissue.equalsIgnoreCase("")){
            Toast.makeText(context,"Please Enter your Passport's place of Issue", Toast.LENGTH_SHORT).show();
            etPlaceofIssue.requestFocus();
        }
        else{
            result=true;
        }

        return result;
    }
}
