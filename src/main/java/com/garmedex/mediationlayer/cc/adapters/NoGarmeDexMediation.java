/*
 * Builds the ad-request settings for the network codes 1001, 1010 and 1011 from a campaign Config.
 * getAdConfig takes the app hash, campaign hash and eCPM from the Config. It adds the user agent
 * from getDefaultUserAgent, the analytics user id and the current screen orientation, and returns
 * null for any other network code. createCustomAnalyticsParams later takes the campaign-hash entry
 * back out of a built AdConfig and pairs it with the Config's "ef_value" for analytics. The single
 * enum instance keeps no mutable state.
 */
package com.garmedex.mediationlayer.cc.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Pair;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.cc.AdConfig;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public enum NoGarmeDexMediation implements DependencyInterface, VersionInterface {

	INSTANCE;

	/**
	 * Hash do App
	 */
	static final String KEY_ID = "hash";

	/**
	 * Hash para tracking da Campaign
	 */
	static final String KEY_HASH = "hashcmpg";

	/**
	 * Filtro de User Agent
	 */
	static final String KEY_FILTER_UA = "filtroUA";

	/**
	 * Código da rede
	 */
	static final int NETWORK_CROSS = 1010;

	/**
	 * Código da rede customizada
	 */
	public final static int NETWORK_CUSTOM = 1011;

	/**
	 * Third network code accepted by getAdConfig, next to NETWORK_CROSS and NETWORK_CUSTOM.
	 */
	static final int NETWORK_GENERAL = 1001;

	/**
	 * Valor de eCPM da campanha
	 */
	static final String KEY_ECPM = "ecpm";

	/**
	 * İD do dispositivo (idfa)
	 */
	static final String KEY_USERID = "idfa";

	/**
	 * Orientação do device (Portrait ou Landscape)
	 */
	static final String KEY_ORIENTATION = "orientation";

	/**
	 * ID do Bundle do app
	 */
	static final String KEY_BUNDLE = "bundle";

	static final String KEY_SSP_ID = "spp_id";

	@Override
	public boolean hasDependencies() {
		return true;
	}

	@Override
	@NonNull
	public String getVersion(@NonNull final Context context) {
		// hasDependencies returns true unconditionally, so the version literal is the only result
		// this method can give.
		return hasDependencies() ? "2.12.0" : "Unresolved dependencies";
	}

	@NonNull
	public AdConfig getAdConfig(@NonNull final Context context,
                                @NonNull final Config config, final int networkType,
                                @NonNull final MediationType mediationType, @NonNull float cpmRate) {
		// Stays null, and is returned as null, when networkType is not one of the three accepted
		// codes.
		AdConfig adConfig = null;

		if (networkType == NETWORK_CUSTOM || networkType == NETWORK_CROSS || networkType == NETWORK_GENERAL) {
			// String.valueOf turns whatever object Config holds for each key into its text form.
			final String hashApp = String.valueOf(config.get(KEY_ID));
			final String hashCmpg = String.valueOf(config.get(KEY_HASH));
			// Um eCPM igual a "1" é enviado vazio
			String ecpm = String.valueOf(config.get(KEY_ECPM));
			// The match is on exact text: "1" becomes empty, but "1.0" or "01" is sent unchanged.
			if(ecpm.equals("1")) {
				ecpm = "";
			}

			// The network code is stored as its decimal text, so 1011 becomes "1011". The campaign
			// hash goes under KEY_HASH, which createCustomAnalyticsParams looks for later.
			// Orientation is "portrait" only for ORIENTATION_PORTRAIT and "landscape" for every
			// other value, including undefined.
			adConfig = new AdConfig.Builder(context, mediationType)
					.add(AdConfig.KEY_HASHAPP, hashApp)
					.add(AdConfig.KEY_NETWORK, String.valueOf(networkType))
					.add(KEY_HASH, hashCmpg)
					.add(KEY_FILTER_UA, getDefaultUserAgent(context))
					.add(KEY_ECPM, ecpm)
					.add(KEY_USERID, Analytics.INSTANCE.getUserId())
					.add(KEY_ORIENTATION, ((context.getApplicationContext().getResources().getConfiguration().orientation) == Configuration.ORIENTATION_PORTRAIT) ? "portrait" : "landscape")
					.build();
		}

		return adConfig;
	}

	@NonNull
	public List<Pair<String, String>> createCustomAnalyticsParams(final AdConfig adConfig,
                                                                  final Config config) {
		// Copies every AdConfig pair whose key is KEY_HASH. It then appends an eCPM read from the
		// Config's "ef_value" entry, not the possibly emptied ecpm value that getAdConfig stored.
		final List<Pair<String, String>> list = new ArrayList<>();

		for (final Pair<String, String> param : adConfig.get()) {
			if (param.first.equals(KEY_HASH)) {
				list.add(param);
			}
		}
		list.add(new Pair<>(KEY_ECPM, config.get("ef_value").toString()));

		return list;
	}

	public String getDefaultUserAgent(@NonNull final Context context) {
		String userAgent = "";

		// From API 17 the platform has a static getter that needs no WebView instance.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			userAgent = WebSettings.getDefaultUserAgent(context);
		} else {
			try {
				// Below API 17 the WebSettings(Context, WebView) constructor is reached by
				// reflection. The finally block resets the accessible flag even when construction
				// throws.
				final Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
				constructor.setAccessible(true);
				try {
					userAgent = constructor.newInstance(context, null).getUserAgentString();
				} finally {
					constructor.setAccessible(false);
				}
			} catch (Exception e) {
				// Any reflective failure falls back to building a real WebView and reading its
				// settings.
				userAgent = new WebView(context).getSettings().getUserAgentString();
			}
		}
		return userAgent;
	}
}
