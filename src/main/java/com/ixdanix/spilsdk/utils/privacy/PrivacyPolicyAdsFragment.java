/*
 * Shows the personalised-ads settings screen of the privacy flow. The hosting activity builds it
 * through newInstance with the current choice, which onCreate reads back from the arguments
 * bundle. onCreateView then fills the layout with texts from the privacy-policy config entry that
 * matches the device language. Checkbox changes and the save button are forwarded to the activity
 * through OnPrivacyPolicyAdsListener, which is picked up in onAttach and dropped in onDetach, so
 * callbacks only reach an activity while the fragment is attached.
 */
package com.ixdanix.spilsdk.utils.privacy;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdanix.spilsdk.R;
import com.ixdanix.spilsdk.config.spil.SpilConfigManager;
import com.ixdanix.spilsdk.models.config.PrivacyPolicy;
import com.ixdanix.spilsdk.utils.views.checkbox.SmoothCheckBox;

public class PrivacyPolicyAdsFragment extends Fragment {

    private ImageView privacyPolicyImage;
    private TextView privacyPolicySettingsTitle;
    private TextView privacyPolicyPersonalisedAdsTextView;
    private TextView privacyPolicySettingsDescription;
    private SmoothCheckBox privacyPolicyPersonalizedAdsCheckBox;
    private Button privacyPolicySaveSettings;

    private OnPrivacyPolicyAdsListener onPrivacyPolicyAdsListener;
    /**
     * Initial state of the personalised-ads checkbox; it stays false when the fragment was created
     * without arguments.
     */
    private boolean withPersonalisedAds;

    public PrivacyPolicyAdsFragment() {
    }

    /**
     * Passing the flag through the arguments bundle rather than a field lets it survive the
     * fragment being recreated by the system, since onCreate reads it back from the same key.
     */
    public static PrivacyPolicyAdsFragment newInstance(boolean withPersonalisedAds) {
        PrivacyPolicyAdsFragment fragment = new PrivacyPolicyAdsFragment();
        Bundle args = new Bundle();
        args.putBoolean("withPersonalisedAds", withPersonalisedAds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Only an activity that implements the listener is kept; otherwise the field stays null.
        if (context instanceof OnPrivacyPolicyAdsListener) {
            onPrivacyPolicyAdsListener = (OnPrivacyPolicyAdsListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            withPersonalisedAds = getArguments().getBoolean("withPersonalisedAds");
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_privacy_policy_ads, container, false);

        privacyPolicyImage = view.findViewById(R.id.privacyPolicyImage);
        privacyPolicySettingsTitle = view.findViewById(R.id.privacyPolicySettingsTitle);
        privacyPolicyPersonalisedAdsTextView = view.findViewById(R.id.privacyPolicyPersonalisedAdsTextView);
        privacyPolicySettingsDescription = view.findViewById(R.id.privacyPolicySettingsDescription);
        privacyPolicyPersonalizedAdsCheckBox = view.findViewById(R.id.privacyPolicyPersonalizedAdsCheckBox);
        privacyPolicySaveSettings = view.findViewById(R.id.privacyPolicySaveSettingsButton);

        try {
            if (getContext() != null) {
                // The app can supply a drawable named privacy_policy_portrait_custom or
                // privacy_policy_landscape_custom, picked by the current orientation, to replace
                // the layout's background image.
                final String sImageName = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "privacy_policy_portrait_custom" : "privacy_policy_landscape_custom";
                int iImageResourceId = this.getResources().getIdentifier(sImageName, "drawable", getContext().getPackageName());
                // getIdentifier returns 0 when no drawable has that name, and in that case the
                // layout's own background is left unchanged.
                if (iImageResourceId != 0) {
                    privacyPolicyImage.setBackgroundResource(iImageResourceId);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Only the language part of the first locale is compared, e.g. "en" for en_GB. API 24 and
        // later expose a locale list, while older versions expose the single locale field.
        final String currentLanguage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? this.getResources().getConfiguration().getLocales().get(0).getLanguage() : this.getResources().getConfiguration().locale.getLanguage();
        boolean languageFound = false;
        String title = "";
        String personalisedAdsTitle = "";
        String description = "";
        String buttonText = "";
        for (final PrivacyPolicy privacyPolicy : SpilConfigManager.getInstance(getContext()).spil.privacyPolicies) {
            // The match is an exact, case-sensitive string comparison, and the first matching
            // entry wins.
            if (privacyPolicy.locale.equals(currentLanguage)) {
                languageFound = true;
                title = privacyPolicy.ads.title;
                personalisedAdsTitle = privacyPolicy.ads.personalisedAds;
                description = privacyPolicy.ads.description;
                buttonText = privacyPolicy.ads.save;
                break;
            }
        }

        // Without a matching language the default English policy is used; if that is also absent,
        // all texts stay empty strings.
        if (!languageFound) {
            final PrivacyPolicy defaultPrivacyPolicy = SpilConfigManager.getInstance(getContext()).spil.getDefaultEnglishPrivacyPolicy();
            if (defaultPrivacyPolicy != null) {
                title = defaultPrivacyPolicy.ads.title;
                personalisedAdsTitle = defaultPrivacyPolicy.ads.personalisedAds;
                description = defaultPrivacyPolicy.ads.description;
                buttonText = defaultPrivacyPolicy.ads.save;
            }
        }

        privacyPolicySettingsTitle.setText(title);
        privacyPolicyPersonalisedAdsTextView.setText(personalisedAdsTitle);
        privacyPolicySaveSettings.setText(buttonText);
        privacyPolicySettingsDescription.setText(description);
        // The initial state is set before the change listener is registered, so restoring it
        // cannot be reported as a user change.
        privacyPolicyPersonalizedAdsCheckBox.setChecked(withPersonalisedAds, false);

        privacyPolicyPersonalizedAdsCheckBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final SmoothCheckBox checkBox, boolean isChecked) {
                onPrivacyPolicyAdsListener.OnPersonalisedAdsSetting(isChecked);
            }
        });

        privacyPolicySaveSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onPrivacyPolicyAdsListener.OnSettingsSaved();
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from keeping the activity alive after
        // detaching.
        onPrivacyPolicyAdsListener = null;
    }

    /**
     * Implemented by the hosting activity: OnPersonalisedAdsSetting receives every checkbox
     * change, and OnSettingsSaved receives the tap on the save button.
     */
    public interface OnPrivacyPolicyAdsListener {
        void OnPersonalisedAdsSetting(boolean isChecked);

        void OnSettingsSaved();
    }

}
