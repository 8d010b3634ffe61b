/*
 * Shows the first privacy-policy screen, with a localized description and two buttons whose texts
 * come from the config entry matching the device language. The accept control needs two taps: the
 * first ticks and locks the checkbox, and the second reports acceptance to the hosting activity
 * through OnPrivacyPolicyMainListener. The settings button asks the activity to show the settings
 * screen. The listener comes from the activity in onAttach and is cleared in onDetach.
 */
package com.ixdanix.spilsdk.utils.privacy;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdanix.spilsdk.R;
import com.ixdanix.spilsdk.config.spil.SpilConfigManager;
import com.ixdanix.spilsdk.models.config.PrivacyPolicy;
import com.ixdanix.spilsdk.utils.views.checkbox.SmoothCheckBox;

public class PrivacyPolicyMainFragment extends Fragment {

    private ImageView privacyPolicyImage;
    private TextView privacyPolicyDescription;
    private Button privacyPolicyAcceptButton;
    private Button privacyPolicySettings;
    private SmoothCheckBox privacyPolicyAcceptCheckBox;
    private LinearLayout privacyPolicyAcceptButtonLayout;

    private OnPrivacyPolicyMainListener onPrivacyPolicyMainListener;
    /**
     * Set by the first tap on the accept layout; while it is false, taps only tick the checkbox.
     */
    private boolean firstCheck;

    public PrivacyPolicyMainFragment() {
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof OnPrivacyPolicyMainListener) {
            onPrivacyPolicyMainListener = (OnPrivacyPolicyMainListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_privacy_policy_main, container, false);

        privacyPolicyImage = view.findViewById(R.id.privacyPolicyImage);
        privacyPolicyDescription = view.findViewById(R.id.privacyPolicyDescription);
        privacyPolicyAcceptButtonLayout = view.findViewById(R.id.privacyPolicyAcceptButtonLayout);
        privacyPolicyAcceptCheckBox = view.findViewById(R.id.privacyPolicyAcceptCheckBox);
        privacyPolicyAcceptButton = view.findViewById(R.id.privacyPolicyAcceptButton);
        privacyPolicySettings = view.findViewById(R.id.privacyPolicySettings);

        try {
            if (getContext() != null) {
                // Same optional custom background as on the ads screen: a drawable chosen by
                // orientation, ignored when getIdentifier finds none and returns 0.
                final String sImageName = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "privacy_policy_portrait_custom" : "privacy_policy_landscape_custom";
                int iImageResourceId = this.getResources().getIdentifier(sImageName, "drawable", getContext().getPackageName());
                if (iImageResourceId != 0) {
                    privacyPolicyImage.setBackgroundResource(iImageResourceId);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Language code only, e.g. "de". If no policy entry has exactly that locale, the default
        // English one is used, and if that is missing the texts stay empty.
        final String currentLanguage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? this.getResources().getConfiguration().getLocales().get(0).getLanguage() : this.getResources().getConfiguration().locale.getLanguage();
        boolean languageFound = false;
        String description = "";
        String acceptButton = "";
        String settingsButton = "";

        for (final PrivacyPolicy privacyPolicy : SpilConfigManager.getInstance(getContext()).spil.privacyPolicies) {
            if (privacyPolicy.locale.equals(currentLanguage)) {
                languageFound = true;
                description = privacyPolicy.main.description;
                acceptButton = privacyPolicy.main.accept;
                settingsButton = privacyPolicy.main.settings;
                break;
            }
        }

        if (!languageFound) {
            final PrivacyPolicy defaultPrivacyPolicy = SpilConfigManager.getInstance(getContext()).spil.getDefaultEnglishPrivacyPolicy();
            if (defaultPrivacyPolicy != null) {
                description = defaultPrivacyPolicy.main.description;
                acceptButton = defaultPrivacyPolicy.main.accept;
                settingsButton = defaultPrivacyPolicy.main.settings;
            }
        }

        privacyPolicyDescription.setText(description);
        privacyPolicyAcceptButton.setText(acceptButton);
        privacyPolicySettings.setText(settingsButton);

        float scale = getResources().getDisplayMetrics().density;

        // 18dp per character, at least 110dp
        int minWidth = 110;
        // The width grows with the accept label: "Accept" gives 6 × 18 = 108dp, which is raised to
        // the 110dp minimum. At density 2.0 that is 110 × 2 + 0.5 = 220.5, truncated to 220px. A
        // 10-character label gives 180dp, or 360px, and an empty label gets the 110dp minimum.
        float buttonTextWidth = ((float) acceptButton.length()) * 18;
        int buttonWidth = (int) (buttonTextWidth < minWidth ? minWidth : buttonTextWidth);
        int buttonWidthInPx = (int) (buttonWidth * scale + 0.5f);
        // The layout params are changed in place while the view is not yet attached, so the new
        // width is used when it is first laid out.
        privacyPolicyAcceptButtonLayout.getLayoutParams().width = buttonWidthInPx;

        privacyPolicyAcceptButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The second and later taps report acceptance. The first only ticks the checkbox
                // and disables it so it cannot be unticked, while the layout itself stays
                // clickable.
                if (firstCheck) {
                    onPrivacyPolicyMainListener.OnPrivacyPolicyAccepted();
                } else {
                    firstCheck = true;
                    privacyPolicyAcceptCheckBox.setChecked(true, true);
                    privacyPolicyAcceptCheckBox.setClickable(false);
                    privacyPolicyAcceptCheckBox.setEnabled(false);
                }
            }
        });

        privacyPolicySettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onPrivacyPolicyMainListener.OnShowSettingsScreen();
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment no longer references the activity.
        onPrivacyPolicyMainListener = null;
    }

    /**
     * Implemented by the hosting activity to receive the final accept tap and the request to open
     * the settings screen.
     */
    public interface OnPrivacyPolicyMainListener {
        void OnPrivacyPolicyAccepted();

        void OnShowSettingsScreen();
    }

}
