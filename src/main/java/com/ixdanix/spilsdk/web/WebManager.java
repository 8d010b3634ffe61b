package com.ixdanix.spilsdk.web;

import android.content.Context;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.events.internal.OverlayEvent;
import com.ixdanix.spilsdk.models.reward.Reward;

import java.util.ArrayList;

public class WebManager {

	public static String webViewActivityOrientation;

	public static void processRewardResponse(Context context, ArrayList<Reward> rewardsList) {

		if (rewardsList != null) {
			ArrayList<Reward> externalRewards = null;
			for (int i = 0; i < rewardsList.size(); i++) {
				if (rewardsList.get(i).type.equals("CURRENCY")) {
					SpilSdk.getInstance(context).addCurrencyToWallet(rewardsList.get(i).id,
							rewardsList.get(i).amount, "Daily Bonus From Client", null, null, null);
				} else if (rewardsList.get(i).type.equals("ITEM")) {
					SpilSdk.getInstance(context).addItemToInventory(rewardsList.get(i).id,
							rewardsList.get(i).amount, "Daily Bonus From Client", null, null, null);
				} else if (rewardsList.get(i).type.equals("EXTERNAL")) {
					//if it's external we add it to this list
					if (externalRewards == null) {
						externalRewards = new ArrayList<>();
					}
					externalRewards.add(rewardsList.get(i));
				}
			}

			/*If this list is not empty, we send the data to the game so that it can perform
			* the appropriate actions (ie: unlocking a weapon) */
			if (externalRewards != null && !externalRewards.isEmpty()) {
				sendRewardsToExternal(context, externalRewards);
			}
		}
	}

	public static void requestDailyBonus(Context context) {

		//send the event to the server
		OverlayEvent event = new OverlayEvent(context);
		event.setRequestDailyBonus();
		SpilSdk.getInstance(context).trackEvent(event, null);
	}


	public static void requestSplashScreen(Context context, String type) {

		//send the event to the server
		OverlayEvent event = new OverlayEvent(context);
		event.setRequestSplashscreen();
		if (type != null) {
			event.addCustomData("type", type);
		}
		SpilSdk.getInstance(context).trackEvent(event, null);
	}

	public static void sendCollectDailyBonus(Context context) {
		Event event = new Event(context);
		event.setName("collectDailyBonus");

		//send the event to the server
		SpilSdk.getInstance(context).trackEvent(event, null);
	}

	public static void sendRewardsToExternal(Context context, ArrayList<Reward> rewards) {
		String jsonRewards = SpilSdk.getInstance(context).getGson().toJson(rewards);
		SpilSdk.getInstance(context).getDailyBonusCallbacks().dailyBonusReward(jsonRewards);
	}

}
