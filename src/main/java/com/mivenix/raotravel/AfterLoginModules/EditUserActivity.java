/*
 * Shows a form filled with one accompanying traveller's details and posts the edited values to the
 * accompany-user update endpoint with Volley. onCreate reads the login token and selected tour
 * from the LOGIN_PREFS preferences. For non-domestic tours it shows the document section that
 * matches the static Constants.doc_type, then copies the chosen entry of ViewUserAdapter's static
 * list into the widgets. Radio listeners keep the salutation, gender and meal strings in step with
 * the checked buttons. The submit handler copies the text fields into those strings, checks the
 * tour and calls validate before callEditAccompanyUserApi builds the JSON body, and a 200 reply
 * shows a toast and closes the screen.
 */
package com.mivenix.raotravel.AfterLoginModules;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mivenix.raotravel.AfterLoginModules.Adapters.ViewUserAdapter;
import com.mivenix.raotravel.AfterLoginModules.Pojos.UserAccompanyDataResponsePojo;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Singleton;
import com.mivenix.raotravel.Utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Widgets sit beside plain string copies of the form values; validate and the request read only
 * the strings, so the strings must be refreshed from the widgets before each submit.
 */
public class EditUserActivity extends AppCompatActivity{

    private EditText et_fname, et_last_name, et_relation, et_dob, et_passport_place, et_passport_no, et_passport_issuedate, et_passport_expiry, et_aadhar_no, et_voter_id;
    /**
     * meal_type starts as "veg" but is replaced by the loaded user's meal type; api_token and
     * tour_id come from preferences and are null if never stored; accompany_user_id is set only
     * when a list entry is loaded.
     */
    private String passport_no, passport_issue, passport_expiry, fname, lname, relation, accompany_user_id, dob, selectDateString, api_token, tour_id, meal_type = "veg", issue_place;
    private LinearLayout ll_passport_details, ll_aadhar, ll_voter_id;
    private Singleton singleton;
    private RadioGroup rgSalutation, rgGender, rg_meal;
    /**
     * gender has no default and stays null until a user is loaded or a gender button is checked;
     * salutation starts empty, which validate treats as no title chosen.
     */
    private String gender, salutation = "";
    private Button btn_Submit;
    private int year, month, day;
    private UserAccompanyDataResponsePojo userAccompanyDataResponsePojo;
    private Intent i;
    private DatePickerDialog datePickerDialog;
    private SharedPreferences prefs;
    /**
     * Order matters: getRef must run first because every later step in onCreate touches the
     * widgets it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);
        getRef();
        // Token and tour are read once here, so a tour changed in settings while this screen is
        // open is not seen until the activity is created again.
        prefs = getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE);
        api_token = prefs.getString("accessToken", null);
        tour_id = prefs.getString("tour_id", null);
        i = getIntent();

        // For non-domestic tours doc_type 1, 2 or 3 shows the passport, Aadhaar or voter-id
        // section and hides the other two; for domestic tours or any other doc_type the layout's
        // own visibility is kept.
        if(!Constants.is_domestic)
        {
            if(Constants.doc_type == 1)
            {
                ll_voter_id.setVisibility(View.GONE);
                ll_aadhar.setVisibility(View.GONE);
                ll_passport_details.setVisibility(View.VISIBLE);
            }
            else if(Constants.doc_type == 2)
            {
                ll_aadhar.setVisibility(View.VISIBLE);
                ll_voter_id.setVisibility(View.GONE);
                ll_passport_details.setVisibility(View.GONE);
            }
            else if(Constants.doc_type == 3)
            {
                ll_aadhar.setVisibility(View.GONE);
                ll_voter_id.setVisibility(View.VISIBLE);
                ll_passport_details.setVisibility(View.GONE);
            }
        }



        /**
         * This code will update data of a user to UI on the basis of position if position of user/child is selected completely and if the array list is not empty.
         */
        if(i!= null){
            if(i.getExtras() != null){
                // -2 marks a missing position, so any supplied position, even 0, loads a user as
                // long as the shared list is non-empty; the second read's default of 0 never
                // applies because the extra is known to be present.
                if(i.getIntExtra("position",-2) != -2 && ViewUserAdapter.userAccompanyDataResponsePojoArrayList.size() != 0){
                    int pos = i.getIntExtra("position",0);

                    // pos must be a valid index into the static list, for example position 2 needs
                    // at least three entries, or get throws.
                    userAccompanyDataResponsePojo = ViewUserAdapter.userAccompanyDataResponsePojoArrayList.get(pos);
                    accompany_user_id = userAccompanyDataResponsePojo.getAccompany_user_id()+"";
                    // trim is called straight on the salutation, first name and last name, so
                    // these three getters must not return null here.
                    salutation = userAccompanyDataResponsePojo.getSalutation().trim();
                    fname = userAccompanyDataResponsePojo.getFirst_name().trim();
                    lname = userAccompanyDataResponsePojo.getLast_name().trim();
                    dob = userAccompanyDataResponsePojo.getDob();
                    gender = userAccompanyDataResponsePojo.getGender();
                    passport_no = userAccompanyDataResponsePojo.getPassport_no();
                    passport_issue = userAccompanyDataResponsePojo.getPassport_issue_date();
                    passport_expiry = userAccompanyDataResponsePojo.getPassport_expiry_date();
                    relation = userAccompanyDataResponsePojo.getRelation();
                    meal_type = userAccompanyDataResponsePojo.getMeal_type();
                    issue_place = userAccompanyDataResponsePojo.getPassport_place_of_issue();

                    // The radio listeners are attached only further down, so checking buttons here
                    // fires none of them and the "Master" dialog does not appear on load; that is
                    // why salutation, gender and meal_type are also copied straight from the entry
                    // above.
                    if(salutation != null){
                        if(salutation.equalsIgnoreCase("Mr")){
                            rgSalutation.check(R.id.rb_mr);
                        }else if(salutation.equalsIgnoreCase("Master")){
                            rgSalutation.check(R.id.rb_master);
                        }
                        else if(salutation.equalsIgnoreCase("Mrs")){
                            rgSalutation.check(R.id.rb_mrs);
                        }
                        else if(salutation.equalsIgnoreCase("Ms")){
                            rgSalutation.check(R.id.rb_ms);
                        }
                    }
                    et_fname.setText(fname);
                    et_last_name.setText(lname);
                    et_dob.setText(dob);
                    et_passport_no.setText(passport_no);
                    et_passport_issuedate.setText(passport_issue);
                    et_passport_expiry.setText(passport_expiry);
                    et_relation.setText(relation);
                    et_passport_place.setText(issue_place);
                    // Both the Aadhaar and voter-id fields get the same document number; the
                    // request later reads only the field that matches doc_type.
                    et_voter_id.setText(userAccompanyDataResponsePojo.getDocument_type_no());
                    et_aadhar_no.setText(userAccompanyDataResponsePojo.getDocument_type_no());



                    // Matching ignores case, so "Male" checks the male button; an unknown value
                    // leaves no gender button checked while gender keeps the raw value and is
                    // still sent.
                    if(gender != null)
                    {
                        if (gender.equalsIgnoreCase("male")) {
                            rgGender.check(R.id.rb_male);
                        } else if (gender.equalsIgnoreCase("female")) {
                            rgGender.check(R.id.rb_female);
                        } else if (gender.equalsIgnoreCase("other")) {
                            rgGender.check(R.id.rb_other);
                        }
                    }

                    // Meal values are trimmed and compared ignoring case, so " Veg " checks the
                    // veg button, though meal_type keeps the untrimmed value until a button is
                    // checked by the user.
                    if(meal_type != null){
                        if(meal_type.trim().equalsIgnoreCase("veg")){
                            rg_meal.check(R.id.rb_meal_veg);
                        }else if(meal_type.trim().equalsIgnoreCase("non-veg")){
                            rg_meal.check(R.id.rb_meal_nonveg);
                        }
                        else if(meal_type.trim().equalsIgnoreCase("jain")){
                            rg_meal.check(R.id.rb_meal_jain);
                        }
                    }
                }
            }
        }


        /**
         * This button takes data from ui and on the basis of selected Tour on setting screen and again call the api for the accompany user.
         */
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected gender is taken from the gender string set by the listener, not
                // from this group.
                rgGender = findViewById(R.id.rg_gender);
                // Texts are copied into the shared strings at submit time; the Aadhaar and
                // voter-id numbers are read from their widgets only when the request body is
                // built.
                fname = et_fname.getText().toString();
                lname = et_last_name.getText().toString();
                dob = et_dob.getText().toString();

                passport_no = et_passport_no.getText().toString();
                passport_issue = et_passport_issuedate.getText().toString();
                passport_expiry = et_passport_expiry.getText().toString();
                issue_place = et_passport_place.getText().toString();
                relation = et_relation.getText().toString();


                    // A null tour id or "0" counts as no tour chosen, so nothing is validated or
                    // sent and the user is pointed to settings.
                    if (tour_id != null && !tour_id.equals("0")) {
                        if (validate(EditUserActivity.this)) {
                            callEditAccompanyUserApi(EditUserActivity.this);
                        }
                    } else {
                        Toasty.info(EditUserActivity.this, "Please select tour from settings").show();
                    }
                }

        });

        /** Stores the salutation of the checked radio button; the "Master" title shows an age hint. **/

        rgSalutation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId){
                switch (checkedId){
                    case R.id.rb_mr:
                        salutation = "Mr";
                        break;
                    case R.id.rb_ms:
                        salutation = "Ms";
                        break;
                    case R.id.rb_mrs:
                        salutation = "Mrs";
                        break;
                    case R.id.rb_master:
                        salutation = "Master";
                        // The dialog only informs: both buttons just close it, and salutation
                        // stays "Master" whichever is pressed.
                        new AlertDialog.Builder(EditUserActivity.this)
                                .setTitle("Alert")
                                .setMessage("Please select this title only if the user is below 12 years.")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setIcon(R.mipmap.ic_launcher)
                                .show();
                        break;
                }
            }
        });

        /** Stores the meal type of the checked radio button. **/

        rg_meal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids outside the three cases leave meal_type unchanged, so it keeps its last
                // value.
                switch (checkedId){
                    case R.id.rb_meal_veg:
                        meal_type = "veg";
                        break;
                    case R.id.rb_meal_nonveg:
                        meal_type = "non-veg";
                        break;
                    case R.id.rb_meal_jain:
                        meal_type = "jain";
                        break;
                }
            }
        });

        /** Stores the gender of the checked radio button. **/

        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId){
                // Only the three known buttons change gender; the stored words are lower case,
                // matching the values compared when a user is loaded.
                switch (checkedId){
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

    }

    /**
     * Getting reference of each widget.
     */

    private void getRef() {
        et_aadhar_no = findViewById(R.id.et_aadhaar_no_settings);
        et_voter_id = findViewById(R.id.et_voter_id_settings);
        ll_aadhar = findViewById(R.id.ll_aadhar_details_settings);
        ll_voter_id=  findViewById(R.id.ll_voterid_details_settings);
        rg_meal = findViewById(R.id.rg_meal);
        rgSalutation = findViewById(R.id.rg_salutation);
        // The shared request queue holder is fetched here, so callEditAccompanyUserApi relies on
        // getRef having run in onCreate.
        singleton = Singleton.getInstance();
        ll_passport_details = findViewById(R.id.ll_passport_details_add_user);
        et_relation = findViewById(R.id.et_relation);
        et_fname = findViewById(R.id.et_add_user_first_name);
        et_last_name = findViewById(R.id.et_add_user_last_name);
        et_dob = findViewById(R.id.et_add_user_dob);
        et_passport_place = findViewById(R.id.et_passport_issue_place);
        rgGender = findViewById(R.id.rg_gender);
        et_passport_no = findViewById(R.id.et_passport_number);
        et_passport_issuedate = findViewById(R.id.et_passport_issue_date);
        et_passport_expiry = findViewById(R.id.et_expiry_date);
        btn_Submit = findViewById(R.id.btn_add_user);
    }


    /**
     * Validation methods
     */
    private boolean validate(Context cntx) {

        // Fields are checked in order and the first blank one stops the chain with a single error
        // toast and focus on its field; the title has no field to focus. True comes back only when
        // title, first name, last name and date of birth are all non-blank; passport and document
        // fields are not checked.
        boolean valid = false;

        // Each value is trimmed first, so input of only spaces counts as empty.
        if(salutation.trim().equals(""))
        {
            Toasty.error(cntx,"Please select title", Toast.LENGTH_SHORT).show();
        }
        else if(fname.trim().equalsIgnoreCase(""))
        {
            Toasty.error(cntx,"Please enter first name",Toast.LENGTH_SHORT).show();
            et_fname.requestFocus();
        }
        else if(lname.trim().equalsIgnoreCase(""))
        {
            Toasty.error(cntx,"Please enter last name",Toast.LENGTH_SHORT).show();
            et_last_name.requestFocus();
        }

        else if(dob.trim().equalsIgnoreCase(""))
        {
            Toasty.error(cntx,"please enter date of birth",Toast.LENGTH_SHORT).show();
            et_dob.requestFocus();
        }
        else
        {
            valid= true;
        }




        return valid;
    }


    /**
     * Volley call that updates an accompany user of the account.
     */



    private void callEditAccompanyUserApi(final Context context){

        System.out.println("Api called");

        // The dialog cannot be cancelled, so the screen stays blocked until a response or error
        // path dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(context, R.style.MyTheme);
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pDialog.setCancelable(false);
        pDialog.show();

        // Values are the strings as they stand at submit time; accompany_user_id is the text of
        // the loaded entry's id.
        Map<String, String> params = new HashMap<>();
        params.put("salutation", salutation);
        params.put("accompany_user_id", accompany_user_id);
        params.put("last_name", lname);
        params.put("dob", dob);
        params.put("gender", gender);
        params.put("first_name", fname);
        params.put("relation", relation);
        params.put("tour_id", tour_id);
        params.put("meal_type", meal_type);


        // Document fields are added only for non-domestic tours with a doc_type other than 0;
        // document_type_id carries the number as text, so doc_type 2 is sent as "2".
        if(!Constants.is_domestic)
        {
            if(Constants.doc_type != 0) {
                params.put("document_type_id", Constants.doc_type+"");

                if (Constants.doc_type == 1) {
                    params.put("passport_issue", passport_issue);
                    params.put("passport_expiry", passport_expiry);
                    params.put("passport_place_of_issue", issue_place);
                    params.put("passport_no", passport_no);
                    // For passports the passport number is sent twice, as passport_no and again as
                    // document_type_no, next to the issue date, expiry date and place.
                    params.put("document_type_no", passport_no);
                } else if (Constants.doc_type == 2) {
                    params.put("document_type_no", et_aadhar_no.getText().toString());
                } else if (Constants.doc_type == 3) {
                    params.put("document_type_no", et_voter_id.getText().toString());
                }
            }
        }


        // The params map becomes the JSON body. This listener only logs and dismisses; the success
        // toast and closing of the screen come from parseNetworkResponse.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/accompany/user/update"
                , new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if(response != null)
                        {
                            Log.d("Response",response.toString());
                        }

                        pDialog.dismiss();
                    }
                },


                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        /**
                         * Catching errors related to volley such as slow internet, no connection,etc
                         */
                        if(pDialog != null && pDialog.isShowing())
                        {
                            pDialog.dismiss();
                        }

                        // Only no-connection and timeout errors get a message here; replies with
                        // an error body are reported by parseNetworkError, and any other error
                        // shows nothing.
                        String errmsg="";
                        if(error instanceof NoConnectionError)
                        {
                            errmsg = "Cannot connect to Internet...Please check your connection!";
                        }
                        else if(error instanceof TimeoutError)
                        {
                            errmsg="Connection TimeOut! Please check your internet connection.";
                        }

                        if(!errmsg.equalsIgnoreCase("")) {
                            Toasty.error(EditUserActivity.this, errmsg, Toast.LENGTH_SHORT).show();
                        }



                    }

                }){
            // Volley calls this on its worker thread before the listener, so UI work is posted
            // with runOnUiThread; a 200 status shows the success toast and finishes the activity,
            // while other statuses are only logged.
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                if(response !=  null){
                    System.out.println("Response code from parse Network response is "+response.statusCode+" and data is "+response.toString()+" and data is "+response.data.toString());

                    try {
                        // The decoded text serves only for logging; the superclass parses the raw
                        // bytes again to build the JSONObject handed to the listener.
                        String json = new String(response.data, "UTF-8");
                        System.out.println("Response from parse Network response is "+json);
                        pDialog.dismiss();
                        if(response.statusCode == 200){

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.success(EditUserActivity.this,"User edited successfully",Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                // If the body is not valid JSON the superclass returns an error, so the error
                // listener runs even after a 200 status has already shown success.
                return super.parseNetworkResponse(response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // networkResponse is null when no reply arrived, as with no connection or a
                // timeout; then only the error listener's messages apply.
                NetworkResponse response = volleyError.networkResponse;
                if(pDialog != null && pDialog.isShowing())
                {
                    pDialog.dismiss();
                }




                if(response != null){
                    String data = "";
                    try {
                        data = new String(response.data,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Network response is "+response.statusCode+data);
                    try {
                        // The error body is expected to be a JSON object with an "error" string;
                        // if it is not JSON or lacks that key, the exception is printed and no
                        // toast is shown.
                        JSONObject errorJsObj = new JSONObject(data);
                        final String errorString = errorJsObj.getString("error");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(EditUserActivity.this, errorString, Toast.LENGTH_SHORT).show();

                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // The error is returned unchanged so Volley passes it to the error listener, which
                // dismisses only if the dialog is still showing.
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/json; charset=utf-8");
                params.put("Authorization", api_token);

                return params;
            }
        };

        // The first attempt waits 50000 ms and one retry follows; with multiplier 1.0 the retry
        // timeout grows by 50000 × 1.0 to 100000 ms, so a silent server can keep the dialog up for
        // about 150 seconds.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Queues the request on the queue held by Singleton; the call returns at once and results
        // arrive only through the callbacks above.
        singleton.addToRequestQueue(jsonObjReq, "Calling Edit User Api");
    }


}
