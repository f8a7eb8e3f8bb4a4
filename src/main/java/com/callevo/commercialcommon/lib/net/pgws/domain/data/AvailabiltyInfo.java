/*
 * Stores availability attributes as string pairs in one map, filled by addToMap using the public
 * key constants. Typed getters read them back and return null for any key that is absent.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import java.util.HashMap;
import java.util.Map;

public class AvailabiltyInfo {

	public static String PURCHASABLE = "purchasable";
	public static String AVAILTYPE = "availType";
	public static String RNTLMIN = "rntlMin";
	public static String PPVTYPE = "ppvType";
	public static String PRICE = "price";
	/**
	 * Holds the same key text as RNTLMIN, so both constants reach the same map entry.
	 */
	public static String RENTALMIN = "rntlMin";
	public static String PRODCODE = "prodCode";
	public static String PRODTYPE = "prodType";

	private Map availabiltyInfoMap = new HashMap();

	public void addToMap(String key, String value) {
		if(availabiltyInfoMap != null)
			availabiltyInfoMap.put(key, value);
	}

	/**
	 * Only a stored value equal to "true", ignoring case, counts as purchasable. For example,
	 * "TRUE" gives true, while "yes" or a missing entry gives false.
	 */
	public boolean isPurchasable(){
		String value = (String) availabiltyInfoMap.get(PURCHASABLE);
		if(value != null && value.equalsIgnoreCase("true")){
			return true;
		}else{
			return false;
		}
	}
	
	public String getAvailType() {
		String value = (String) availabiltyInfoMap.get(AVAILTYPE);
		return value;
	}
	
	public Map getAvailabiltyInfoMap() {
		return availabiltyInfoMap;
	}
	
	public String getPpvType() {
		return (String) availabiltyInfoMap.get(PPVTYPE);
	}
	
	public String getPrice() {
		return (String) availabiltyInfoMap.get(PRICE);
	}
	
	public String getProdCode() {
		return (String) availabiltyInfoMap.get(PRODCODE);
	}
	
	public String getProdType() {
		return (String) availabiltyInfoMap.get(PRODTYPE);
	}
	
	public String getRntlMin() {
		return (String) availabiltyInfoMap.get(RNTLMIN);
	}
}
