/*
 * Caches the child views of one selected layout row so the adapter can rebind a recycled row
 * without searching the view tree each time. The holder is stored as the row view's tag.
 */
package com.callevo.copilotcommercial.home.util;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;

public class SelectedLayoutItemHolder {
	
	View rootView = null;
	TextView titleView = null;
	ImageView iconView = null;
	ImageView moveIconView = null;
	ImageView deleteIconView = null;
	Button editButton = null;

	public SelectedLayoutItemHolder(View view) {
		rootView = view;
	}

	public TextView getTitleView() {

		// The lookup runs only on the first call, and later calls return the same view. The
		// getters below follow the same pattern.
		if (titleView == null) {
			titleView = (TextView) rootView
					.findViewById(R.id.selectedLayoutItem);
		}
		return titleView;
	}

	public ImageView getMoveIcon() {

		if (moveIconView == null) {
			moveIconView = (ImageView) rootView.findViewById(R.id.moveIcon);
		}
		return moveIconView;
	}

	public ImageView getDeleteIcon() {

		if (deleteIconView == null) {
			deleteIconView = (ImageView) rootView.findViewById(R.id.deleteIcon);
		}
		return deleteIconView;
	}

	public Button getEditButton() {

		if (editButton == null) {
			editButton = (Button) rootView.findViewById(R.id.edit);
		}
		return editButton;
	}

}
