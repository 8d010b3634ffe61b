// Stand-in for the myTarget SDK's banner view: fills a served slot with a solid red banner, calls back on the main looper.
package com.my.target.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import adstandin.PlainAd;

public class MyTargetView extends FrameLayout {

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onShow(MyTargetView view);

        void onClick(MyTargetView view);
    }

    private MyTargetViewListener listener;
    private int slot;
    private int size;
    private boolean loaded;

    public MyTargetView(Context context) {
        super(context);
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    /** size 2 is the 728x90 banner, any other the 320x50 one. */
    public void init(int slot, int size) {
        this.slot = slot;
        this.size = size;
    }

    public void load() {
        PlainAd.MAIN.post(() -> {
            if (!PlainAd.serves(MyTargetView.class, "slots.txt", String.valueOf(slot))) {
                if (listener != null) listener.onNoAd("No ad", this);
                return;
            }
            PlainAd.banner(this, Color.rgb(200, 30, 30), size == 2 ? 728 : 320, size == 2 ? 90 : 50, () -> {
                if (listener != null) listener.onClick(this);
            });
            loaded = true;
            if (listener != null) listener.onLoad(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) listener.onShow(this);
    }
}
