/*
 * Shows the final passport step of the registration wizard and submits the collected registration
 * to the server. onCreateView binds views via getRef and then attaches handlers. The Submit button
 * and the keyboard action on the place-of-issue field both run validate and, on success,
 * callLoginApi. Tapping either date field opens a DatePickerDialog that writes a yyyy-MM-dd string
 * into it, and the toolbar's up arrow returns to the previous wizard step. validate copies the
 * four passport values into the shared Constants.registration_pojo, which callLoginApi then reads
 * together with values stored by earlier steps to build a JSON POST sent through the Singleton
 * request queue.
 */
package com.mivenix.raotravel.Registration.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mivenix.raotravel.MainActivity;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Registration.Signup_Screen;
import com.mivenix.raotravel.Singleton;
import com.mivenix.raotravel.Utils.Constants;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportInfoFragment extends Fragment {

    private Button btn_Submit;
    private ImageButton btnNext, btnPrevious;
    /**
     * Obtained in getRef and holds the request queue that callLoginApi adds to, so getRef must run
     * before any submit.
     */
    private Singleton singleton;
    private Toolbar toolbar;
    private RadioGroup rgGender;
    /**
     * Shared by both date pickers; it holds the last formatted date, whichever field set it.
     */
    private String selectDateString;
    /**
     * Set to today's date on every picker tap and used only as the dialog's initial selection.
     */
    private int year, month, day;
    private EditText et_expiry_date, et_passport_issue_date, et_passport_number, et_issue_place;

    /**
     * Reassigned on each date-field tap, so only the most recently opened dialog is referenced.
     */
    DatePickerDialog datePickerDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passport_info, container, false);


        getRef(view);

        et_issue_place.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Runs for any editor action on the place-of-issue field, not only a specific IME
                // action id.
                boolean flag_validate = validate(et_passport_number.getText().toString(),et_passport_issue_date.getText().toString(),
                        et_expiry_date.getText().toString(),et_issue_place.getText().toString(),getActivity());

                // Returning true consumes the action only after a valid submit; on failure, false
                // lets the keyboard handle it as usual.
                if (flag_validate){
                    callLoginApi(getActivity());
                    return true;
                }
                return false;
            }
        });

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean flag_validate = validate(et_passport_number.getText().toString(),et_passport_issue_date.getText().toString(),
                        et_expiry_date.getText().toString(),et_issue_place.getText().toString(),getActivity());
                if (flag_validate){
                    callLoginApi(getActivity());
                }
            }
        });

        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Relies on the toolbar being installed as the action bar above with up enabled; the arrow
        // moves the wizard back and saves none of the field values.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).getWizard().navigatePrevious();
            }
        });

        et_passport_issue_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Calendar myCalendar = Calendar.getInstance();


                Calendar c = Calendar.getInstance();
                // Opens the dialog on today's date; Calendar.MONTH is zero-based, which is what
                // DatePickerDialog expects.
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, month);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        selectDateString = sdf.format(myCalendar.getTime());
                        et_passport_issue_date.setText(selectDateString);
                    }

                };

                datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);

                datePickerDialog.show();
            }
        });


        et_expiry_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar myCalendar = Calendar.getInstance();


                Calendar c = Calendar.getInstance();
                // Same flow as the issue-date picker, but the result goes to the expiry field; the
                // two dates are never compared with each other.
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, month);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        selectDateString = sdf.format(myCalendar.getTime());
                        et_expiry_date.setText(selectDateString);
                    }

                };

                datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);

                datePickerDialog.show();
            }
        });

        return view;
    }

    private void getRef(View view) {
        singleton = Singleton.getInstance();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        et_expiry_date = (EditText) view.findViewById(R.id.et_expiry_date);
        et_passport_issue_date = (EditText) view.findViewById(R.id.et_passport_issue_date);
        et_passport_number = (EditText) view.findViewById(R.id.et_passport_number);
        btn_Submit = (Button) view.findViewById(R.id.btn_submit);
        et_issue_place=(EditText) view.findViewById(R.id.et_passport_issue_place);


    }

    /**
     * Trims only for the emptiness checks, so "  " is rejected, but it stores the untrimmed
     * strings. Fields are checked in the order number, issue date, expiry date, place, and only
     * the first empty one is reported. On success it writes all four values into the shared pojo,
     * which is why callLoginApi must run only after this returns true.
     */
    private boolean validate(String passport_number, String issue_date, String expiry_date, String issue_place, Context context) {
        boolean result = false;
        if (passport_number.trim().equalsIgnoreCase("")) {
            Toast.makeText(context, "Please enter Passport Number", Toast.LENGTH_SHORT).show();
            et_passport_number.requestFocus();
        } else if (issue_date.trim().equalsIgnoreCase("")){
            Toast.makeText(context,"Please enter Issue Date",Toast.LENGTH_SHORT).show();
            et_passport_issue_date.requestFocus();
        }else if (expiry_date.trim().equalsIgnoreCase("")){
            Toast.makeText(context,"Please enter Expiry Date",Toast.LENGTH_SHORT).show();
            et_expiry_date.requestFocus();
        }else if (issue_place.trim().equalsIgnoreCase("")){
            Toast.makeText(context,"Please enter Issue Place",Toast.LENGTH_SHORT).show();
            et_issue_place.requestFocus();
        }
        else {

            Constants.registration_pojo.setPassport_no(passport_number);
            Constants.registration_pojo.setPlace_of_issue(issue_place);
            Constants.registration_pojo.setPassport_expiry(expiry_date);
            Constants.registration_pojo.setPassport_issue(issue_date);
            result = true;
        }
        return result;
    }

    /**
     * Builds the registration body from the fields of Constants.registration_pojo, posts it as
     * JSON, and blocks the screen with a non-cancelable progress dialog until a response or error
     * arrives. Success and server errors are handled mainly in the overridden parse methods.
     * Volley runs these on a worker thread, so they use runOnUiThread for UI work. The listeners
     * run afterwards on the main thread.
     */
    private void callLoginApi(final Context context) {

        System.out.println("Api called");
        final ProgressDialog pDialog = new ProgressDialog(context, R.style.MyTheme);

        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("first_name", Constants.registration_pojo.getFirst_name());
        params.put("last_name", Constants.registration_pojo.getLast_name());
        params.put("dob", Constants.registration_pojo.getDob());
        params.put("email_id", Constants.registration_pojo.getEmail_id());
        // toString() is called on getMobile(), so the mobile value must already be set by an
        // earlier step or this throws NullPointerException.
        params.put("mobile", Constants.registration_pojo.getMobile().toString());
        params.put("password", Constants.registration_pojo.getPassword());
        params.put("meal_type", Constants.registration_pojo.getMeal_type());
        params.put("passport_no", Constants.registration_pojo.getPassport_no());
        params.put("passport_issue", Constants.registration_pojo.getPassport_issue());
        params.put("passport_expiry", Constants.registration_pojo.getPassport_expiry());
        params.put("place_of_issue", Constants.registration_pojo.getPlace_of_issue());
        params.put("gender", Constants.registration_pojo.getGender());
        params.put("trip_id", Constants.registration_pojo.getTrip_id());


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://registration-api.example/user/register", new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", response.toString());
                        pDialog.dismiss();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Either parse method may already have dismissed the dialog, and the isShowing
                // check avoids dismissing it twice.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                VolleyLog.d("Error", "Error: " + error.getMessage());


                NetworkResponse networkResponse = error.networkResponse;
                String error_message = "";
                // Only connection and timeout failures produce a toast here. Server errors with a
                // body are reported by parseNetworkError, and other error types show nothing.
                if (error instanceof NoConnectionError) {
                    error_message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    error_message = "Connection TimeOut! Please check your internet connection.";
                }

                if (error_message != null && !error_message.equalsIgnoreCase("")) {
                    Toast.makeText(context, error_message, Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                System.out.println("Response code from parse Network response is " + response.statusCode + " and data is " + response.toString() + " and data is " + response.data.toString());
                try {
                    // Decodes the raw body as UTF-8 only for logging; Volley's own JSON parsing
                    // happens in the superclass call below.
                    String json = new String(response.data, "UTF-8");
                    System.out.println("Response from parse Network response is " + json);
                    pDialog.dismiss();
                    // Only status 200 leads to the success path; any other 2xx code just falls
                    // through to normal parsing.
                    if (response.statusCode == 200){

                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                Toast.makeText(context,"Registration Successful",Toast.LENGTH_SHORT).show();

                                // Finishing the host activity keeps Back from returning to the
                                // wizard after registration. The activity passed in is used, as
                                // the fragment may have left it while the request ran.
                                Intent intent = new Intent(context, Signup_Screen.class);
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                        });

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The superclass parses the body as JSON; a body that isn't JSON becomes a
                // ParseError delivered to onErrorResponse instead of onResponse.
                return super.parseNetworkResponse(response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {


                // networkResponse is null for failures with no server reply, such as no connection
                // or a timeout; those cases are left to onErrorResponse.
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (networkResponse != null) {
                    String json = "";
                    try {
                        json = new String(networkResponse.data, "UTF-8");

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Network response is " + networkResponse.statusCode + json);
                    try {
                        // Expects a JSON body with an "error" string, so {"error":"..."} shows
                        // that text in a toast. Any other body throws JSONException, which is only
                        // logged.
                        JSONObject jsonObj = new JSONObject(json);
                        final String err_msg = jsonObj.getString("error");


                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(context,err_msg,Toast.LENGTH_SHORT).show();
                            }
                        });


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


                // Returning the superclass result keeps the original error, so onErrorResponse
                // still runs after this.
                return super.parseNetworkError(volleyError);
            }
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares the JSON content type that matches the body built from params.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Enqueues through the shared Singleton; the request runs asynchronously, so this method
        // returns while the dialog is still showing.
        singleton.addToRequestQueue(jsonObjReq, "Registration api calling");


    }


}
