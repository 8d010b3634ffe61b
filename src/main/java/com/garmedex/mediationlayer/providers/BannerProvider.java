/*
 * Base class for banner providers that puts the provider's ad view inside a
 * GarmeDexMediationBannerView, either one the caller passes in or one found in, or added to, the
 * activity's view tree. When show finds the provider not Ready, it stores the target container or
 * activity and starts a load. Later, when manageEvent sees "Loaded" and the container holds no ad
 * yet, it calls show again on the stored container or on the mediation activity. A successful show
 * sends a show analytics event and a delegate notification carrying the container size, then sets
 * the status to Playing. Hiding clears the container, pauses and sets NotReady.
 */
package com.garmedex.mediationlayer.providers;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.providers.base.BannerSize;
import com.garmedex.mediationlayer.providers.base.LMLProviderStatus;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public abstract class BannerProvider extends Provider implements BannerInterface {
    private static final String KEY_GRAVITY = "position";
    /**
     * Map keys under which createInfo stores the container's pixel width and height for the onShow
     * notification.
     */
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    /**
     * Substring searched for in the activity's class name; a match makes show use a PopupWindow
     * instead of inserting the container into the view tree.
     */
    private static final String UNITY_ACTIVITY_PREFIX_6_5 = "com.unity3d.player";
    /**
     * Heights in dp; getBannerHeight multiplies them by the display density, so 50 at density 2.0
     * gives 100 px.
     */
    protected static final int BANNER_HEIGHT_LARGE = 90;
    protected static final int BANNER_HEIGHT_NORMAL = 50;

    /**
     * Container remembered when the view-based show had to start a load; manageEvent reuses it on
     * Loaded, and a completed view-based show resets it to null.
     */
    @Nullable
    public GarmeDexMediationBannerView currentBannerView;
    /**
     * Activity remembered when the activity-based show had to start a load; isAdRefresh looks up
     * its container. This class never clears it.
     */
    public Activity currentBannerActivity;
    /**
     * Popup holding the banner for activities that match the prefix; created on demand in show and
     * dismissed and nulled by hide(Activity).
     */
    private PopupWindow popupWindow;

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.BANNER;
    }

    @Override
    public boolean isRandom() {
        // Reads the shared banner randomisation flag from the Analytics singleton rather than a
        // per-provider value.
        return Analytics.INSTANCE.bannerRnd;
    }

    @Override
    protected void manageEvent(String event, String ad) {
        super.manageEvent(event, ad);

        // After a load completes, display only if the container is still empty; if it already has
        // a child, the load counts as a refresh and nothing is shown from here.
        if (event.equals("Loaded")) {
            if (!isAdRefresh()) {
                if (currentBannerView != null) {
                    show(currentBannerView, getAdLocation());
                } else {
                    // With no stored container this uses the mediation activity, even if a
                    // different activity was passed to the earlier show.
                    show(GarmeDexMediationObject.INSTANCE.getMediationActivity(), getAdLocation());
                }
            }
        }
    }

    /**
     * Verifico se e' un refresh
     */
    public boolean isAdRefresh() {
        // Checks the stored container first and only then the container found in the stored
        // activity. A null lookup result throws inside the try, so it and any other exception
        // yield false.
        try {
            if (currentBannerView != null) {
                if (currentBannerView.getChildAt(0) != null) {
                    return true;
                }
            } else if (currentBannerActivity != null) {
                if (getMobusiMediationBannerView(currentBannerActivity).getChildAt(0) != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public void show(@NonNull GarmeDexMediationBannerView garmeDexMediationBannerView,
                     @NonNull String adLocation) {

        Logger.INSTANCE.debug("Trying to show a Banner from " + MediationNames.convertMediationIntToStringName(getName()));
        // Stored before any early return so that manageEvent can reuse the location when the
        // pending load finishes.
        setAdLocation(adLocation);

        // A new impression id is made for each show. When the provider is not Ready, the container
        // is remembered and a load starts on the mediation activity; display then waits for the
        // Loaded event.
        if (getProviderStatus() == LMLProviderStatus.Ready) {
            setImpressionUuid(UUID.randomUUID().toString());
        } else {
            currentBannerView = garmeDexMediationBannerView;
            load(GarmeDexMediationObject.INSTANCE.getMediationActivity());
            return;
        }

        // Stops here if the provider is Ready but has no ad view.
        if (getViewAd() == null || getProviderStatus() != LMLProviderStatus.Ready) {
            return;
        }

        // hide clears the container, pauses and sets the status to NotReady before the new ad is
        // attached; the status becomes Playing only at the end.
        hide(garmeDexMediationBannerView);

        // Detaches the ad view from any earlier parent, because Android throws when a view that
        // already has a parent is added again.
        clearMobusiMediationBannerView(garmeDexMediationBannerView);

        FrameLayout.LayoutParams lParams;

        // For the provider with this name, the height is fixed to the density-scaled banner height
        // instead of wrapping its content.
        if ("Mintegral".equals(getHumanReadableName())) {
            lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, getBannerHeight());
        } else {
            lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        lParams.gravity = getGravity();

        garmeDexMediationBannerView.add(getViewAd(), lParams);

        // The size is read immediately, so it may be 0 if the container has not been laid out yet;
        // the activity variant posts this call instead.
        DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(),
                getAdLocation(), createInfo(garmeDexMediationBannerView.getWidth(), garmeDexMediationBannerView.getHeight()));

        Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getAdLocation(), getCustomAnalyticsParams());

        resume();

        setProviderStatus(LMLProviderStatus.Playing);

        // Clears the pending container, so a later non-refresh Loaded event falls back to the
        // mediation activity.
        currentBannerView = null;


    }

    /**
     * Uses the mediation activity's display density with 90 dp when isTablet reports true and 50
     * dp otherwise; for example 90 at density 1.5 gives 135 px, and the int cast truncates any
     * fraction.
     */
    private int getBannerHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        GarmeDexMediationObject.INSTANCE.getMediationActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (int)((isTablet(GarmeDexMediationObject.INSTANCE.getMediationActivity()) ? BANNER_HEIGHT_LARGE : BANNER_HEIGHT_NORMAL) * metrics.density);
    }

    @Override
    public void show(@NonNull final Activity activity,
                     @NonNull String adLocation) {

        Logger.INSTANCE.debug("Trying to show a Banner from " + MediationNames.convertMediationIntToStringName(getName()));
        setAdLocation(adLocation);

        // Unlike the view variant, a Ready provider with no ad view returns here without loading.
        if (getViewAd() == null || getProviderStatus() != LMLProviderStatus.Ready) {
            if (getProviderStatus() != LMLProviderStatus.Ready) {
                currentBannerActivity = activity;
                load(activity);
            }
            return;
        }

        setImpressionUuid(UUID.randomUUID().toString());

        hide(activity);

        // hide has just removed any existing container from the parent, so this lookup normally
        // finds none and a new container is created.
        GarmeDexMediationBannerView garmeDexMediationBannerView = getMobusiMediationBannerView(activity);

        if (garmeDexMediationBannerView == null) {
            garmeDexMediationBannerView = new GarmeDexMediationBannerView(activity);
        }

        clearMobusiMediationBannerView(garmeDexMediationBannerView);

        FrameLayout.LayoutParams lParams;

        if(getHumanReadableName().equals("Mintegral")) {
            // SMART_BANNER makes the banner fill the container's width; other sizes wrap their
            // content.
            lParams = new FrameLayout.LayoutParams(GarmeDexMediationObject.BANNER_SIZE == BannerSize.SMART_BANNER ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT, getBannerHeight());
        }
        else {
            lParams = new FrameLayout.LayoutParams(GarmeDexMediationObject.BANNER_SIZE == BannerSize.SMART_BANNER ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        lParams.gravity = getGravity();

        garmeDexMediationBannerView.add(getViewAd(), lParams);

        final ViewGroup parentView = getParentView(activity);

        final int gravity = getGravity();

        // For matching activities the container is shown in a PopupWindow anchored with the banner
        // gravity, not added to the view tree. In immersive-sticky mode the popup content gets the
        // immersive flags.
        if (isUnityGameEngine(activity)) {
            if (popupWindow == null) {
                popupWindow = new PopupWindow(garmeDexMediationBannerView, GarmeDexMediationObject.BANNER_SIZE == BannerSize.SMART_BANNER ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(android.R.style.Animation);
                if (isImmersiveSticky(activity)) {
                    setImmersiveView(popupWindow.getContentView());
                }
            }
            // With no parent view there is no anchor, so the popup is created but not shown.
            if (parentView != null) {
                popupWindow.showAtLocation(parentView, gravity, 0, 0);
            }
        } else {
            // Adds the container only when none is attached yet; otherwise it only updates the
            // existing container's layout parameters.
            if (getMobusiMediationBannerView(activity) == null && parentView != null) {
                parentView.addView(garmeDexMediationBannerView, lParams);
            } else {
                garmeDexMediationBannerView.setLayoutParams(lParams);
            }
        }

        final GarmeDexMediationBannerView finalGarmeDexMediationBannerView = garmeDexMediationBannerView;
        // Posted to the container's message queue, so the width and height are read after the
        // container has been added, not at once as in the view variant.
        garmeDexMediationBannerView.post(new Runnable() {
            @Override
            public void run() {
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(),
                        getAdLocation(), createInfo(finalGarmeDexMediationBannerView.getWidth(), finalGarmeDexMediationBannerView.getHeight()));
            }
        });

        Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getAdLocation(), getCustomAnalyticsParams());

        // Here the status becomes Playing before resume, the reverse of the order in the view
        // variant.
        setProviderStatus(LMLProviderStatus.Playing);

        resume();
    }

    @Override
    public void hide(@NonNull GarmeDexMediationBannerView garmeDexMediationBannerView) {
        // Only empties the container; the container stays attached wherever the caller placed it.
        garmeDexMediationBannerView.clear();
        logHideBanner();

        pause();

        setProviderStatus(LMLProviderStatus.NotReady);
    }

    @Override
    public void hide(@NonNull Activity activity) {
        // If the activity has no container, the status and pause state stay unchanged, but any
        // popup is still dismissed below.
        GarmeDexMediationBannerView garmeDexMediationBannerView = getMobusiMediationBannerView(activity);

        if (garmeDexMediationBannerView != null) {
            garmeDexMediationBannerView.clear();
            ViewGroup parentView = getParentView(activity);
            if (parentView != null) {
                parentView.removeView(garmeDexMediationBannerView);
            }
            logHideBanner();
            pause();
            setProviderStatus(LMLProviderStatus.NotReady);
        }

        // Errors from dismiss are swallowed and the reference is dropped either way, so the next
        // popup show creates a new window.
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Exception e) {
            popupWindow = null;
        }
    }

    private void logHideBanner() {
        Logger.INSTANCE.d("Hide:", getType(), getHumanReadableName(), getAdLocation());
    }

    @Nullable
    private GarmeDexMediationBannerView getMobusiMediationBannerView(@NonNull Activity activity) {
        ViewGroup parentView = getParentView(activity);
        if (parentView != null) {
            ArrayList<View> views = getAllChildren(parentView);
            for (int j = 0; j < views.size(); j++) {
                if (views.get(j) instanceof GarmeDexMediationBannerView) {
                    return (GarmeDexMediationBannerView) views.get(j);
                }
            }
        }
        return null;
    }

    private void clearMobusiMediationBannerView(@NonNull GarmeDexMediationBannerView garmeDexMediationBannerView) {
        garmeDexMediationBannerView.clear();
        if (getViewAd() != null) {
            if (getViewAd().getParent() != null) {
                ((ViewGroup) getViewAd().getParent()).removeView(getViewAd());
            }
        }
    }

    @Nullable
    private ViewGroup getParentView(@NonNull Activity activity) {
        ViewGroup parentView;
        try {
            if (isImmersiveSticky(activity)) {
                parentView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            } else {
                parentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            }
            return parentView;
        } catch (Exception e) {
        }
        return null;
    }

    @NonNull
    private ArrayList<View> getAllChildren(@NonNull View v) {
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<>();
            viewArrayList.add(v);
            return viewArrayList;
        }
        ArrayList<View> result = new ArrayList<>();
        result.add(v);
        ViewGroup viewGroup = (ViewGroup) v;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            result.addAll(getAllChildren(child));
        }
        return result;
    }

    /**
     * Only TOP maps to the top edge; every other position falls back to the bottom. Both are
     * centred horizontally.
     */
    private int getGravity() {
        switch (GarmeDexMediationObject.BANNER_POSITION) {
            case TOP:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            default:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }

    private boolean isUnityGameEngine(@NonNull Activity activity) {
        String activityClass = activity.getClass().getName();
        return activityClass.contains(UNITY_ACTIVITY_PREFIX_6_5);
    }

    /**
     * The sticky flag only exists from KitKat on, so earlier versions report false.
     */
    private boolean isImmersiveSticky(@NonNull Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
            return (uiOptions & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        return false;
    }

    /**
     * Applies stable full-screen layout with hidden navigation, full screen and sticky immersive
     * mode; does nothing before KitKat.
     */
    private void setImmersiveView(@NonNull View view) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @NonNull
    private Info createInfo(int width, int height) {
        HashMap<String, Object> info = new HashMap<>();
        info.put(KEY_WIDTH, width);
        info.put(KEY_HEIGHT, height);

        return new Info(info);
    }

    // Abstract Methods

    @Nullable
    protected abstract ViewGroup getViewAd();

    /**
     * Extra key/value pairs appended to every show analytics event sent by this class.
     */
    @NonNull
    protected abstract List<Pair<String, String>> getCustomAnalyticsParams();
}
