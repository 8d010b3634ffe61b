/*
 * Exposes native SDK actions to JavaScript running in a web view overlay. Page calls become wallet
 * and inventory changes, bundle operations, live event steps and tracked events, and reads of game
 * data, wallet, inventory, IAP details and live event details come back as strings. Each method
 * looks up SDK singletons through the activity given to the constructor, so the bridge depends on
 * that activity for its whole life. The action listener and event data come from the launching
 * extras: the listener goes with every response event parsed in onEventReceived, and the event
 * data is returned by getEventData until setEventData replaces it. The loader methods reach the
 * web view activity through its static accessor and do nothing when it returns null.
 */
package com.ixdanix.spilsdk.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.config.spil.SpilConfigManager;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.events.response.OverlayResponseEvent;
import com.ixdanix.spilsdk.events.response.ResponseEvent;
import com.ixdanix.spilsdk.gamedata.SpilGameDataManager;
import com.ixdanix.spilsdk.live.LiveEventManager;
import com.ixdanix.spilsdk.userdata.UserDataManager;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptBridge {

	/**
	 * Hosting activity, used as the Context for every singleton lookup and also to finish the
	 * overlay, show toasts and start intents.
	 */
	private Activity activity;
	/**
	 * JSON text the page reads through getEventData; null when the extras had no "eventData" key.
	 */
	private String eventData = null;
	/**
	 * Passed unchanged to processResponseEvent with each event the page reports.
	 */
	private String actionListener;

	/**
	 * The extras must not be null; a missing key leaves the matching field null because
	 * Bundle.getString returns null for absent keys.
	 */
	public JavascriptBridge(Activity activity, Bundle extras) {
		LoggingUtil.v("Called JavascriptBridge.constructor(Activity activity, String actionListener)");
		this.activity = activity;
		this.actionListener = extras.getString("actionListener");
		this.eventData = extras.getString("eventData");
	}

	/**
	 * The sign of the amount picks the wallet call: 7 adds 7, while -5 subtracts 5 because the
	 * amount is negated. Zero falls into the subtract branch with an amount of 0.
	 */
	@JavascriptInterface
	public void addCurrency(int currencyId, int currencyAmount, String reason, String reasonDetails, String category) {
		LoggingUtil.v("Called JavascriptBridge.addCurrency(int currencyId, int amount, String reason, String reasonDetails, String location)");

		//we want a negative amount to subtract the currency
		if (currencyAmount > 0) {
			SpilSdk.getInstance(activity).addCurrencyToWallet(currencyId, currencyAmount,
					reason, reasonDetails, category, null);
		} else {
			SpilSdk.getInstance(activity).subtractCurrencyFromWallet(currencyId, -currencyAmount,
					reason, reasonDetails, category, null);
		}
	}

	/**
	 * Same sign rule as addCurrency: a quantity of -3 removes 3 items, and 0 goes to
	 * subtractItemFromInventory with 0.
	 */
	@JavascriptInterface
	public void addItem(int itemId, int itemQuantity, String reason, String reasonDetail, String category) {
		LoggingUtil.v("Called JavascriptBridge.addItem(int itemId, int amount, String reason, String reasonDetails, String location)");

		//we want to also support negative amounts.
		if (itemQuantity > 0) {
			SpilSdk.getInstance(activity).addItemToInventory(itemId, itemQuantity, reason,
					reasonDetail, category, null);
		} else {
			SpilSdk.getInstance(activity).subtractItemFromInventory(itemId, -itemQuantity, reason,
					reasonDetail, category, null);
		}

	}

	/**
	 * When the string does not parse, jsonArray stays null and applyItems is still called with
	 * null.
	 */
	@JavascriptInterface
	public void applyLiveEventItems(String jsonString) {
		LoggingUtil.v("Called JavascriptBridge.applyLiveEventItems(int liveEventId, JSONArray items)");
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LiveEventManager.getInstance(activity).applyItems(jsonArray);
	}

	@JavascriptInterface
	public void buyBundle(int bundleId, String reason, String reasonDetail, String category) {
		LoggingUtil.v("Called JavascriptBridge.buyBundle(int bundleId, String reason, String reasonDetails, String location)");
		SpilSdk.getInstance(activity).buyBundle(bundleId, reason, reasonDetail, category, null);
	}

	/**
	 * Finishing the hosting activity is the only way this bridge closes the overlay.
	 */
	@JavascriptInterface
	public void closeOverlay() {
		LoggingUtil.v("Called JavascriptBridge.closeOverlay()");
		activity.finish();
	}

	/**
	 * Tracks a "collectDailyBonus" event through WebManager, using the application context rather
	 * than the activity.
	 */
	@JavascriptInterface
	public void collect() {
		LoggingUtil.v("Called JavascriptBridge.collect()");
		WebManager.sendCollectDailyBonus(activity.getApplicationContext());
	}

	/**
	 * Only shows anything when debug mode is on. JavaScript interface calls arrive off the UI
	 * thread, so the toast is posted with runOnUiThread; message is final so the anonymous
	 * Runnable can capture it.
	 */
	@JavascriptInterface
	public void displayMessage(final String message) {
		if (SpilConfigManager.getInstance(activity).isDebugModeEnabled()) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	@JavascriptInterface
	public String getEventData() {
		LoggingUtil.v("Called JavascriptBridge.getEventData()");
		return eventData;
	}

	@JavascriptInterface
	public String getGameData() {
		LoggingUtil.v("Called JavascriptBridge.getGameData()");
		return SpilGameDataManager.getInstance(activity).getGameDataJSON();
	}

	@JavascriptInterface
	public String getIapDetails(String sku) {
		LoggingUtil.v("Called JavascriptBridge.getIapDetails(String skuIdList)");
		return SpilSdk.getInstance(activity).getIapDetails(sku);
	}

	@JavascriptInterface
	public String getInventory() {
		LoggingUtil.v("Called JavascriptBridge.getInventory()");
		return UserDataManager.getInstance(activity).getPlayerDataManager().getInventory();
	}

	/**
	 * Builds an object with startDate, endDate and config. If a put throws, the keys added before
	 * it remain and that partial object is still returned. A null value leaves its key out,
	 * because JSONObject.put with null removes the mapping.
	 */
	@JavascriptInterface
	public String getLiveEventDetails() {
		LoggingUtil.v("Called JavascriptBridge.getLiveEventDetails()");
		JSONObject liveEvent = new JSONObject();
		try {
			liveEvent.put("startDate", SpilSdk.getInstance(activity).getLiveEventStartDate());
			liveEvent.put("endDate", SpilSdk.getInstance(activity).getLiveEventEndDate());
			liveEvent.put("config", SpilSdk.getInstance(activity).getLiveEventConfig());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return liveEvent.toString();

	}

	@JavascriptInterface
	public String getWallet() {
		LoggingUtil.v("Called JavascriptBridge.getWallet()");
		return UserDataManager.getInstance(activity).getPlayerDataManager().getWallet();
	}

	/**
	 * Nothing happens when the static accessor returns null.
	 */
	@JavascriptInterface
	public void hideLoader() {
		LoggingUtil.v("Called JavascriptBridge.onPageLoaded()");
		if (WebViewActivity.getActivity() != null) {
			WebViewActivity.getActivity().hideSpinner();
		}
	}

	@JavascriptInterface
	public void iapPurchaseRequest(String skuId) {
		LoggingUtil.v("Called JavascriptBridge.iapPurchaseRequest(String skuId)");
		SpilSdk.getInstance(activity).getIapCallbacks().iapRequestPurchase(skuId);
	}

	/**
	 * Expects an object with string fields action, name and type, plus an optional object under
	 * "data". A missing or wrong field throws and is caught: fields set before it keep their
	 * values and later ones stay unset. The event is forwarded even after a parse failure, so the
	 * listener can receive a partly filled event.
	 */
	@JavascriptInterface
	public void onEventReceived(String rawJSON) {
		LoggingUtil.v("Called JavascriptBridge.onEventReceived(String rawData)");
		Log.i("SpilSDKEvent", rawJSON);
		ResponseEvent responseEvent = new OverlayResponseEvent();
		try {
			JSONObject reader = new JSONObject(rawJSON);
			responseEvent.setAction(reader.getString("action"));
			responseEvent.setName(reader.getString("name"));
			responseEvent.setType(reader.getString("type"));

			if (reader.has("data")) {
				responseEvent.responseData = reader.getJSONObject("data");
			}

		} catch (Exception e) {
			Log.i("JavascriptBridge", "error parsing json " + e.getMessage());
		}

		SpilSdk.getInstance(activity).processResponseEvent(responseEvent, actionListener);
	}

	@JavascriptInterface
	public void openBundle(int bundleId, int amount, String reason, String reasonDetails, String category) {
		LoggingUtil.v("Called JavascriptBridge.buyBundle(int bundleId, int amount, String reason, String reasonDetails, String location)");
		SpilSdk.getInstance(activity).openBundle(bundleId, amount, reason, reasonDetails, category);
	}

	@JavascriptInterface
	public void openGameShop() {
		LoggingUtil.v("Called JavascriptBridge.openGameShop()");
		SpilSdk.getInstance(activity).getSplashScreenCallbacks().splashScreenOpenShop();
	}

	@JavascriptInterface
	public void openLiveEventNextStage() {
		LoggingUtil.v("Called JavascriptBridge.openLiveEventNextStage()");
		LiveEventManager.getInstance(activity).advanceToNextStage();
	}

	@JavascriptInterface
	public void openUrl(String url) {
		LoggingUtil.v("Called JavascriptBridge.openUrl()");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void receiveReward(String data) {
		LoggingUtil.v("Called JavascriptBridge.receiveReward(String data)");
		SpilSdk.getInstance(activity).getDailyBonusCallbacks().dailyBonusReward(data);
	}

	@JavascriptInterface
	public void sendDataToGame(String data) {
		LoggingUtil.v("Called JavascriptBridge.sendDataToGame(String payload)");
		SpilSdk.getInstance(activity).getSplashScreenCallbacks().splashScreenData(data);
	}

	/**
	 * Each top-level value of the JSON becomes custom data typed by its runtime class. For
	 * example, {"a":1,"b":[2]} yields a=1 as an Integer, while b, an array, is stored as "INVALID
	 * PARAMETER TYPE". If the text does not parse, a single "invalid" entry is added instead. The
	 * event is tracked in every case, including when data is null.
	 */
	@JavascriptInterface
	public void sendEvent(String eventName, String data) {
		LoggingUtil.v("Called JavascriptBridge.sendSlotModifiedEvent(String eventName, String customData)");
		Event event = new Event(activity);
		event.setName(eventName);
		if (data != null) {
			try {
				JSONObject response = new JSONObject(data);
				// length() equals the key count, so each name returned by names() is visited once.
				for (int i = 0; i < response.length(); i++) {
					String currentName = response.names().getString(i);
					if (response.get(currentName) instanceof String) {
						event.addCustomData(currentName, response.getString(currentName));
					} else if (response.get(currentName) instanceof Integer) {
						event.addCustomData(currentName, response.getInt(currentName));
					} else if (response.get(currentName) instanceof Boolean) {
						event.addCustomData(currentName, response.getBoolean(currentName));
					} else if (response.get(currentName) instanceof Double) {
						event.addCustomData(currentName, response.getDouble(currentName));
					} else if (response.get(currentName) instanceof Long) {
						event.addCustomData(currentName, response.getLong(currentName));
					} else if (response.get(currentName) instanceof JSONObject) {
						event.addCustomData(currentName, response.getJSONObject(currentName));
					} else {
						event.addCustomData(currentName, "INVALID PARAMETER TYPE");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				event.addCustomData("invalid", "INVALID PARAMETER TYPE");
			}

		}

		//send the event to the server
		SpilSdk.getInstance(activity).trackEvent(event, null);
	}

	/**
	 * Not annotated, so only Java code can call it; the page sees the new value on its next
	 * getEventData call.
	 */
	public void setEventData(String data) {
		eventData = data;
	}

	/**
	 * Passes this bridge's activity to the spinner call; nothing happens when the static accessor
	 * returns null.
	 */
	@JavascriptInterface
	public void showLoader() {
		LoggingUtil.v("Called JavascriptBridge.onPageStart()");
		if (WebViewActivity.getActivity() != null) {
			WebViewActivity.getActivity().showAdvanceSpinner(activity);
		}
	}

}
