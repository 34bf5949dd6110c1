/*
 * Fills the home header from the first stored itinerary record when at least one exists, and
 * otherwise greets the user by the name saved at login. It also hides the toolbar's add button,
 * which the activity's list screens may have made visible.
 */
package com.mivenix.raotravel.AfterLoginModules.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.raotravel.AfterLoginModules.Pojos.ItenaryResponsePojo;
import com.mivenix.raotravel.R;
import com.squareup.picasso.Picasso;

/**
 * The landing screen: the stored tour's name and header image, which HomeFragment saves with the
 * itinerary, or a welcome line with the user's first name when no tour is stored.
 */
public class NewHomeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_home, container, false);
        // The toolbar belongs to the activity, so the button stays visible from a previous screen
        // unless it is hidden here.
        getActivity().findViewById(R.id.toolbar).findViewById(R.id.iv_add).setVisibility(View.GONE);
        TextView tv_header_name = (TextView) v.findViewById(R.id.tv_header_name);
        if (ItenaryResponsePojo.count(ItenaryResponsePojo.class) != 0) {
            ItenaryResponsePojo itenaryResponsePojo = ItenaryResponsePojo.first(ItenaryResponsePojo.class);
            tv_header_name.setText(itenaryResponsePojo.getHeader_name());
            // A null or blank image url skips loading, leaving the image view as the layout sets
            // it.
            if (itenaryResponsePojo.getHeader_image() != null && !itenaryResponsePojo.getHeader_image().trim().equals("")) {
                Picasso.with(getActivity()).load(itenaryResponsePojo.getHeader_image()).fit().centerCrop().into((ImageView) v.findViewById(R.id.iv_header_image));
            }
        } else {
            // With no saved name this shows "Welcome, " alone.
            tv_header_name.setText("Welcome, " + getActivity().getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE).getString("name", ""));
        }
        return v;
    }
}
