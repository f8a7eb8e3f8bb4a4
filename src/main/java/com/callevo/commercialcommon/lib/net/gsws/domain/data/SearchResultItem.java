/*
 * Holds one search result as two string maps: attributes, filled by the parser from the result
 * element's own XML attributes, and ratings, filled from its nested attributes element. Each named
 * getter looks up one fixed key and returns null when that key is absent; getAttributes and
 * getFields hand out the same live map, so changes made through either show in both.
 */
package com.callevo.commercialcommon.lib.net.gsws.domain.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Search result item POJO class
 */
public class SearchResultItem implements Serializable {

    private Map<String, String> attributes = new HashMap<String, String>();
    private Map<String, String> ratings = new HashMap<String, String>();



	public String getAdult() {
		return ratings.get("adult");
	}

	public Map<String, String> getRatings() {
		return ratings;
	}

    public String getId() {
        return attributes.get("id");
    }

    public String getKind() {
        return attributes.get("kind");
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * The attributes under the name the suggestion screen reads them by.
     */
    public Map<String, String> getFields() {
        return attributes;
    }

	public String getExplicit() {
		return ratings.get("explicit");
	}

	public String getStrongSexual() {
		return ratings.get("strongSexual");
	}

	public String getTopMatch() {
		return attributes.get("topMatch");
	}
}
