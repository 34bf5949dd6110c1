/*
 * First step of the feedback wizard in FeedbackActivity: it starts the shared request that later
 * steps fill in and send, then records the choices of two radio groups into it. Answers are kept
 * only in Constants.feedbackRequestPojo, not in this fragment, so the request outlives the page as
 * the wizard moves on. The toolbar's up arrow and the continue button only move the wizard back or
 * forward, and neither checks that a choice was made.
 */
package com.mivenix.raotravel.AfterLoginModules.Feedback.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.mivenix.raotravel.AfterLoginModules.Feedback.FeedbackActivity;
import com.mivenix.raotravel.AfterLoginModules.Feedback.Fragments.Pojos.FeedbackRequestPojo;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.Constants;

/**
 * First feedback page: starts a new request for the saved tour and asks for the overall tour rating
 * ("4" excellent to "1" poor, as ServiceTourFragment rates) and whether the user would recommend
 * the tour.
 */
public class FeedbackMainFragment extends Fragment {

    private Toolbar toolbar;
    private RadioGroup rg_tour_rating, rg_recommendation;
    private Button btn_continue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_main, null);
        getRef(view);

        // This runs on every creation of this view, so coming back to a recreated page replaces
        // the shared request and drops any answers already stored in it.
        Constants.feedbackRequestPojo = new FeedbackRequestPojo();
        // The tour id comes from the login preferences and is null when none was saved.
        Constants.feedbackRequestPojo.setTour_id(getActivity().getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE).getString("tour_id", null));

        ((FeedbackActivity) getActivity()).setSupportActionBar(toolbar);
        ((FeedbackActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((FeedbackActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FeedbackActivity) getActivity()).getWizard().navigatePrevious();
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FeedbackActivity) getActivity()).getWizard().navigateNext();
            }
        });

        rg_tour_rating.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Ids map to the rating strings, so checking rb_good_tour_rating stores "3"; an id
                // outside the four cases leaves the stored rating unchanged.
                switch (i) {
                    case R.id.rb_excellent_tour_rating:
                        Constants.feedbackRequestPojo.setTour_rating("4");
                        break;
                    case R.id.rb_good_tour_rating:
                        Constants.feedbackRequestPojo.setTour_rating("3");
                        break;
                    case R.id.rb_average_tour_rating:
                        Constants.feedbackRequestPojo.setTour_rating("2");
                        break;
                    case R.id.rb_poor_tour_rating:
                        Constants.feedbackRequestPojo.setTour_rating("1");
                        break;
                }
            }
        });

        rg_recommendation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Stores "yes" or "no"; until a button is checked, the setter is not called for
                // this request.
                switch (i) {
                    case R.id.rb_recommend_yes:
                        Constants.feedbackRequestPojo.setRecommendation("yes");
                        break;
                    case R.id.rb_recommend_no:
                        Constants.feedbackRequestPojo.setRecommendation("no");
                        break;
                }
            }
        });

        return view;
    }

    /**
     * This must run before the listeners above are set, since they are attached to the views it
     * looks up.
     */
    private void getRef(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        rg_tour_rating = view.findViewById(R.id.rg_tour_rating);
        rg_recommendation = view.findViewById(R.id.rg_recommendation);
        btn_continue = view.findViewById(R.id.btn_feedback_main_continue);
    }
}
