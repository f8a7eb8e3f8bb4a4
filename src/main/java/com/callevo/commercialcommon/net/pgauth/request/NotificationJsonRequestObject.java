/*
 * Request body for the notification call, serialized by NotificationJsonRequestBody under the
 * field names et, sid, suid, sig and notify. PGAuthNotificationServiceRequest fills them from the
 * URL-encoded eToken, siteId, siteUserId, the URL-encoded signature and the caller's event list.
 */
package com.callevo.commercialcommon.net.pgauth.request;

import com.callevo.commercialcommon.net.pgauth.model.Notify;

import java.util.List;

public class NotificationJsonRequestObject {

	private String sid;
	private List<Notify> notify;
	private String et;
	private String sig;
	private String suid;

	public String getEt() {
		return et;
	}

	public List<Notify> getNotify() {
		return notify;
	}

	public String getSid() {
		return sid;
	}

	public String getSig() {
		return sig;
	}

	public String getSuid() {
		return suid;
	}

	public void setEt(String et) {
		this.et = et;
	}

	public void setNotify(List<Notify> notify) {
		this.notify = notify;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setSig(String sig) {
		this.sig = sig;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}

}
