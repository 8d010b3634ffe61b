package com.bririvia.promo;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/* Fetches the chosen video (Promo.VIDEO_SAMPLE) to a local file, then sets Promo.Path and Promo.IsReadyVideo. */
public class MyAsyncTask extends AsyncTask<Void, Void, String> {

    @Override
    protected String doInBackground(Void... params) {
        String url = Promo.VIDEO_SAMPLE;
        File file = new File(UnityPlayer.currentActivity.getCacheDir(), "promo_" + Uri.parse(url).getLastPathSegment());
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            out.write(JsonTask.readAll(in));
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("1234", "can't fetch " + url + ": " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            Promo.Path = path;
            Promo.IsReadyVideo = true;
        }
    }
}
