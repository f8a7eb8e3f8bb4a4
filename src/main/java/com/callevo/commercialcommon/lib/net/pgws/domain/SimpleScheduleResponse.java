/*
 * Holds the SimpleScheduleData list of one reply together with its StatusResponse. Both public
 * fields start null, and the getters return exactly what the setters stored.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;

import java.util.List;

public class SimpleScheduleResponse {
	
	public List<SimpleScheduleData> schedules;
	public StatusResponse statusResponse;
	
	public List<SimpleScheduleData> getSchedules() {
		return schedules;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setSchedules(List<SimpleScheduleData> schedules) {
		this.schedules = schedules;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}
}
