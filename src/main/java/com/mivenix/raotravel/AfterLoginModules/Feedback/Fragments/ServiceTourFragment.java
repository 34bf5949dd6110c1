/*
 * Shows the service-rating step of the feedback wizard: nine radio groups, each scoring one part
 * of the tour from poor to excellent. Every selection is written straight into the shared static
 * Constants.feedbackRequestPojo as a string "1" to "4", so the answers live in that object rather
 * than in this fragment. The toolbar's back arrow and the Continue button only step the host
 * FeedbackActivity's wizard backward or forward; neither validates the form. onCreateView must run
 * getRef before wiring listeners, and the fragment must be hosted by FeedbackActivity, since every
 * handler casts getActivity() to it.
 */
package com.mivenix.raotravel.AfterLoginModules.Feedback.Fragments;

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
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.Constants;

public class ServiceTourFragment extends Fragment {

    /**
     * Bound in getRef from the inflated layout; all of these are null until onCreateView has
     * called it.
     */
    private Toolbar toolbar;
    private RadioGroup rg_indian_airport;
    private RadioGroup rg_meal;
    private RadioGroup rg_foreign_airport;
    private RadioGroup rg_coach;
    private RadioGroup rg_conference_facilities;
    private RadioGroup rg_sightseeing;
    private RadioGroup rg_hotel_check_in;
    private RadioGroup rg_local_guide;
    private RadioGroup rg_tour_manager;
    private Button btn_continue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to container; the fragment framework adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_service_tour, null);
        // Must come before everything below, which dereferences the fields it fills.
        getRef(view);
        ((FeedbackActivity) getActivity()).setSupportActionBar(toolbar);
        ((FeedbackActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((FeedbackActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Toolbar keeps a single navigation listener, so the one set here, after
        // setSupportActionBar, is what the up arrow runs, moving the wizard back one step.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FeedbackActivity) getActivity()).getWizard().navigatePrevious();
            }
        });

        // Any group the user never touched keeps whatever value the shared request already held
        // when the wizard moves on.
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FeedbackActivity) getActivity()).getWizard().navigateNext();
            }
        });

        // All nine groups use one scale: excellent "4", good "3", average "2", poor "1". For
        // example, tapping the good button here calls setCheck_in_indian_airport("3"), replacing
        // any earlier choice, because the group reports each newly checked id.
        rg_indian_airport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // RadioGroup passes -1 when its check is cleared; no case matches that, so the
                // previous score stays in the request.
                switch (i) {

                    case R.id.rb_excellent_indian_airport:
                        // Constants.feedbackRequestPojo must be non-null before the user taps, or
                        // this call throws NullPointerException.
                        Constants.feedbackRequestPojo.setCheck_in_indian_airport("4");
                        break;
                    case R.id.rb_good_indian_airport:
                        Constants.feedbackRequestPojo.setCheck_in_indian_airport("3");
                        break;
                    case R.id.rb_average_indian_airport:
                        Constants.feedbackRequestPojo.setCheck_in_indian_airport("2");
                        break;
                    case R.id.rb_poor_indian_airport:
                        Constants.feedbackRequestPojo.setCheck_in_indian_airport("1");
                        break;

                }
            }
        });

        // Foreign-airport check-in uses the same id-to-score mapping; for example, average stores
        // "2".
        rg_foreign_airport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {

                    case R.id.rb_excellent_foreign_airport:
                        Constants.feedbackRequestPojo.setCheck_in_foreign_airport("4");
                        break;
                    case R.id.rb_good_foreign_airport:
                        Constants.feedbackRequestPojo.setCheck_in_foreign_airport("3");
                        break;
                    case R.id.rb_average_foreign_airport:
                        Constants.feedbackRequestPojo.setCheck_in_foreign_airport("2");
                        break;
                    case R.id.rb_poor_foreign_airport:
                        Constants.feedbackRequestPojo.setCheck_in_foreign_airport("1");
                        break;

                }
            }
        });

        // Hotel check-in score: a single value for the trip, kept apart from the per-hotel ratings
        // in the request's hotel list.
        rg_hotel_check_in.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {

                    case R.id.rb_excellent_hotel_checkin:
                        Constants.feedbackRequestPojo.setCheck_in_hotel("4");
                        break;
                    case R.id.rb_good_hotel_checkin:
                        Constants.feedbackRequestPojo.setCheck_in_hotel("3");
                        break;
                    case R.id.rb_average_hotel_checkin:
                        Constants.feedbackRequestPojo.setCheck_in_hotel("2");
                        break;
                    case R.id.rb_poor_hotel_checkin:
                        Constants.feedbackRequestPojo.setCheck_in_hotel("1");
                        break;

                }
            }
        });

        // Meals: choosing excellent here leaves getMeals() returning "4".
        rg_meal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {

                    case R.id.rb_excellent_meals:
                        Constants.feedbackRequestPojo.setMeals("4");
                        break;
                    case R.id.rb_good_meals:
                        Constants.feedbackRequestPojo.setMeals("3");
                        break;
                    case R.id.rb_average_meals:
                        Constants.feedbackRequestPojo.setMeals("2");
                        break;
                    case R.id.rb_poor_meals:
                        Constants.feedbackRequestPojo.setMeals("1");
                        break;

                }
            }
        });

        // Sightseeing and the groups after it repeat the pattern, and only the button ids and the
        // setter differ, so a new rating needs its own group, ids and case labels added the same
        // way.
        rg_sightseeing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {

                    case R.id.rb_excellent_sightseeing:
                        Constants.feedbackRequestPojo.setSightseeing("4");
                        break;
                    case R.id.rb_good_sightseeing:
                        Constants.feedbackRequestPojo.setSightseeing("3");
                        break;
                    case R.id.rb_average_sightseeing:
                        Constants.feedbackRequestPojo.setSightseeing("2");
                        break;
                    case R.id.rb_poor_sightseeing:
                        Constants.feedbackRequestPojo.setSightseeing("1");
                        break;

                }
            }
        });

        // The conference group's button ids use the short suffix _conference, matching
        // R.id.rg_conference bound in getRef.
        rg_conference_facilities.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {

                    case R.id.rb_excellent_conference:
                        Constants.feedbackRequestPojo.setConference_facilities("4");
                        break;
                    case R.id.rb_good_conference:
                        Constants.feedbackRequestPojo.setConference_facilities("3");
                        break;
                    case R.id.rb_average_conference:
                        Constants.feedbackRequestPojo.setConference_facilities("2");
                        break;
                    case R.id.rb_poor_conference:
                        Constants.feedbackRequestPojo.setConference_facilities("1");
                        break;

                }
            }
        });

        // Coach score; poor stores "1", the lowest value this screen writes.
        rg_coach.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {

                    case R.id.rb_excellent_coach:
                        Constants.feedbackRequestPojo.setCoach("4");
                        break;
                    case R.id.rb_good_coach:
                        Constants.feedbackRequestPojo.setCoach("3");
                        break;
                    case R.id.rb_average_coach:
                        Constants.feedbackRequestPojo.setCoach("2");
                        break;
                    case R.id.rb_poor_coach:
                        Constants.feedbackRequestPojo.setCoach("1");
                        break;

                }
            }
        });

        // Local guide score; checked ids outside the four listed fall through the switch and write
        // nothing.
        rg_local_guide.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {

                    case R.id.rb_excellent_local_guide:
                        Constants.feedbackRequestPojo.setLocal_guide("4");
                        break;
                    case R.id.rb_good_local_guide:
                        Constants.feedbackRequestPojo.setLocal_guide("3");
                        break;
                    case R.id.rb_average_local_guide:
                        Constants.feedbackRequestPojo.setLocal_guide("2");
                        break;
                    case R.id.rb_poor_local_guide:
                        Constants.feedbackRequestPojo.setLocal_guide("1");
                        break;

                }
            }
        });

        // Tour manager score, written to tour_manager; the last of the nine groups wired before
        // the view is returned.
        rg_tour_manager.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {

                    case R.id.rb_excellent_tour_manager:
                        Constants.feedbackRequestPojo.setTour_manager("4");
                        break;
                    case R.id.rb_good_tour_manager:
                        Constants.feedbackRequestPojo.setTour_manager("3");
                        break;
                    case R.id.rb_average_tour_manager:
                        Constants.feedbackRequestPojo.setTour_manager("2");
                        break;
                    case R.id.rb_poor_tour_manager:
                        Constants.feedbackRequestPojo.setTour_manager("1");
                        break;

                }
            }
        });

        // This is the same view getRef searched, so every listener above is attached to the
        // widgets actually shown.
        return view;
    }

    /**
     * Looks up each widget by id in the fragment's own view, not the activity's. Several field
     * names differ from their ids, for example rg_meal is R.id.rg_meals and rg_indian_airport is
     * R.id.rg_indian_airport_checkin. An id missing from the layout leaves its field null, which
     * then fails on first use in onCreateView.
     */
    private void getRef(View view) {
        // Found in this fragment's layout; onCreateView then installs it as the activity's support
        // action bar.
        toolbar = view.findViewById(R.id.toolbar);
        btn_continue = view.findViewById(R.id.btn_service_tour_continue);
        rg_coach = view.findViewById(R.id.rg_coach);
        rg_conference_facilities = view.findViewById(R.id.rg_conference);
        rg_foreign_airport = view.findViewById(R.id.rg_foreign_airport_checkin);
        rg_hotel_check_in = view.findViewById(R.id.rg_hotel_check_in);
        rg_local_guide = view.findViewById(R.id.rg_local_guide);
        rg_indian_airport = view.findViewById(R.id.rg_indian_airport_checkin);
        rg_meal = view.findViewById(R.id.rg_meals);
        rg_sightseeing = view.findViewById(R.id.rg_sightseeing);
        rg_tour_manager = view.findViewById(R.id.rg_tour_manager);
        btn_continue = view.findViewById(R.id.btn_service_tour_continue);
    }


}
