package com.bririvia.promo;

import android.os.AsyncTask;
import android.util.Log;

/* Waits until the JsonTasks of Init are done, then loads a video when both lists came. */
public class InitAsync extends AsyncTask<Void, Void, Boolean> {

    @Override
    protected Boolean doInBackground(Void... params) {
        while (!(Promo.LoadVideo && Promo.LoadPercent) && JsonTask.pending.get() > 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return Promo.LoadVideo && Promo.LoadPercent;
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        if (loaded) {
            Promo.Load();
        } else {
            Log.e("1234", "cross-promotion lists not loaded");
        }
    }
}
