package com.velveza.goalplus.Classes;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the app's database file to the server, stored there under the signed-in username, so
 * HttpFileAutoDownload can bring it back after the next login. The upload runs on its own thread
 * but the constructor waits for it (at most TIMEOUT ms), because the callers clear the session or
 * end the process right after.
 */
public class HttpFileAutoUpload {

    static final int TIMEOUT = 20000;

    public HttpFileAutoUpload(Context context) {
        final File dbFile = context.getDatabasePath(DBHelper.DATABASE_NAME);
        String username = SharedPreferencesGPlus.with(context).getString("username", "");
        if (username.isEmpty() || !dbFile.exists()) {
            return;
        }

        final String address = databaseUrl(context, "uploadDatabase", username);
        Thread upload = new Thread(new Runnable() {
            @Override
            public void run() {
                send(address, dbFile);
            }
        });
        upload.start();
        try {
            upload.join(TIMEOUT);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The one place that builds the address of a user's database on the server: action is
     * "uploadDatabase" or "downloadDatabase". The context is there for the server address setting.
     */
    static String databaseUrl(Context context, String action, String username) {
        return VolleySingleton.toServer(context, "https://mobile.server.example/home/" + action + "/" + Uri.encode(username));
    }

    private static void send(String address, File dbFile) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(dbFile.length());

            InputStream in = new FileInputStream(dbFile);
            OutputStream out = conn.getOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } finally {
                in.close();
                out.close();
            }

            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e("HttpFileAutoUpload", "Upload failed with HTTP " + code);
            }
        } catch (IOException e) {
            Log.e("HttpFileAutoUpload", "Upload failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
