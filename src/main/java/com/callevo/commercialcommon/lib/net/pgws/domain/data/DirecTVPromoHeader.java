package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import java.util.List;

/**
 * The titles list is returned as it is held, so callers share it.
 */
public class DirecTVPromoHeader {
	private int rotationInterval;
	private List<PromoHeaderTitle> titles;

	/**
	 * @return The amount of time between changing promo banners.
	 */
	public int getRotationInterval() {
		return rotationInterval;
	}

	public List<PromoHeaderTitle> getTitles() {
		return titles;
	}
}
