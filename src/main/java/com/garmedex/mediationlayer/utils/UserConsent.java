/*
 * Holds consent flags for the mediation layer and can show a yes/no consent dialog on the UI
 * thread. A button press goes first to the optional delegate and then to
 * GarmeDexMediationObject.INSTANCE. The dialog never changes this object's own fields: userConsent
 * changes only through setUserConsent, which also stores "1" or "0" in preferences, and
 * consentSetted changes only through its setter.
 */
package com.garmedex.mediationlayer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationObject;

public class UserConsent {

    public interface ConsentDelegate{
        /**
         * Receives true when the user taps Yes and false when they tap No.
         */
        void consentSetted(Boolean value);
    }

    private boolean userConsent;
    private boolean consentSetted = false;
    private ConsentDelegate delegate;

    public UserConsent(){}
    public UserConsent(ConsentDelegate delegate){
        this.delegate = delegate;
    }

    public void setDelegate(ConsentDelegate delegate){
        this.delegate = delegate;
    }

    public void showDialogUserConsent(@NonNull final Activity activity) {
        // Posting to the UI thread lets this method be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing Activity gets no dialog, so the delegate is never called in that
                // case.
                if (!activity.isFinishing()) {
                    SpannableString s = new SpannableString(StringsConstants.TEXT.DIALOG_CONSENT);
                    // Turns the web address in the text into a clickable span.
                    Linkify.addLinks(s, Linkify.WEB_URLS);
                    AlertDialog consentDialog = new AlertDialog.Builder(activity)
                            .setPositiveButton(StringsConstants.TEXT.DIALOG_OK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (delegate != null) delegate.consentSetted(true);
                                    GarmeDexMediationObject.INSTANCE.setUserConsent(true);
                                }
                            })
                            .setNegativeButton(StringsConstants.TEXT.DIALOG_KO, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (delegate != null) delegate.consentSetted(false);
                                    GarmeDexMediationObject.INSTANCE.setUserConsent(false);
                                }
                            })
                            .setMessage(s)
                            .setCancelable(false)
                            .create();
                    // show must run first because the message view exists only after the dialog is
                    // shown. The next line then makes the linkified URL respond to taps.
                    consentDialog.show();
                    ((TextView) consentDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });


    }

    public boolean isUserConsent() {
        return userConsent;
    }

    public boolean isConsentSetted() {
        return consentSetted;
    }

    public void setUserConsent(boolean value, @NonNull Activity activity){
        userConsent = value;
        // Stored as the text "1" or "0" rather than a boolean, so it can be read back with
        // getStringValue.
        int i = value ? 1 : 0;
        MediationSharedPreferences.storeString(StringsConstants.PREFS.CONSENT, String.valueOf(i), activity);
    }

    /**
     * Unlike setUserConsent, this flag is only held in memory and is not saved.
     */
    public void setConsentSetted(boolean value){
        consentSetted = value;
    }
}
