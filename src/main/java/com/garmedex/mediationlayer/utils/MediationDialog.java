/*
 * An AlertDialog with a custom layout and no title. Each tap on its more-info button shows or
 * hides an extra details section.
 */
package com.garmedex.mediationlayer.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.R;

public class MediationDialog extends AlertDialog {
    LinearLayout dataLayout;
    Button moreinfo;

    public MediationDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstances) {
        // The no-title feature must be requested before the content view is set, so this call
        // comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstances);
        setContentView(R.layout.dialog);
        dataLayout = findViewById(R.id.layoutmoreinfo);
        moreinfo = findViewById(R.id.moreinfo);
        moreinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the section between VISIBLE and GONE. GONE also removes the section's
                // space from the layout.
                if (dataLayout.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.layoutmoreinfo).setVisibility(View.GONE);
                } else
                    findViewById(R.id.layoutmoreinfo).setVisibility(View.VISIBLE);
            }
        });

    }
}
