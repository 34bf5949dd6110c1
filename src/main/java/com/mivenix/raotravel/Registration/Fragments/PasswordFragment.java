/*
 * Collects and confirms a password as one step of the registration wizard. onCreateView binds
 * views through getRef and sets one click handler. When validate accepts the two entries, the
 * password is saved into the shared Constants.registration_pojo, the wizard moves to the next
 * step, and callRegisterApi posts a registration request through the Singleton queue. trimMessage
 * reads one string value out of a JSON text.
 */
package com.mivenix.raotravel.Registration.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mivenix.raotravel.MainActivity;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Singleton;
import com.mivenix.raotravel.Utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordFragment extends Fragment {
    private ImageButton btnNext;
    private Singleton singleton;
    private EditText etpassword, etconfirmpassword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password, container, false);
        getRef(view);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = etpassword.getText().toString();
                String confirmpass = etconfirmpassword.getText().toString();
                boolean validateflag = validate(pass,confirmpass,getActivity());
                if (validateflag){
                    // The pojo is updated before navigating so the next step sees the password;
                    // the request is queued after navigation and completes asynchronously.
                    Constants.registration_pojo.setPassword(pass);
                    ((MainActivity) getActivity()).getWizard().navigateNext();

                    callRegisterApi(getActivity());
                }

            }
        });

        return view;
    }

    private void getRef(View view) {
        singleton = Singleton.getInstance();

        btnNext = (ImageButton) view.findViewById(R.id.btn_password_previous);
        etpassword=view.findViewById(R.id.et_Password);
        etconfirmpassword=view.findViewById(R.id.et_confirm_password);
    }

    /**
     * Checks in order for an empty password, an empty confirmation, then a mismatch. The
     * comparison is case-sensitive and untrimmed, so "Abc" and "abc" differ, and a single space
     * counts as filled. On a mismatch both fields are cleared and focus returns to the first one,
     * so the user retypes both.
     */
    private boolean validate(String password, String confirmPassword, Context context) {
        boolean result=false;

        if(password.equalsIgnoreCase("")){
            Toast.makeText(context,"Enter Password",Toast.LENGTH_SHORT).show();
            etpassword.requestFocus();
        }

        else if(confirmPassword.equalsIgnoreCase("")){
            Toast.makeText(context,"Confirm your Password",Toast.LENGTH_SHORT).show();
            etconfirmpassword.requestFocus();
        }

        else if(!password.equals(confirmPassword)){
            Toast.makeText(context,"Password don't match, try again.",Toast.LENGTH_SHORT).show();
            etpassword.setText("");
            etconfirmpassword.setText("");
            etpassword.requestFocus();
        }

        else {
            result=true;
        }

        return result;
    }


    /**
     * Shows a "Loading..." dialog, posts the map as a JSON body, and dismisses the dialog in both
     * the response and error listeners. The response is only logged, and errors show nothing to
     * the user.
     */
    private void callRegisterApi(Context context) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("first_name","Test");
        params.put("last_name","User");
        params.put("dob","1990-10-05");
        params.put("gender","male");
        params.put("email_id","test.user@mail.example");
        params.put("mobile","5550100123");
        params.put("password","1234");
        params.put("meal_type","veg");
        params.put("passport_no","abcd123");
        params.put("passport_issue","2010-10-05");
        params.put("passport_expiry","2020-10-05");
        params.put("place_of_issue","kalyan");

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://dev-tunnel.example/user/register", new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", response.toString());
                        pDialog.dismiss();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error", "Error: " + error.getMessage());
                pDialog.dismiss();
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares the JSON content type that matches the body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Enqueues on the shared queue; the call returns at once while the request runs in the
        // background.
        singleton.addToRequestQueue(jsonObjReq, "register api calling");



    }

    /**
     * Parses json and returns the string stored under key. Malformed JSON and a missing key both
     * raise JSONException, which is logged and turned into null, so callers must handle a null
     * result.
     */
    public String trimMessage(String json, String key){
        String trimmedString = null;

        try{
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch(JSONException e){
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }


}
