/*
 * Holder pairing a promo header with a platform string; it exposes getters only and has no
 * setters.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

public class DirecTVPromo {
	private DirecTVPromoHeader headerDisplay;
	private String platform;

	public DirecTVPromoHeader getHeader() {
		return headerDisplay;
	}

	public String getPlatform() {
		return platform;
	}
}
