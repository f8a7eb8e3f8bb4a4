/*
 * Wraps a list of promo entries set only through the constructor; the getter hands back that same
 * list reference, so changes made to it show through.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.DirecTVPromo;

import java.util.List;

/**
 * Holds DirecTV Promo response
 * 
 */
public class DirecTVPromoResponse {

	private List<DirecTVPromo> contentConfigs;
	
	public DirecTVPromoResponse(List<DirecTVPromo> contentConfigs) {
		this.contentConfigs = contentConfigs;
	}
	
	public List<DirecTVPromo> getDirecTVPromos() {
		return contentConfigs;
	}

}
