/*
 * Collects the key/value pairs sent with an ad request for one MediationType. Each constructor
 * seeds the list with so=2 and the backend format code. The context-taking constructors then add
 * the WebView user agent under filtroUA, and the public constructors append a bundle name or the
 * caller's pairs. add replaces a key's first match, getNetwork reads idnetwork back, and Builder
 * gathers pairs and picks the context or the deprecated path.
 */
package com.garmedex.mediationlayer.cc;

import android.content.Context;
import android.os.Build;
import android.util.Pair;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess, unused")
public final class AdConfig {
    public static final String KEY_NETWORK = "idnetwork";
    public static final String KEY_CAMPAIGN = "hashcmpg";
    public static final String KEY_HASHAPP = "hashapp";

    private static final String KEY_FILTER_UA = "filtroUA";
    private static final String KEY_FORMAT = "format";
    private static final String KEY_SO = "so";
    private static final String KEY_SO_ANDROID = "2";
    private static final String KEY_BUNDLE = "bundle";

    /**
     * Order is the seeded pairs, then the user agent, then the bundle or caller pairs; get returns
     * this list itself, so callers can change it.
     */
    private final List<Pair<String, String>> pairs = new ArrayList<>();
    private final MediationType adType;

    private AdConfig(@NonNull Context context, @NonNull MediationType adType) {
        this.adType = adType;
        pairs.clear();
        pairs.add(new Pair<>(KEY_SO, KEY_SO_ANDROID));
        pairs.add(new Pair<>(KEY_FORMAT, convertAdTypeToBackendType(adType)));
        addUserAgent(context);
    }

    @Deprecated
    private AdConfig(@NonNull MediationType adType) {
        this.adType = adType;
        pairs.clear();
        pairs.add(new Pair<>(KEY_SO, KEY_SO_ANDROID));
        pairs.add(new Pair<>(KEY_FORMAT, convertAdTypeToBackendType(adType)));
    }

    @Deprecated
    public AdConfig(@NonNull MediationType adType, @NonNull String bundleName) {
        this(adType);
        pairs.add(new Pair<>(KEY_BUNDLE, bundleName));
    }

    public AdConfig(@NonNull Context context, @NonNull MediationType adType, @NonNull String bundleName) {
        this(context, adType);
        pairs.add(new Pair<>(KEY_BUNDLE, bundleName));
    }

    @Deprecated
    public AdConfig(@NonNull MediationType adType, @NonNull List<Pair<String,String>> pairs) {
        this(adType);
        this.pairs.addAll(pairs);
    }

    /**
     * Caller pairs go after the user agent, so a filtroUA entry from the caller becomes a second
     * entry rather than a replacement.
     */
    public AdConfig(@NonNull Context context, @NonNull MediationType adType, @NonNull List<Pair<String,String>> pairs) {
        this(context, adType);
        this.pairs.addAll(pairs);
    }

    @NonNull
    public MediationType getType() {
        return this.adType;
    }

    @NonNull
    public NetworkType getNetwork() {
        // Only idnetwork entries whose value equals the CROSS or CUSTOM code as a string match,
        // and the first such match decides. No match, or any other value, gives GENERAL.
        for (Pair<String, String> pair : pairs) {
            if (AdConfig.KEY_NETWORK.equals(pair.first)) {
                try {
                    if (String.valueOf(NetworkType.CROSS.getType()).equals(pair.second)) {
                        return NetworkType.CROSS;
                    } else if (String.valueOf(NetworkType.CUSTOM.getType()).equals(pair.second)) {
                        return NetworkType.CUSTOM;
                    }
                } catch (Exception ignored) {
                }
            }
        }

        return NetworkType.GENERAL;
    }

    /**
     * Removes the first pair with this key and appends the new one, so the key moves to the end.
     * The break stops iteration right after the removal, which avoids a
     * ConcurrentModificationException. Only the first match is removed, so duplicates added
     * through the constructor lists or the Builder can remain. Values go through String.valueOf,
     * so an Integer 5 is stored as the text 5.
     */
    public void add(@NonNull String key, @NonNull Object value) {
        for (Pair<String, String> pair : pairs) {
            if (pair.first.equals(key)) {
                pairs.remove(pair);
                break;
            }
        }
        pairs.add(new Pair<>(key, String.valueOf(value)));
    }

    @NonNull
    public List<Pair<String, String>> get() {
        return pairs;
    }

    @Deprecated
    public void addUserAgent(@NonNull Context context) {
        // When the context check fails, no user agent pair is added.
        if (!PreConditions.checkContext(context)) {
            return;
        }
        String ua;

        // API 17 and up has a static default user agent. Older versions build WebSettings through
        // its non-public constructor by reflection, and fall back to a throwaway WebView if that
        // fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ua = WebSettings.getDefaultUserAgent(context);
        } else {
            try {
                Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                constructor.setAccessible(true);
                try {
                    WebSettings settings = constructor.newInstance(context, null);
                    ua = settings.getUserAgentString();
                } finally {
                    // Access is reset even when newInstance throws.
                    constructor.setAccessible(false);
                }
            } catch (Exception e) {
                WebView webView = new WebView(context);
                ua = webView.getSettings().getUserAgentString();
            }
        }

        add(KEY_FILTER_UA, ua);
    }

    /**
     * Maps the type to the backend format code; for example, REWARDED_VIDEO gives 4 and any
     * unlisted type gives -1.
     */
    @NonNull
    static String convertAdTypeToBackendType(@NonNull MediationType adType) {
        switch (adType) {
            case BANNER: {
                return "1";
            }
            case INTERSTITIAL: {
                return "2";
            }
            case VIDEO: {
                return "3";
            }
            case REWARDED_VIDEO: {
                return "4";
            }
            case AUTO: {
                return "5";
            }
            default: {
                return "-1";
            }
        }
    }

    @Deprecated
    static AdConfig createBanner() {
        return new AdConfig(MediationType.BANNER);
    }

    static AdConfig createBanner(@NonNull Context context) {
        return new AdConfig(context, MediationType.BANNER);
    }

    @Deprecated
    static AdConfig createInterstitial() {
        return new AdConfig(MediationType.INTERSTITIAL);
    }

    static AdConfig createInterstitial(@NonNull Context context) {
        return new AdConfig(context, MediationType.INTERSTITIAL);
    }

    @Deprecated
    static AdConfig createVideo() {
        return new AdConfig(MediationType.VIDEO);
    }

    static AdConfig createVideo(@NonNull Context context) {
        return new AdConfig(context, MediationType.VIDEO);
    }

    static AdConfig createRewarded(@NonNull Context context) {
        return new AdConfig(context, MediationType.REWARDED_VIDEO);
    }

    /**
     * Pairs added here are appended after the seeded ones, without replacing duplicates.
     */
    public static final class Builder {
        private final List<Pair<String, String>> pairs = new ArrayList<>();
        private final MediationType adType;
        private final Context context;

        @Deprecated
        public Builder(@NonNull MediationType adType) {
            this.context = null;
            this.adType = adType;
        }

        public Builder(@NonNull Context context, @NonNull MediationType adType) {
            this.context = context;
            this.adType = adType;
        }

        @NonNull
        public Builder add(@NonNull String key, @NonNull String value) {
            pairs.add(new Pair<>(key, value));
            return this;
        }

        @NonNull
        public AdConfig build() {
            // A null context, which only the deprecated constructor sets, builds without the user
            // agent pair.
            return context != null ? new AdConfig(context, adType, pairs) : new AdConfig(adType, pairs);
        }
    }
}
