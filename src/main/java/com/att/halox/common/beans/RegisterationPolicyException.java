/*
 * Data holder for an error reply with code, message, variables and url, marked with @JSONClass and
 * @JSONField so those four fields can be mapped to and from JSON by that library. It is not a
 * Throwable; an Exception can be attached through the longer constructor or setException to keep
 * the underlying cause.
 */
package com.att.halox.common.beans;

import com.mycomm.IProtocol.json.JSONClass;
import com.mycomm.IProtocol.json.JSONField;

@JSONClass
public class RegisterationPolicyException {
  @JSONField
    private String code;

  @JSONField
    private String message;

 
  @JSONField
    private String variables;

  @JSONField
    private String url;

    private Exception exception = null;
    
    /**
     * Leaves every field null, for code that creates the object first and fills it through the
     * setters.
     */
    public RegisterationPolicyException(){
    	
    }

    public RegisterationPolicyException(String code, String message,String variables, String url){
        this.code = code;
        this.message = message;
        this.variables = variables;
        this.url = url;
    }

    public RegisterationPolicyException(Exception exception,String code, String message,String variables, String url){
        this.code = code;
        this.message = message;
        this.variables = variables;
        this.url = url;
        this.exception = exception;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVariables() {
        return variables;
    }

    public void setVariables(String variables) {
        this.variables = variables;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "RegisterationPolicyException{" +
                "code=" + code +
                ", message=" + message +
                ", variables=" + variables +
                ", url=" + url+
                '}';
    }
}
