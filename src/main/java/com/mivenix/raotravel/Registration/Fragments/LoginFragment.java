/*
 * Drives the login screen: it reads an email-or-mobile identifier and a password, checks them
 * locally, then posts them with the device's telephony ID and a Firebase push token to a login
 * endpoint through Volley. The keyboard done/enter action and the login button run the same
 * sequence: confirm the phone-state permission on API 23 and later, read the device ID, validate
 * the fields, resolve the push token from default preferences or Firebase, then call callLoginApi.
 * On a 200 status, the request's parseNetworkResponse writes the returned profile and API token
 * into LOGIN_PREFS and opens the home screen. parseNetworkError and the error listener report
 * failures as toasts. mActivity is set in onAttach and must exist before onCreateView runs,
 * because getRef copies it into context and every handler uses it.
 */
package com.mivenix.raotravel.Registration.Fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.mivenix.raotravel.AfterLoginModules.HomeScreenActivity;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Registration.ForgotPasswordActivity;
import com.mivenix.raotravel.Registration.Login_Response_Pojo;
import com.mivenix.raotravel.Singleton;
import com.mivenix.raotravel.Utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {

    private Toolbar toolbar;
    private EditText etEmailorNumber,etPassword;
    private Button btnLogin;
    private TextView tv_forgot_password;
    /**
     * Host activity captured in onAttachToContext. It is the context for toasts, preferences,
     * permission checks and UI-thread posts, and getRef also copies it into context.
     */
    Activity mActivity;
    private Context context;
    private SharedPreferences loginSharedPrefs;
    private SharedPreferences.Editor editor;
    /**
     * Device ID read from TelephonyManager by the two login triggers. callLoginApi stores it in
     * LOGIN_PREFS and sends it as device_uuid.
     */
    private String uuid;
    /**
     * Set to true once checkReadPhoneState reports the permission granted. Nothing in this class
     * sets it back to false for this fragment instance.
     */
    private boolean flagpermission_phone=false;


    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = "Firbase id login";
    /**
     * Shared between onErrorResponse and the runnable it posts to the UI thread. An empty value
     * means no toast.
     */
    private String message="";
    private Singleton singleton;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_login_screen, container, false);
        getRef(view);

        // On API 23+, checkReadPhoneState both tests READ_PHONE_STATE and, when it is missing,
        // requests it. On older versions the flag stays false, but the handlers' version test lets
        // them through anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkReadPhoneState()) {
                ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE);
            }
            else{
                flagpermission_phone=true;
            }
        }

        tv_forgot_password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(mActivity, ForgotPasswordActivity.class);
                startActivity(i);

            }
        });

        // Keyboard path: runs the same login flow as the button when the password field's IME
        // action fires.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Rechecks at submit time, so a permission granted after onCreateView (through the
                // dialog that checkReadPhoneState opened) is picked up.
                if (checkReadPhoneState()) {
                    flagpermission_phone=true;
                }


                // Passes when the permission is known granted on API 23+, or on any older API,
                // where it is granted at install.
                if((flagpermission_phone && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    // Enter key or the IME "done" action
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        // Cleared if reading the device ID throws; a cleared flag skips validation
                        // and the request.
                        boolean flag=true;
                        try {
                            final TelephonyManager telephonyManager = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
                            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                // Without the permission getDeviceId throws, which is handled below
                            }
                            // The ID is kept in the uuid field, where callLoginApi reads it.
                            uuid = telephonyManager.getDeviceId();
                        }
                        catch(Exception e){
                            flag =false;
                            Toasty.info(mActivity, "Please give Read Phone State Permission", Toast.LENGTH_SHORT).show();
                        }

                        if(flag) {
                            // Here the password is passed untrimmed. validate trims it only for
                            // its empty check, and callLoginApi sends the field text untrimmed on
                            // both paths.
                            boolean flag_validate=validate(etEmailorNumber.getText().toString().trim(),etPassword.getText().toString(),context);

                            if (flag_validate) {

                                System.out.println("Button click called");
                                loginSharedPrefs = context.getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE);
                                editor = loginSharedPrefs.edit();
                                // Copies any API token saved by an earlier successful login (see
                                // parseNetworkResponse) into the shared Constants before the
                                // request.
                                final String accessToken = loginSharedPrefs.getString("accessToken", null);
                                Constants.accessToken = accessToken;

                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                                // Push token cached under tokenToServer in default preferences. If
                                // it is absent, Firebase is asked directly and the result is
                                // cached there for later logins.
                                Constants.GCM_REG_ID = prefs.getString("tokenToServer", null);

                                if (Constants.GCM_REG_ID != null) {
                                    System.out.println("GCM Token is " + Constants.GCM_REG_ID);
                                    callLoginApi(context);
                                }
                                else {
                                    // A null token, whether Firebase has not issued one yet or
                                    // threw, leads to the error toast and no request.
                                    if(getFCMToken()!=null) {
                                        prefs.edit().putString("tokenToServer",getFCMToken()).apply();
                                        Constants.GCM_REG_ID=getFCMToken();
                                        callLoginApi(context);
                                    }
                                    else {
                                        Toasty.error(mActivity, "Sorry, something went wrong, Please re install the app").show();
                                    }

                                }

                            }

                        }
                    }
                }
                else{
                    Toasty.info(mActivity, "Please give Phone Permission and try again", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the IME action unconsumed, so the framework's default
                // handling for the action still runs.
                return false;
            }
        });
        // Button path: same sequence as the editor action, but it trims the password before
        // validation. It also returns without a toast if the permission is not granted just before
        // the device ID is read.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean flag=true;

                if (checkReadPhoneState()) {
                    flagpermission_phone=true;
                }






                if((flagpermission_phone && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    try {
                        final TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
                        // Ends the click with no message when the permission is not granted at
                        // this moment, even though the flag above allowed entry.
                        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        uuid = telephonyManager.getDeviceId();
                    } catch (Exception e) {
                        flag = false;
                        Toasty.info(mActivity, "Please give Read Phone State Permission", Toast.LENGTH_SHORT).show();
                    }

                    if(flag) {
                        boolean flag_validate = validate(etEmailorNumber.getText().toString().trim(), etPassword.getText().toString().trim(), context);

                        if (flag_validate) {
                            System.out.println("Button click called");
                            loginSharedPrefs = context.getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE);
                            editor = loginSharedPrefs.edit();
                            final String accessToken = loginSharedPrefs.getString("accessToken", null);
                            Constants.accessToken = accessToken;

                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                            Constants.GCM_REG_ID = prefs.getString("tokenToServer", null);

                            if (Constants.GCM_REG_ID != null) {
                                System.out.println("GCM Token is " + Constants.GCM_REG_ID);
                                callLoginApi(context);
                            } else {
                                if (getFCMToken() != null) {
                                    prefs.edit().putString("tokenToServer", getFCMToken()).apply();
                                    Constants.GCM_REG_ID = getFCMToken();
                                    callLoginApi(context);
                                } else {
                                    Toasty.error(mActivity, "Sorry, something went wrong, Please re install the app").show();
                                }

                            }

                        }

                    }

                }
                else{
                    Toasty.info(mActivity, "Please give Phone Permission and try again", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

    /**
     * context is just mActivity, so it is null if onAttach has not run first. The Singleton
     * fetched here owns the request queue used by callLoginApi.
     */
    private void getRef(View view) {
        context = mActivity;
        etEmailorNumber = (EditText) view.findViewById(R.id.et_login_email_or_number);
        etPassword = (EditText) view.findViewById(R.id.et_login_password);
        btnLogin = (Button) view.findViewById(R.id.btn_login);
        singleton = Singleton.getInstance();
        tv_forgot_password = (TextView) view.findViewById(R.id.tv_forgot_password);
    }

    /**
     * Saves uuid and the push token to LOGIN_PREFS, shows a progress dialog and builds the JSON
     * body from the current field contents. It then queues a POST on the Singleton's Volley queue.
     * Success handling happens in parseNetworkResponse on Volley's network thread, not in
     * onResponse.
     */
    private void callLoginApi(final Context context) {
        System.out.println("GCM Token is " + Constants.GCM_REG_ID);

        SharedPreferences prefs = mActivity.getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString("device_uuid", uuid);
        editor.putString("fcm_token", Constants.GCM_REG_ID);
        // commit writes synchronously, so these values are stored before the request is queued.
        editor.commit();

        System.out.println("Api called");
        final ProgressDialog pDialog = new ProgressDialog(context, R.style.MyTheme);
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        // Not cancellable by the user, so only the success or error listener closes it.
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        // The identifier goes under email_id if it matches the email pattern, otherwise under
        // mobile if it passes the ten-digit check; validate has already ensured one of these
        // holds. Example: 9876543210 has no @, fails the email pattern, and is sent as mobile.
        if (isValidEmail(etEmailorNumber.getText().toString().trim())) {
            params.put("email_id", etEmailorNumber.getText().toString().trim());
        } else if (isValidMobile(etEmailorNumber.getText().toString().trim())) {
            params.put("mobile", etEmailorNumber.getText().toString().trim());
        }
        // GCM_REG_ID is non-null here because both callers set it to a non-null value before
        // calling.
        params.put("device_token", Constants.GCM_REG_ID.trim());
        params.put("password", etPassword.getText().toString());
        params.put("device_uuid", uuid);
        params.put("device_type", "android");

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://backend.example/user/login", new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response){
                        Log.d("Response", response.toString());
                        pDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Only these two error types set message. It is cleared first, so no earlier
                // call's message is shown again. Server error bodies are toasted in
                // parseNetworkError.
                message = "";
                if(error instanceof NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                }
                else if(error instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(!message.equalsIgnoreCase(""))
                            Toasty.error(mActivity, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                if (response != null) {
                    System.out.println("Response code from parse Network response is " + response.statusCode + " and data is " + response.toString() + " and data is " + response.data.toString());
                    try {
                        // Decodes the body as UTF-8 regardless of any charset the response
                        // declares.
                        String jsonString = new String(response.data, "UTF-8");
                        System.out.println("Response from parse Network response is " + jsonString);
                        Gson gson = new Gson();
                        Login_Response_Pojo responsePojo = gson.fromJson(jsonString, Login_Response_Pojo.class);
                        System.out.println("Response pojo is " + responsePojo.getMessage());
                        // Other success codes, such as 201, are parsed but save nothing and do not
                        // navigate; onResponse still closes the dialog.
                        if (response.statusCode == 200) {
                            editor = mActivity.getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE).edit();
                            // The api_token saved here is what the accessToken lookups in both
                            // login handlers read on later attempts.
                            editor.putString("accessToken", responsePojo.getLoginResponseDataPojo().getApi_token());
                            // Values appended with an empty string are stored as their String
                            // conversion; for example, a tour id of 12 is stored as "12".
                            editor.putString("tour_id", responsePojo.getLoginResponseDataPojo().getTour_id() + "");
                            editor.putString("1", responsePojo.getLoginResponseDataPojo().getItenary_no() + "");
                            editor.putString("user_id", responsePojo.getLoginResponseDataPojo().getId() + "");
                            editor.putString("gender", responsePojo.getLoginResponseDataPojo().getGender());
                            editor.putString("name", responsePojo.getLoginResponseDataPojo().getFirst_name());
                            editor.putString("lastname", responsePojo.getLoginResponseDataPojo().getLast_name());
                            editor.putString("mealtype", responsePojo.getLoginResponseDataPojo().getMeal_type());
                            editor.putString("emailid", responsePojo.getLoginResponseDataPojo().getEmail_id());
                            editor.putString("mobile", responsePojo.getLoginResponseDataPojo().getMobile());
                            editor.putString("dob", responsePojo.getLoginResponseDataPojo().getDob());
                            editor.putString("passportno", responsePojo.getLoginResponseDataPojo().getPassport_no());
                            editor.putString("passportexpiry", responsePojo.getLoginResponseDataPojo().getPassport_expiry());
                            editor.putString("passportissuedate", responsePojo.getLoginResponseDataPojo().getPassport_issue());
                            editor.putString("passportissueplace", responsePojo.getLoginResponseDataPojo().getPlace_of_issue());
                            editor.putString("profileimage", responsePojo.getLoginResponseDataPojo().getImage());
                            editor.putString("trip_id", responsePojo.getLoginResponseDataPojo().getTrip_id());
                            editor.putString("is_domestic", responsePojo.getLoginResponseDataPojo().getIs_domestic() + "");
                            editor.putString("CMS_USER_ID", responsePojo.getLoginResponseDataPojo().getCms_user_id() + "");
                            editor.putString("role_id", responsePojo.getLoginResponseDataPojo().getRole_id() + "");
                            editor.putString("insurance_nominee_mob_no", responsePojo.getLoginResponseDataPojo().getInsurance_nominee_mob_no());
                            editor.putString("insurance_nominee_name", responsePojo.getLoginResponseDataPojo().getInsurance_nominee_name());
                            editor.putString("emergency_contact_no", responsePojo.getLoginResponseDataPojo().getEmergency_contact_no());
                            // commit is synchronous, so all values are written before the
                            // navigation runnable is posted.
                            editor.commit();
                            // Toasts and starting an activity must run on the main thread, and
                            // this method runs on Volley's network thread. Finishing mActivity
                            // means Back does not return to the login screen.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                Toasty.success(mActivity, "Login Successful", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(mActivity, HomeScreenActivity.class);
                            startActivity(i);
                            mActivity.finish();
                                }
                            });
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // The base JsonObjectRequest parse produces the JSONObject delivered to
                // onResponse. If that parse fails, Volley reports a parse error to the error
                // listener instead.
                return super.parseNetworkResponse(response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                NetworkResponse response = volleyError.networkResponse;
                if (response != null) {
                    String jsonString = "";
                    try {
                        jsonString = new String(response.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Network response is " + response.statusCode + jsonString);
                    try {
                        JSONObject obj = new JSONObject(jsonString);
                        final String errorString = obj.getString("error");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(mActivity, errorString, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Returning the original error lets onErrorResponse still run and close the
                // dialog.
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        // 50-second timeout per attempt. With Volley's default of one retry and a backoff
        // multiplier of 1, the retry waits up to 100 seconds, so the dialog can stay up for about
        // 150 seconds.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        singleton.addToRequestQueue(jsonObjReq,"login api calling");
    }




    private boolean validate( String username, String password, Context context) {
        boolean condition = false;


        if (username.trim().equalsIgnoreCase("")) {
            Toasty.error(context, "Please Enter Email or Mobile Number", Toast.LENGTH_SHORT).show();
            etEmailorNumber.requestFocus();
        } else if (password.trim().equalsIgnoreCase("")) {
            Toasty.error(context, "Please Enter Password", Toast.LENGTH_SHORT).show();
            etPassword.requestFocus();
        } else if (!(isValidMobile(username)) && !(isValidEmail(username))) {
            Toasty.error(context, "Please Enter valid Email or Mobile Number", Toast.LENGTH_SHORT).show();
            etEmailorNumber.requestFocus();
        }
        else {
            condition = true;
        }


        return condition;
    }

    private boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Accepts exactly ten characters that Long.parseLong can parse, and a leading sign counts
     * toward the length. For example, +123456789 passes, while 12345678901 (eleven characters) and
     * 98765abcde (not parseable) fail.
     */
    private boolean isValidMobile(String phone) {
        boolean check = false;
        if (phone != null) {
            try {
                Long.parseLong(phone);
                if (phone.length() == 10) {
                    check = true;
                }
            } catch (Exception e) {
                check = false;
            }
        }
        return check;
    }

    /**
     * On API 23+, when the permission is missing, this also opens the system permission request
     * with code 1 and returns false. Both login handlers call it on each attempt, so a grant is
     * picked up on the next tap, and each tap without the permission asks again.
     */
    private boolean checkReadPhoneState() {
        boolean result=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mActivity.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("ted","Permission is granted");
                return true;

            } else {


                Log.v("ted","Permission is revoked");
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("ted","Permission is granted");

            return result;
        }
    }

    /**
     * Both onAttach overloads route to onAttachToContext. The Activity overload does so only below
     * API 23, so on newer versions mActivity comes from this one.
     */
    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * The cast requires the host context to be an Activity; a non-Activity context throws
     * ClassCastException here.
     */
    protected void onAttachToContext(Context context) {
        mActivity = (Activity) context;

    }

    /**
     * Returns null when Firebase has no token yet or throws. The exception is printed, not
     * rethrown.
     */
    private String getFCMToken() {
        String refreshedToken = null;
        try {
            refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, "Refreshed token: " + refreshedToken);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return refreshedToken;
    }
}
