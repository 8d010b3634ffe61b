package com.bririvia.promo;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/* Fetches one settings JSON: a "Videos" list fills Promo.Videos, a "Percents" list fills Promo.Persent. */
public class JsonTask extends AsyncTask<String, Void, String> {

    static final AtomicInteger pending = new AtomicInteger();

    @Override
    protected void onPreExecute() {
        pending.incrementAndGet();
    }

    @Override
    protected String doInBackground(String... params) {
        try (InputStream in = new URL(params[0]).openStream()) {
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            Log.e("1234", "can't fetch " + params[0] + ": " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            if (result != null) {
                JSONObject json = new JSONObject(result);
                if (json.has("Videos")) {
                    Promo.Videos = json;
                    Promo.LoadVideo = true;
                }
                if (json.has("Percents")) {
                    Promo.Persent = json;
                    Promo.LoadPercent = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            pending.decrementAndGet();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
