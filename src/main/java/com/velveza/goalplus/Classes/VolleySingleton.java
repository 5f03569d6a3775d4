package com.velveza.goalplus.Classes;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.velveza.goalplus.R;

/**
 * One request queue for the whole app. Every request it runs goes to the address named by the
 * server_address setting: the scheme, host and port of the URL the code gives are replaced by it.
 */
public class VolleySingleton {

    private static VolleySingleton mInstance;
    private final Context mCtx;
    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        mCtx = context.getApplicationContext();
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mCtx, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return toServer(mCtx, originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    /**
     * Returns the URL with its scheme, host and port replaced by the server_address setting.
     * Addresses that are not http or https (files, content) are returned unchanged.
     */
    public static String toServer(Context context, String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        String server = context.getString(R.string.server_address);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }
}
