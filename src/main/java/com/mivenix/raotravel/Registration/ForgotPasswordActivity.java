/*
 * The click handler trims the single input field, decides whether it is an email or a mobile
 * number, and passes the matching key to callForgotPasswordApi. That method shows a progress
 * dialog and dismisses it on both success and error, and it closes the screen only on success.
 */
package com.mivenix.raotravel.Registration;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.ApiRequest;
import com.mivenix.raotravel.Utils.BackToolbar;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the server to reset the password of the account with the given email or 10-digit mobile,
 * checked as LoginFragment checks its identifier.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText etEmailorNumber;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        BackToolbar.show(this, "Forgot Password");
        etEmailorNumber = (EditText) findViewById(R.id.et_forgot_email_or_number);
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        // Not cancelable, so only the response path or the error path closes the dialog.
        pDialog.setCancelable(false);
        findViewById(R.id.btn_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = etEmailorNumber.getText().toString().trim();
                // Empty input is checked first, then email before mobile, so input that matches
                // the email pattern is never sent as mobile.
                if (username.equals("")) {
                    Toasty.error(ForgotPasswordActivity.this, "Please Enter Email or Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
                    callForgotPasswordApi("email_id", username);
                } else if (username.length() == 10 && username.matches("[0-9]+")) {
                    callForgotPasswordApi("mobile", username);
                } else {
                    Toasty.error(ForgotPasswordActivity.this, "Please Enter valid Email or Mobile Number", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void callForgotPasswordApi(String key, String value) {
        pDialog.show();
        Map<String, String> params = new HashMap<>();
        // Only one key is sent, email_id or mobile, never both.
        params.put(key, value);
        new ApiRequest(this, "https://backend.example/user/forgot_password", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pDialog.dismiss();
                Toasty.success(ForgotPasswordActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                finish();
            }
        }) {
            @Override
            public void deliverError(VolleyError error) {
                // Dismissed before the default error handling, so the dialog does not stay up
                // after a failure.
                pDialog.dismiss();
                super.deliverError(error);
            }
        }.send();
    }
}
