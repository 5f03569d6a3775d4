package com.velveza.goalplus.Classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velveza.goalplus.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * After a login, brings back the database that HttpFileAutoUpload stored on the server under the
 * username (location), puts it in place of the local one and opens the home screen. When the
 * server has no copy or cannot be reached, the local database stays and the home screen opens
 * all the same.
 */
public class HttpFileAutoDownload {

    public HttpFileAutoDownload(final Activity activity, String location) {
        final File dbFile = activity.getDatabasePath(DBHelper.DATABASE_NAME);
        final File download = new File(dbFile.getPath() + ".download");
        final String address = HttpFileAutoUpload.databaseUrl(activity, "downloadDatabase", location);
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean received = receive(address, download);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (received) {
                            restore(activity, download, dbFile);
                        }
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Saves the server's copy into target. Returns false, and leaves no file, unless the whole
     * copy arrived.
     */
    private static boolean receive(String address, File target) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(HttpFileAutoUpload.TIMEOUT);
            conn.setReadTimeout(HttpFileAutoUpload.TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }

            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            long total = 0;
            try {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                    total += length;
                }
            } finally {
                in.close();
                out.close();
            }
            if (total > 0) {
                return true;
            }
        } catch (IOException e) {
            Log.e("HttpFileAutoDownload", "Download failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        target.delete();
        return false;
    }

    /**
     * Closes the open database and moves the downloaded copy in its place; the old journal files
     * belong to the replaced database and are removed.
     */
    private static void restore(Activity activity, File download, File dbFile) {
        DBHelper.getInstance(activity).close();
        new File(dbFile.getPath() + "-journal").delete();
        new File(dbFile.getPath() + "-wal").delete();
        new File(dbFile.getPath() + "-shm").delete();
        if (!download.renameTo(dbFile)) {
            Log.e("HttpFileAutoDownload", "Could not restore the database");
            download.delete();
        }
    }
}
