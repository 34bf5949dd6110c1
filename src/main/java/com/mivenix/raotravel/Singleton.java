package com.mivenix.raotravel;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.orm.SugarContext;

import net.gotev.uploadservice.UploadService;

/**
 * The application: starts Sugar ORM and the upload service, and holds the one Volley queue that
 * every screen adds its requests to.
 */
public class Singleton extends Application {

    private static Singleton mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        SugarContext.init(this);
        UploadService.NAMESPACE = getPackageName();
    }

    public static synchronized Singleton getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? "Singleton" : tag);
        getRequestQueue().add(req);
    }
}
