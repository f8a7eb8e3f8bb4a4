/*
 * Carries the parsed action and requester package from BaseAgent to the logic handlers; the
 * credential id passed to the constructor is not kept.
 */
package com.att.halox.common.pluginBoss.brv;

class BrvCommunicationParameter {
	private BrvAction action;
	
	private String requesterPackage;
	
	public BrvCommunicationParameter(BrvAction brvAction, CredentialId cId, String inquiringPackageName){
		action = brvAction;	
		requesterPackage = inquiringPackageName;
	}

	public String getRequesterPackage() {
		return requesterPackage;
	}

	public BrvAction getAction() {
		return action;
	}
	
}
