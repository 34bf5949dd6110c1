/*
 * Lets the user pick one meal type in a radio group and, on Next, writes "veg", "non-veg" or
 * "jain" into the shared Constants.registration_pojo before asking the hosting MainActivity's
 * wizard for the next page. The toolbar's back arrow asks the same wizard for the previous page.
 * Both directions go through getWizard(), so the fragment must be hosted by MainActivity for its
 * casts to hold. Nothing is kept in the fragment between clicks: the choice lives only in the
 * radio group until Next succeeds.
 */
package com.mivenix.raotravel.Registration.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.mivenix.raotravel.MainActivity;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.Constants;

/**
 * Registration step for the meal preference: veg, non-veg or jain.
 */
public class MealFragment extends Fragment {

    private Toolbar toolbar;
    private RadioGroup rgMeal;
    private Button btnNext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meal, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        rgMeal = view.findViewById(R.id.rg_meal);
        btnNext = view.findViewById(R.id.btn_meal_next);

        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).getWizard().navigatePrevious();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String meal_type;
                // getCheckedRadioButtonId() gives -1 when no button is checked, and -1 falls to
                // the default branch.
                switch (rgMeal.getCheckedRadioButtonId()) {
                    case R.id.rb_meal_veg:
                        meal_type = "veg";
                        break;
                    case R.id.rb_meal_nonveg:
                        meal_type = "non-veg";
                        break;
                    case R.id.rb_meal_jain:
                        meal_type = "jain";
                        break;
                    default:
                        Toast.makeText(getActivity(), "Please select Meal Type", Toast.LENGTH_SHORT).show();
                        // Returning here leaves meal_type in the shared record unchanged and keeps
                        // the user on this page.
                        return;
                }
                // This is stored before navigateNext, so later pages already see the choice.
                Constants.registration_pojo.setMeal_type(meal_type);
                ((MainActivity) getActivity()).getWizard().navigateNext();
            }
        });

        return view;
    }
}
