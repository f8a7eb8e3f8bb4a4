/*
 * Describes one request by action, numeric request id, application id, return URL and nonce, all
 * fixed at construction with no setters. buildURLbyHost turns the nonce and return URL into a
 * query string joined to a given host; action, requestId and applicationId are only read through
 * their getters.
 */
package com.att.halox.common.beans;

import com.att.halox.common.utils.LogUtils;
import com.mycomm.itool.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SnapApiRequestBean extends BaseRequest {
    private String applicationId;
    private String returnURL;
    private String nonce;

    private String action;
    private int requestId;
    
    
    
    
    
    public SnapApiRequestBean(String action,int requestId,String applicationId ,String returnURL ,String nonce){
        this.action = action;
        this.requestId = requestId;
        this.applicationId = applicationId;
        this.returnURL = returnURL;
        this.nonce = nonce;
    }


    public int getRequestId() {
        return requestId;
    }

    public String getAction() {
        return action;
    }

    public String getNonce() {
        return nonce;
    }

    public String returnURL() {
        return this.returnURL;
    }

    public String getApplicationId() {
        return applicationId;
    }

    /**
     * The host must be non-null and start with http, which https also does; otherwise
     * IllegalArgumentException is thrown.
     */
    public String buildURLbyHost(String host){

        if(host==null || host.startsWith("http")==false)
            throw new IllegalArgumentException("invalid host url ....");


        StringBuilder queryStr = new StringBuilder();


        // The nonce is appended as given, not URL-encoded; a null or empty nonce or return URL is
        // left out.
        if(!StringUtil.isEmpty(nonce)){
            queryStr.append("nonce="+nonce);
        }

        if(!StringUtil.isEmpty(returnURL)){
            try {
                // Java requires every platform to support UTF-8, so this catch only satisfies the
                // checked exception.
                queryStr.append("&returnURL="+URLEncoder.encode(returnURL, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        String targetEndpoint = "";
        if(host.contains("?")){
            targetEndpoint = host + "&"+queryStr;
        }else{
            targetEndpoint = host+ "?"+queryStr;
        }
        
        LogUtils.d( SnapApiRequestBean.class.getSimpleName(),"the targetEndpoint is:" + targetEndpoint);
        return targetEndpoint;
    }

   
}
