package com.garmedex.mediationlayer.delegates.base;

public interface DelegateAdLocationCapping {

	/**
	 * Opção para quando quiser saber se o adlocation está tampado
	 * @param isCapped se o addlocation está tampado
	 */
	void isAdLocationCapped(boolean isCapped);
}
