package com.ixdanix.spilsdk.models.gamedata.shop;

/**
 * A tab of the game's shop, as the game's data lists it.
 */
public class Tab {
}
