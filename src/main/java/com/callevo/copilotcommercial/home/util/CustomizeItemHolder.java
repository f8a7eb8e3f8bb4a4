/*
 * Wraps one inflated row view and hands out its child views on demand, looking each one up by id
 * under the root the first time its getter is called and keeping it in a field for later calls.
 */
package com.callevo.copilotcommercial.home.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;

/**
 * Caches items in Holder class
 *
 */
public class CustomizeItemHolder {
	/**
	 * Every lookup searches under this view, which the constructor sets.
	 */
	View rootView = null;
	TextView titleView = null;
	TextView helpView = null;
	TextView anotherMessageView = null;
	ImageView iconView = null;
    LinearLayout nonSelectedContainer = null;
    LinearLayout titleContainer =null;

	public CustomizeItemHolder(View view ) {
		this.rootView = view;
	}
	public TextView getAnotherMessageView() {
		// A null field triggers the lookup, so a failed lookup is simply retried on the next call
		// rather than remembered.
		if(anotherMessageView==null) {
			anotherMessageView = (TextView)rootView.findViewById(R.id.anotherMessage);
		}
		return anotherMessageView;
	}
	
	public LinearLayout getNonSelectedContainer() {
		if(nonSelectedContainer==null) {
			nonSelectedContainer = (LinearLayout)rootView.findViewById(R.id.nonSelected);
		}
		return nonSelectedContainer;
	}
	
	public TextView getHelpView() {
		if(helpView==null) {
			helpView = (TextView)rootView.findViewById(R.id.helpMessage);
		}
		return helpView;
	}
	
	public TextView getTitleView() {
		if(titleView==null) {
			titleView = (TextView)rootView.findViewById(R.id.nonselectedlayoutItem);
		}
		return titleView;
	}
	
	public LinearLayout getTitleContainer()
	{
		if(titleContainer==null) {
			titleContainer = (LinearLayout)rootView.findViewById(R.id.title_text_container);
		}
		return titleContainer;
	}
}
