/*
 * Carries a client's settings for an authorization-code request: client id and secret, redirect
 * URI, state, code challenge and its method, code verifier, and response types and scopes as enum
 * arrays. The two ByString methods join those arrays' values with +, and buildExtraPostParameters
 * collects extra name-value pairs that callers read back through getExtraPost. Several accessors
 * override BaseRequest, so calls made through the base type read and write this class's own
 * fields.
 */
package com.att.halox.common.beans;

import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;

import java.util.HashMap;
import java.util.Map;

public class ClientAppInforBean extends BaseRequest {

    private String clientId_AuthorizeCode;
    private String clientSecret_AuthorizeCode;
    private String code_verifier;
    private String redirect_uri;
    private String state;
    private String code_challenge;
    private String code_challenge_method;
    private ResponseType[] response_type;
    private ScopeItem[] scopes;

    /**
     * Created empty and never replaced, so getExtraPost never returns null.
     */
    private Map<String,String> extraPost = new HashMap<String,String>();


    public ClientAppInforBean(String clientId_AuthorizeCode, String clientSecret_AuthorizeCode, String redirect_uri, String state, String code_challenge, String code_challenge_method, ResponseType[] response_type, ScopeItem[] scopes, String code_verifier) {
        this.clientId_AuthorizeCode = clientId_AuthorizeCode;
        this.clientSecret_AuthorizeCode = clientSecret_AuthorizeCode;
        this.redirect_uri = redirect_uri;
        this.state = state;
        this.code_challenge = code_challenge;
        this.code_challenge_method = code_challenge_method;
        this.response_type = response_type;
        this.scopes = scopes;
        this.code_verifier=code_verifier;
    }

    /**
     * Copies every entry into extraPost and returns this for chaining; a null or empty map is
     * ignored, and a key already present takes the new value.
     */
    public ClientAppInforBean buildExtraPostParameters(Map<String,String> map){
        if(map == null)
            return this;
        if(map.isEmpty())
            return this;
        extraPost.putAll(map);
        return this;
    }

    public String getCode_verifier() {
        return code_verifier;
    }

    public void setCode_verifier(String code_verifier) {
        this.code_verifier = code_verifier;
    }

    /**
     * Returns the map itself, not a copy, so changes made by the caller show up here.
     */
    public Map<String, String> getExtraPost() {
        return extraPost;
    }

    public ResponseType[] getResponse_type() {
        return response_type;
    }
    
    /**
     * Joins getValue() of each non-null entry with +, skipping nulls; entries with values A and B
     * give A+B. The trailing + is removed by deleteCharAt, so an empty array or one holding only
     * nulls throws StringIndexOutOfBoundsException, while a null array throws
     * IllegalArgumentException first.
     */
    public String getResponse_typeByString() {
    	if(this.response_type == null)
    		throw new IllegalArgumentException("response_type is null...");
    	StringBuilder sb = new StringBuilder();
    	for(ResponseType rt : this.response_type){
    		if(rt==null)
    			continue;
    		sb.append(rt.getValue());
    		sb.append("+");
    	}
    	sb.deleteCharAt(sb.length()-1);
        return sb.toString();
    }
    
    public void setResponse_type(ResponseType[] response_type) {
        this.response_type = response_type;
    }

    /**
     * Overrides the base accessor, so code holding a BaseRequest gets this class's field rather
     * than the base one; the same holds for the other overrides below.
     */
    @Override
    public String getCode_challenge() {
        return code_challenge;
    }

    @Override
    public void setCode_challenge(String code_challenge) {
        this.code_challenge = code_challenge;
    }

    @Override
    public String getCode_challenge_method() {
        return code_challenge_method;
    }

    @Override
    public void setCode_challenge_method(String code_challenge_method) {
        this.code_challenge_method = code_challenge_method;
    }

    public String getClientId_AuthorizeCode() {
        return clientId_AuthorizeCode;
    }

    public void setClientId_AuthorizeCode(String clientId_AuthorizeCode) {
        this.clientId_AuthorizeCode = clientId_AuthorizeCode;
    }

    public String getClientSecret_AuthorizeCode() {
        return clientSecret_AuthorizeCode;
    }

    public void setClientSecret_AuthorizeCode(String clientSecret_AuthorizeCode) {
        this.clientSecret_AuthorizeCode = clientSecret_AuthorizeCode;
    }

    @Override
    public String getRedirect_uri() {
        return redirect_uri;
    }

    @Override
    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public void setState(String state) {
        this.state = state;
    }

    @Override
	public ScopeItem[] getScopes() {
		return scopes;
	}

   

	/**
	 * Same joining rule as getResponse_typeByString applied to scopes: nulls skipped, values
	 * joined by +, and the array must be non-null with at least one non-null entry.
	 */
	public String getScopesByString() {
		if(this.scopes == null)
    		throw new IllegalArgumentException("scopes is null...");
    	StringBuilder sb = new StringBuilder();
    	for(ScopeItem si : this.scopes){
    		if(si==null)
    			continue;
    		sb.append(si.getValue());
    		sb.append("+");
    	}
    	sb.deleteCharAt(sb.length()-1);
        return sb.toString();
	}

	@Override
    public void setScopes(ScopeItem[] scopes) {
    	this.scopes = scopes;
    }
    @Override
    public String toString() {
        return "ClientAppInforBean{" +
                "clientId_AuthorizeCode=" + clientId_AuthorizeCode +
                ", clientSecret_AuthorizeCode=" + clientSecret_AuthorizeCode +
                ", code_verifier=" + code_verifier +
                ", redirect_uri=" + redirect_uri +
                ", state=" + state +
                ", code_challenge=" + code_challenge +
                ", code_challenge_method=" + code_challenge_method +
                ", response_type=" + response_type +
                ", scopes=" + scopes +
                '}';
    }
}
