/*
 * Wraps a single form POST. request() builds a StringRequest whose body comes from params, sets a
 * 15-second timeout with no retries, and adds it to a static RequestQueue that this class shares
 * with VolleyGetCallback. Volley passes the outcome to the subclass's onSuccess or onError.
 */
package com.quareria.android.tujiuge.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley POST请求的回调封装
 */
public abstract class VolleyPostCallback {

    /**
     * Created on the first getRequestQueue call and then kept for the life of the process.
     */
    private static RequestQueue requestQueue;
    private Context context;
    private String url;
    private Map<String, String> params;

    public VolleyPostCallback(Context context, String url, Map<String, String> params) {
        this.context = context;
        this.url = url;
        this.params = params;
    }

    /** The app's one request queue: its dispatcher threads start once and serve every request. */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // Built from the application context, so the static queue holds no reference to an
            // Activity passed in as context.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public void request() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        VolleyPostCallback.this.onSuccess(response);
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyPostCallback.this.onError(error);
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> requestParams;
                // A null map falls back to StringRequest's inherited getParams. Otherwise the
                // entries are copied into a new HashMap on each call, so the body reflects what
                // params holds when Volley asks for it.
                if (params == null) {
                    requestParams = super.getParams();
                } else {
                    requestParams = new HashMap<>();
                    requestParams.putAll(params);
                }
                return requestParams;
            }

        };

        //设置请求超时（15秒），不重试
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request is queued only after its retry policy is set, because the queue's dispatcher
        // may take it right away.
        getRequestQueue(context).add(stringRequest);
    }

    abstract public void onError(VolleyError error);

    abstract public void onSuccess(String response);
}
