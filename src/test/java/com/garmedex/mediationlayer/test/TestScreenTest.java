package com.garmedex.mediationlayer.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.utils.MediationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TestScreenTest {

    @Test
    public void dialogTogglesMoreInfo() {
        MediationDialog dialog = new MediationDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        View moreInfo = dialog.findViewById(R.id.layoutmoreinfo);
        assertEquals(View.GONE, moreInfo.getVisibility());
        dialog.findViewById(R.id.moreinfo).performClick();
        assertEquals(View.VISIBLE, moreInfo.getVisibility());
        dialog.findViewById(R.id.moreinfo).performClick();
        assertEquals(View.GONE, moreInfo.getVisibility());
    }
}
