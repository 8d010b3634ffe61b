// Shared by the ad SDK stand-ins: whether an ad network's stand-in server fills an id (a list file beside the SDK's class), a plain banner (a solid-colour view) and a plain full-screen ad, a solid-colour dialog that runs a few seconds and closes; tapping either clicks.
package adstandin;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

public final class PlainAd {
    public static final long PLAY_MS = 3000;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlainAd() {
    }

    /** Whether id is a line of the file listFile beside sdk's class. */
    public static boolean serves(Class<?> sdk, String listFile, String id) {
        try (InputStream in = sdk.getResourceAsStream(listFile)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().anyMatch(l -> l.equals(id));
        } catch (IOException | NullPointerException e) {
            return false;
        }
    }

    /** Fills into with a banner of widthDp by heightDp (a negative width: the parent's). */
    public static void banner(FrameLayout into, int color, int widthDp, int heightDp, Runnable onClick) {
        float dp = into.getResources().getDisplayMetrics().density;
        View banner = new View(into.getContext());
        banner.setBackgroundColor(color);
        banner.setOnClickListener(v -> onClick.run());
        into.removeAllViews();
        into.addView(banner, new FrameLayout.LayoutParams(widthDp < 0 ? FrameLayout.LayoutParams.MATCH_PARENT : (int) (widthDp * dp), (int) (heightDp * dp)));
    }

    /** Shows the ad; onClose gets whether it ran to its end. */
    public static void play(Context context, int color, Runnable onClick, Consumer<Boolean> onClose) {
        play(context, color, PLAY_MS, onClick, onClose);
    }

    /** Shows an ad that runs playMs. */
    public static void play(Context context, int color, long playMs, Runnable onClick, Consumer<Boolean> onClose) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View ad = new View(context);
        ad.setBackgroundColor(color);
        ad.setOnClickListener(v -> onClick.run());
        dialog.setContentView(ad);
        boolean[] completed = {false};
        Runnable end = () -> {
            completed[0] = true;
            dialog.dismiss();
        };
        dialog.setOnDismissListener(d -> {
            MAIN.removeCallbacks(end);
            onClose.accept(completed[0]);
        });
        dialog.show();
        MAIN.postDelayed(end, playMs);
    }
}
