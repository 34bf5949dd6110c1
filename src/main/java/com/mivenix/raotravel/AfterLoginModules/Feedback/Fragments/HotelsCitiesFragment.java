/*
 * Collects ratings and names for up to five hotels, one per city, plus a comment, as one wizard
 * page writing into the shared static Constants.feedbackRequestPojo. Each time the view is
 * created, getRef replaces the request's hotel list with five empty entries and binds the views.
 * Each radio group listener then writes a rating into its fixed list slot as soon as a choice
 * changes. The Continue button copies the five names and the comment into the same request before
 * moving the wizard forward, while the toolbar's back action moves backward without copying the
 * typed text.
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
import android.widget.EditText;
import android.widget.RadioGroup;

import com.mivenix.raotravel.AfterLoginModules.Feedback.FeedbackActivity;
import com.mivenix.raotravel.AfterLoginModules.Feedback.Fragments.Pojos.FeedbackHotelRequestPojo;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.Constants;

import java.util.ArrayList;

/**
 * Must be hosted by FeedbackActivity: onCreateView and both click handlers cast getActivity() to
 * it, which throws ClassCastException under any other host.
 */
public class HotelsCitiesFragment extends Fragment {

    /**
     * Groups one through five map to indices 0 through 4 of the request's hotel list.
     */
    private RadioGroup rg_hotel_city_one,rg_hotel_city_two,rg_hotel_city_three,rg_hotel_city_four,rg_hotel_city_five;

    private EditText et_hotel_city_one,et_hotel_city_two,et_hotel_city_three,et_hotel_city_four,et_hotel_city_five,et_comments;

    private Button btn_continue;
    private Toolbar toolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotels_cities, null);

        // getRef must run before the listeners below are set, because it both finds the views and
        // fills the list slots 0 to 4 that every listener indexes; without it get(0) on the list
        // would throw.
        getRef(view);

        ((FeedbackActivity) getActivity()).setSupportActionBar(toolbar);
        ((FeedbackActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((FeedbackActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Ratings are stored as strings on a four-step scale: excellent "4", good "3", average
        // "2", poor "1". For example, tapping good in the first group sets slot 0's rating to "3",
        // and a later tap on poor overwrites it with "1".
        rg_hotel_city_one.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_excellent_hotel_city_one:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(0).setHotel_rating("4");
                        break;
                    case R.id.rb_good_hotel_city_one:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(0).setHotel_rating("3");
                        break;
                    case R.id.rb_average_hotel_city_one:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(0).setHotel_rating("2");
                        break;
                    case R.id.rb_poor_hotel_city_one:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(0).setHotel_rating("1");
                        break;

                    // Any other id, including -1 when the group's selection is cleared, leaves the
                    // stored rating as it was.
                    default:
                        break;
                }
            }
        });
        // Same mapping as the first group, written to slot 1.
        rg_hotel_city_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_excellent_hotel_city_two:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(1).setHotel_rating("4");

                        break;
                    case R.id.rb_good_hotel_city_two:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(1).setHotel_rating("3");

                        break;
                    case R.id.rb_average_hotel_city_two:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(1).setHotel_rating("2");

                        break;
                    case R.id.rb_poor_hotel_city_two:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(1).setHotel_rating("1");

                        break;

                    default:
                        break;
                }
            }
        });
        // Same mapping, written to slot 2.
        rg_hotel_city_three.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_excellent_hotel_city_three:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(2).setHotel_rating("4");
                        break;
                    case R.id.rb_good_hotel_city_three:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(2).setHotel_rating("3");
                        break;
                    case R.id.rb_average_hotel_city_three:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(2).setHotel_rating("2");
                        break;
                    case R.id.rb_poor_hotel_city_three:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(2).setHotel_rating("1");
                        break;

                    default:
                        break;
                }
            }
        });
        // Same mapping, written to slot 3.
        rg_hotel_city_four.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_excellent_hotel_city_four:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(3).setHotel_rating("4");
                        break;
                    case R.id.rb_good_hotel_city_four:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(3).setHotel_rating("3");
                        break;
                    case R.id.rb_average_hotel_city_four:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(3).setHotel_rating("2");
                        break;
                    case R.id.rb_poor_hotel_city_four:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(3).setHotel_rating("1");
                        break;

                    default:
                        break;
                }
            }
        });
        // Same mapping, written to slot 4.
        rg_hotel_city_five.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_excellent_hotel_city_five:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(4).setHotel_rating("4");
                        break;
                    case R.id.rb_good_hotel_city_five:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(4).setHotel_rating("3");
                        break;
                    case R.id.rb_average_hotel_city_five:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(4).setHotel_rating("2");
                        break;
                    case R.id.rb_poor_hotel_city_five:
                        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(4).setHotel_rating("1");
                        break;

                    default:
                        break;
                }
            }
        });

        // Names and the comment are copied only here, so text typed on this page reaches the
        // request only when the user continues; an empty field stores an empty string, not null.
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field order matches slot order: field one goes to slot 0, and so on up to field
                // five in slot 4.
                Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(0).setHotel_name(et_hotel_city_one.getText().toString());
                Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(1).setHotel_name(et_hotel_city_two.getText().toString());
                Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(2).setHotel_name(et_hotel_city_three.getText().toString());
                Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(3).setHotel_name(et_hotel_city_four.getText().toString());
                Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().get(4).setHotel_name(et_hotel_city_five.getText().toString());
                Constants.feedbackRequestPojo.setComments(et_comments.getText().toString());

                ((FeedbackActivity) getActivity()).getWizard().navigateNext();
            }
        });
        // Back moves the wizard to the previous page without copying names or the comment; ratings
        // already chosen stay in the list until getRef runs again and replaces it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FeedbackActivity) getActivity()).getWizard().navigatePrevious();

            }
        });
        return view;
    }


    /**
     * Resets this page's part of the shared request and looks up every view the page uses. Calling
     * it again, as happens each time the view is recreated, discards any earlier hotel ratings and
     * names.
     */
    private void getRef(View view) {

        // A new empty list is set first, so each add(index, ...) below lands at the current size:
        // index 0 into size 0, then 1 into size 1, and so on up to 4; an index above the size
        // would throw IndexOutOfBoundsException.
        Constants.feedbackRequestPojo.setFeedbackHotelRequestPojos(new ArrayList<>());

        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().add(0,new FeedbackHotelRequestPojo());
        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().add(1,new FeedbackHotelRequestPojo());
        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().add(2,new FeedbackHotelRequestPojo());
        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().add(3,new FeedbackHotelRequestPojo());
        Constants.feedbackRequestPojo.getFeedbackHotelRequestPojos().add(4,new FeedbackHotelRequestPojo());

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        btn_continue = (Button) view.findViewById(R.id.btn_hotels_cities_continue);
        et_hotel_city_one = (EditText) view.findViewById(R.id.et_hotel_city_one);
        et_hotel_city_two = (EditText) view.findViewById(R.id.et_hotel_city_two);
        et_hotel_city_three = (EditText) view.findViewById(R.id.et_hotel_city_three);
        et_hotel_city_four = (EditText) view.findViewById(R.id.et_hotel_city_four);
        et_hotel_city_five = (EditText) view.findViewById(R.id.et_hotel_city_five);
        et_comments = (EditText) view.findViewById(R.id.et_comments_hotel_city);

        // Fields start blank, matching the empty hotel entries just created.
        et_comments.setText("");
        et_hotel_city_five.setText("");
        et_hotel_city_four.setText("");
        et_hotel_city_three.setText("");
        et_hotel_city_two.setText("");
        et_hotel_city_one.setText("");

        // The radio groups are only looked up here; their listeners are attached in onCreateView
        // after this returns.
        rg_hotel_city_five = (RadioGroup) view.findViewById(R.id.rg_hotel_city_five);
        rg_hotel_city_four = (RadioGroup) view.findViewById(R.id.rg_hotel_city_four);
        rg_hotel_city_three = (RadioGroup) view.findViewById(R.id.rg_hotel_city_three);
        rg_hotel_city_two = (RadioGroup) view.findViewById(R.id.rg_hotel_city_two);
        rg_hotel_city_one = (RadioGroup) view.findViewById(R.id.rg_hotel_city_one);
    }
}
