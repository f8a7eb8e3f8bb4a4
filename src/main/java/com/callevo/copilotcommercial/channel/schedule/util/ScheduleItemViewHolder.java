/*
 * Caches the child views of one schedule row so a recycled row can be rebound without repeated
 * findViewById lookups; ScheduleAdapter stores an instance as the row view's tag. Each field is
 * filled by its setter when the row is inflated and read back through getters. slidingNavLayout is
 * public and read directly by the adapter, which toggles its visibility and tag for the selected
 * row.
 */
package com.callevo.copilotcommercial.channel.schedule.util;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ScheduleItemViewHolder{
	private TextView airTimeView;
	private TextView programTitleView;
	private ImageView hdIcon;
	private ViewGroup progressLayout;
	private ViewGroup buttonLayout;
	public ViewGroup slidingNavLayout;
	private RelativeLayout itemLayout;
	
	public TextView getAirTimeView() {
		return airTimeView;
	}
	public ViewGroup getButtonLayout() {
		return buttonLayout;
	}
	public ImageView getHdIcon() {
		return hdIcon;
	}
	public TextView getProgramTitleView() {
		return programTitleView;
	}
	public ViewGroup getProgressLayout() {
		return progressLayout;
	}
	public RelativeLayout getItemLayout(){
		return itemLayout;
	}
	
	public void setAirTimeView(TextView airTimeView) {
		this.airTimeView = airTimeView;
	}
	
	public void setButtonLayout(ViewGroup buttonLayout) {
		this.buttonLayout = buttonLayout;
	}
	public void setHdIcon(ImageView hdIcon) {
		this.hdIcon = hdIcon;
	}
	public void setProgramTitleView(TextView programTitleView) {
		this.programTitleView = programTitleView;
	}
	public void setProgressLayout(ViewGroup progressLayout) {
		this.progressLayout = progressLayout;
	}
	public void setItemLayout(RelativeLayout layout) {
		this.itemLayout = layout;
	}
	 public void setSlidingNavLayout(ViewGroup slidingButtonsLayoutPar)
	 {
		 this.slidingNavLayout= slidingButtonsLayoutPar;
	 }
	
}
