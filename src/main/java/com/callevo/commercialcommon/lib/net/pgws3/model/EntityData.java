/*
 * Serializable bean holding content, an id, an integer relevancy, a label and an AttributesData,
 * each with a getter and setter. Serializing an instance whose attributes are set also serializes
 * that AttributesData object, so it must be Serializable too.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import java.io.Serializable;

public class EntityData implements Serializable {
	private String								content;
	private String								id;
	private int									relevancy;
	private AttributesData						attributes;
	private String                       		label;

	public AttributesData getAttributes() {
		return attributes;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public int getRelevancy() {
		return relevancy;
	}

	public void setAttributes(AttributesData attributes) {
		this.attributes = attributes;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setRelevancy(int relevancy) {
		this.relevancy = relevancy;
	}

}
