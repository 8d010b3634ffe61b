/*
 * The check box of the privacy screens: a plain CheckBox that tells its own listener, with itself
 * as the SmoothCheckBox, each time its state changes. The animate flag of setChecked(boolean,
 * boolean) is taken and not used: the state is drawn at once.
 */
package com.ixdanix.spilsdk.utils.views.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class SmoothCheckBox extends CheckBox {

    private OnCheckedChangeListener onCheckedChangeListener;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(SmoothCheckBox.this, isChecked);
                }
            }
        });
    }

    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
