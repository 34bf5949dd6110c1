package com.mivenix.raotravel.Utils;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mivenix.raotravel.Singleton;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JSON POST with the saved access token as its Authorization header, for the screens added
 * beside the first ones. A failure toasts the server's error, whether it comes as {"error": "text"}
 * or {"error": ["text"]}, or the connection message.
 */
public class ApiRequest extends JsonObjectRequest {

    private final Context context;

    public ApiRequest(Context context, String url, JSONObject body, Response.Listener<JSONObject> listener) {
        super(Request.Method.POST, url, body, listener, null);
        this.context = context;
    }

    /** Queues the request on the app's Volley queue. */
    public void send() {
        Singleton.getInstance().addToRequestQueue(this, getUrl());
    }

    @Override
    public void deliverError(VolleyError error) {
        String message = "";
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error.networkResponse != null) {
            try {
                Object errorValue = new JSONObject(new String(error.networkResponse.data, "UTF-8")).get("error");
                message = errorValue instanceof JSONArray ? ((JSONArray) errorValue).getString(0) : errorValue.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!message.equals("")) {
            Toasty.error(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        String api_token = context.getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE).getString("accessToken", null);
        if (api_token != null) {
            headers.put("Authorization", api_token);
        }
        return headers;
    }
}
