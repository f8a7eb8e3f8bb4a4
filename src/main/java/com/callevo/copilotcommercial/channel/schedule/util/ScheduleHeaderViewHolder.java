/*
 * View holder for header rows that adds the day header TextView to a schedule row's cached views.
 */
package com.callevo.copilotcommercial.channel.schedule.util;

import android.widget.TextView;

public class ScheduleHeaderViewHolder extends ScheduleItemViewHolder{
	private TextView headerView;

	public TextView getHeaderView() {
		return headerView;
	}

	public void setHeaderView(TextView headerView) {
		this.headerView = headerView;
	}
	
}
