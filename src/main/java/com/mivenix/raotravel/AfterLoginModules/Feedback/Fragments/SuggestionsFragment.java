/*
 * Final wizard step: on submit it copies the suggestions text into the shared request built by the
 * earlier pages, serialises it and posts it. A progress dialog blocks the screen while the call
 * runs and is closed on success and on failure alike. Success shows the server's message and
 * finishes the hosting activity, which ends the wizard; on failure the screen stays open so the
 * user can submit again.
 */
package com.mivenix.raotravel.AfterLoginModules.Feedback.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mivenix.raotravel.AfterLoginModules.Feedback.FeedbackActivity;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.ApiRequest;
import com.mivenix.raotravel.Utils.Constants;

import es.dmoral.toasty.Toasty;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last feedback page: adds the suggestions, sends Constants.feedbackRequestPojo as Gson writes it,
 * and closes the feedback screen once the server has taken it.
 */
public class SuggestionsFragment extends Fragment {

    private Toolbar toolbar;
    private EditText et_suggestions;
    private Button btn_submit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggestions, null);
        toolbar = view.findViewById(R.id.toolbar);
        et_suggestions = view.findViewById(R.id.et_suggestions);
        btn_submit = view.findViewById(R.id.btn_submit_feedback);

        ((FeedbackActivity) getActivity()).setSupportActionBar(toolbar);
        ((FeedbackActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((FeedbackActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FeedbackActivity) getActivity()).getWizard().navigatePrevious();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is set before serialising so the sent JSON includes the latest text,
                // even when it is empty.
                Constants.feedbackRequestPojo.setSuggestions(et_suggestions.getText().toString());
                try {
                    callFeedbackApi(getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    private void callFeedbackApi(final Context context) throws JSONException {
        final ProgressDialog pDialog = new ProgressDialog(context, R.style.MyTheme);
        // The dialog can't be cancelled, so the user can't tap submit again while the request is
        // pending; both response paths below dismiss it.
        pDialog.setCancelable(false);
        pDialog.show();
        new ApiRequest(context, "https://api.travelapp.example/api/feedback", new JSONObject(new Gson().toJson(Constants.feedbackRequestPojo)), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pDialog.dismiss();
                // optString gives an empty message when the response has no message key.
                Toasty.success(context, response.optString("message"), Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }) {
            @Override
            public void deliverError(VolleyError error) {
                pDialog.dismiss();
                super.deliverError(error);
            }
        }.send();
    }
}
