/*
 * Holds one category's label, relevance score and in-guide flag, together with an ordered list of
 * sub-category names, and can be serialized.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * POJO class for holding information of each Category
 *
 */
public class Category implements Serializable{
	String label;
	int relevance;
	boolean inGuide;
	/**
	 * Starts as an empty list and is never null. addSubCategory appends in call order and keeps
	 * duplicates. getSubCategoryList returns this same list object, so edits made through it
	 * change the category.
	 */
	List<String> subCategoryList = new ArrayList<String>();
	
	public void addSubCategory(String category){
		subCategoryList.add(category);
	}

	public String getLabel() {
		return label;
	}

	public int getRelevance() {
		return relevance;
	}

	public List<String> getSubCategoryList() {
		return subCategoryList;
	}

	public boolean isInGuide() {
		return inGuide;
	}

	public void setInGuide(boolean inGuide) {
		this.inGuide = inGuide;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setRelevance(int relevance) {
		this.relevance = relevance;
	}
	
}
