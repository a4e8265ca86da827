/*
 * Wraps a single GET request. request() builds a StringRequest for url and adds it to the queue
 * shared with VolleyPostCallback, and the response or error goes to the subclass's onSuccess or
 * onError. Unlike the POST wrapper, it keeps Volley's default retry policy.
 */
package com.quareria.android.tujiuge.utils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * Volley GET请求的回调封装
 */
public abstract class VolleyGetCallback {

    private Context context;
    private String url;

    public VolleyGetCallback(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void request() {
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyGetCallback.this.onSuccess(response);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyGetCallback.this.onError(error);
                    }
                });

        // Reuses the one queue created by VolleyPostCallback.getRequestQueue instead of making its
        // own.
        VolleyPostCallback.getRequestQueue(context).add(stringRequest);
    }

    abstract public void onError(VolleyError error);

    abstract public void onSuccess(String response);
}
