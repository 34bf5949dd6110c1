/*
 * Lets the user write a message with a title and description, scoped to the current tour or to a
 * chosen hub, and POST it as JSON through a shared Volley request queue. onCreate wires the views
 * through getRef, which also loads the access token, CMS user id and tour id from the LOGIN_PREFS
 * preferences. The add button validates the fields and then calls callAddMessageApi. A hub picked
 * in HubPopupActivity comes back through onActivityResult under request code 10 and fills hub_id
 * and the hub field. Volley's parse overrides run on a worker thread and post their UI work with
 * runOnUiThread; a 200 or 304 reply clears the form and closes the screen.
 */
package com.mivenix.raotravel.AfterLoginModules;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.mivenix.raotravel.AfterLoginModules.Pojos.AddMessageRequestPojo;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Singleton;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNotificationActivity extends AppCompatActivity {

    private LinearLayout ll_add_links,ll_hub_list;
    private Button btn_add_url;
    private EditText et_title,et_description,et_hub;
    private ArrayList<String> group_id_array = new ArrayList<>();
    private String title="",group="";
    private RadioGroup rg_scope;
    private ProgressDialog pd;
    private String description = "", tour_id = "";
    private Singleton singleton;
    private SharedPreferences prefs;
    private String api_token, cms_user_id;
    /**
     * 1 means tour scope and 2 means hub scope, matching the radio button checked at start; it is
     * sent as the string "1" or "2".
     */
    private int scope=1;
    private AddMessageRequestPojo addMessageRequestPojo;
    /**
     * Stays null until the hub picker returns a result, so a message sent before any pick carries
     * a null hub id.
     */
    private String hub_id=null,hub_name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notification);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ll_hub_list = (LinearLayout)findViewById(R.id.ll_hub_list);
        et_hub = (EditText)findViewById(R.id.et_hub);

        // Request code 10 is the value onActivityResult checks to recognise the hub picker's
        // reply.
        et_hub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddNotificationActivity.this,HubPopupActivity.class);
                startActivityForResult(intent,10);
            }
        });

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // Must run before the code below, because rg_scope, et_title, et_description and
        // btn_add_url are only assigned inside getRef.
        getRef();

        // The check is made before the listener is attached, so it does not fire for this initial
        // state; scope already starts at 1 from its field default, so the two agree.
        rg_scope.check(R.id.rb_tour);
        rg_scope.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_tour:
                        scope=1;
                        ll_hub_list.setVisibility(View.GONE);
                        break;
                    case R.id.rb_hub:
                        scope=2;
                        ll_hub_list.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        /*Clear the field when its right drawable is tapped*/
        et_hub.setOnTouchListener( new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand drawable.
                final int DRAWABLE_RIGHT = 2;
                boolean b = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release that lands within one drawable width of the field's right edge
                    // counts as a tap on the icon; for example, with a right edge at 600 and a
                    // 48-pixel icon, any x from 552 upward clears the field.
                    if (event.getRawX() >= (et_hub.getRight() - et_hub.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        et_hub.setText("");
                        et_hub.requestFocus();
                        b = true;
                    }
                }
                // Returning true on the icon tap consumes the event, so the hub field's click
                // listener does not also open the picker; other taps return false and still open
                // it.
                return b;
            }
        });

        /*Clear the field when its right drawable is tapped*/
        et_description.setOnTouchListener( new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                boolean b = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (et_description.getRight() - et_description.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        et_description.setText("");
                        et_description.requestFocus();
                        b = true;
                    }
                }
                return b;
            }
        });

        /*Clear the field when its right drawable is tapped*/
        et_title.setOnTouchListener( new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                boolean b = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (et_title.getRight() - et_title.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        et_title.setText("");
                        et_title.requestFocus();
                        b = true;
                    }
                }
                return b;
            }
        });

        /*Add button click*/
        btn_add_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (title, then description, then hub) and stop at the first
                // empty field, so only one error toast shows; trim makes a whitespace-only entry
                // count as empty.
                boolean validation = true;

                if (et_title.getText().toString().trim().equals("")) {
                    Toasty.error(AddNotificationActivity.this, "Please enter title").show();
                    et_title.requestFocus();
                    validation = false;
                } else if (et_description.getText().toString().trim().equals("")) {
                    Toasty.error(AddNotificationActivity.this, "Please enter description").show();
                    et_description.requestFocus();
                    validation = false;
                } else if (scope==2 && et_hub.getText().toString().trim().equals("")) {
                    Toasty.error(AddNotificationActivity.this, "Please select hub").show();
                    et_hub.requestFocus();
                    validation = false;
                }

                if (validation) {
                    // Stored untrimmed. The fields are cleared only once the message is added.
                    title = et_title.getText().toString();
                    description = et_description.getText().toString();

                    // With no stored tour id nothing happens at all, not even a toast; a stored
                    // "0" means no tour has been chosen yet and produces the info toast instead.
                    if(tour_id!=null) {
                        if (!tour_id.equals("0")) {
                            callAddMessageApi(AddNotificationActivity.this);
                        } else {
                            Toasty.info(AddNotificationActivity.this, "Please select tour from settings").show();
                        }
                    }
                }
            }
        });
    }

    private void getRef(){
        // Runs once per creation, so the preference values read here are fixed for the screen's
        // lifetime; each is null when its key is absent.
        addMessageRequestPojo = new AddMessageRequestPojo();
        rg_scope = (RadioGroup)findViewById(R.id.rg_scope);
        ll_add_links = (LinearLayout)findViewById(R.id.ll_add_links);
        btn_add_url = (Button)findViewById(R.id.btn_add_url_links);
        et_title = (EditText)findViewById(R.id.et_title_add_links);
        et_description = (EditText)findViewById(R.id.et_description_add_links);
        singleton = Singleton.getInstance();
        prefs = getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE);
        api_token = prefs.getString("accessToken", null);
        cms_user_id = prefs.getString("CMS_USER_ID", null);
        tour_id = prefs.getString("tour_id", null);
        pd = new ProgressDialog(this, R.style.MyTheme);
        // Not cancellable, so the user cannot dismiss the progress dialog while the request is in
        // flight; only the callbacks below dismiss it.
        pd.setCancelable(false);
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
    }

    private void callAddMessageApi(final Context context) {
        pd.show();

        // Copies the current form state into the reused pojo just before sending, so each tap
        // sends the latest title, description, scope and hub.
        addMessageRequestPojo.setData_scope(scope+"");
        addMessageRequestPojo.setTour_id(tour_id);
        addMessageRequestPojo.setDescription(description);
        addMessageRequestPojo.setTitle(title);
        addMessageRequestPojo.setCms_user_id(cms_user_id);
        addMessageRequestPojo.setHub_id(hub_id);

        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            // Gson turns the pojo into a JSON string, which is parsed back into the JSONObject
            // that Volley sends as the body; by default Gson drops null fields, so a null hub id
            // is left out of the body.
            jsonObject = new JSONObject(gson.toJson(addMessageRequestPojo));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST,
                "https://travelapi.example/api/notification/add", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only logs the reply and hides the dialog; clearing the form and closing
                        // the screen happen in parseNetworkResponse.
                        if (response != null) {
                            Log.d("add message ", response.toString());
                        }
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                String err_msg = "";
                // Only no-connection and timeout errors produce a toast here; errors carrying a
                // server body are reported from parseNetworkError.
                if (error instanceof NoConnectionError) {
                    err_msg = "Cannot connect to Internet\u2026Please check your connection!";
                }
                if (error instanceof TimeoutError) {
                    err_msg = "Cannot connect to Internet\u2026Please check your connection!";
                }

                if (!err_msg.equalsIgnoreCase(""))
                    Toasty.error(context, err_msg, Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                if (response != null) {
                    System.out.println("Response code from parse Network response is " + response.statusCode + " and data is " + response.toString() + " and data is " + response.data.toString());
                    String json = null;
                    try {
                        json = new String(
                                response.data,
                                "UTF-8");

                        System.out.println("Response from parse Network response is " + json);

                        // This method runs on a Volley worker thread, so view changes are posted
                        // to the UI thread. A 200 or 304 status clears the form, shows a success
                        // toast and closes the screen; any other status only hides the dialog.
                        if (response.statusCode == 200 || response.statusCode == 304) {

                            ((AddNotificationActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pd.dismiss();
                                    et_title.setText("");
                                    et_description.setText("");
                                    et_hub.setText("");
                                    Toast.makeText(AddNotificationActivity.this, "Message added Successfully", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        } else {
                            ((AddNotificationActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pd.dismiss();
                                }
                            });
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Delegating to JsonObjectRequest's own parsing keeps the normal flow, so
                // onResponse still runs after the work above.
                return super.parseNetworkResponse(response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {

                // The server's error body is expected to be JSON with an "error" array, and its
                // first entry is shown. If the body is not JSON or has no such array, the
                // JSONException is printed and no toast appears.
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null) {
                    String json = "";
                    try {
                        json = new String(
                                networkResponse.data,
                                "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Network response is " + networkResponse.statusCode + json);

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        final String error = jsonObject.getJSONArray("error").getString(0);
                        ((AddNotificationActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                {
                                    Toasty.error(context, error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning the base result lets Volley go on to call onErrorResponse with this
                // error.
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The stored token is sent as the Authorization header value exactly as saved,
                // with no prefix added.
                headers.put("Authorization", api_token);
                return headers;
            }
        };
        // Sending is asynchronous, so this method returns at once while the dialog stays up until
        // a callback dismisses it.
        singleton.addToRequestQueue(jsonObjReq, "Add Message api calling");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK reply to request code 10 is handled. hub_id is stored even when hub_name is
        // missing, and in that case the field keeps its earlier text.
        if(requestCode==10 && resultCode==RESULT_OK){
            Bundle b = data.getExtras();
            hub_id = b.getString("hub_id");
            hub_name = b.getString("hub_name");
            if(hub_name != null){
                et_hub.setText(hub_name);
            }
        }
    }
}
