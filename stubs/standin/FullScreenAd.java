// Stand-in ad networks' full-screen ad: a solid screen in the network's colour that plays five seconds and closes with its button.
package standin;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

public final class FullScreenAd {
    /** How long the ad plays; closed earlier, it has not played out. */
    public static final long PLAY_MS = 5000;

    public interface Events {
        void opened();

        void clicked();

        /** @param percentPlayed how much of the ad played, 100 when it played out */
        void closed(double percentPlayed);
    }

    private FullScreenAd() {
    }

    /** Shows the ad over the context's activity; the events arrive on the main looper. */
    public static void show(Context context, int colour, Events events) {
        Dialog screen = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(colour);
        ad.setOnClickListener(v -> events.clicked());
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> screen.dismiss());
        ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        screen.setContentView(ad);
        long start = SystemClock.uptimeMillis();
        screen.setOnShowListener(d -> events.opened());
        screen.setOnDismissListener(d -> events.closed(Math.min(100.0, (SystemClock.uptimeMillis() - start) * 100.0 / PLAY_MS)));
        screen.show();
    }
}
