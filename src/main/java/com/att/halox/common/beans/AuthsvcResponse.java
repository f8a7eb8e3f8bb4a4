/*
 * Token response from the auth service, annotated for JSON mapping and for storage in the
 * "authsvcresponse" table keyed by myid. Both value constructors derive expires_in_ms from the
 * current clock. The no-argument constructor and the setters do not, so expires_in_ms stays 0
 * unless it is set directly. loadIdToken splits id_token on dots, decodes the first two parts,
 * parses each as a JSONObject and reads both into one IdTokenBean. A caught failure is logged and
 * gives null.
 */
package com.att.halox.common.beans;

import com.att.halox.common.utils.LogUtils;
import com.hadoopz.MyDroidLib.util.json.DroidJsonHandler;
import com.mycomm.IProtocol.json.JSONClass;
import com.mycomm.IProtocol.json.JSONField;
import com.mycomm.IProtocol.log.UniversalLogSupporter;
import com.mycomm.IProtocol.sql.annotation.MyId;
import com.mycomm.IProtocol.sql.annotation.MyTable;
import com.mycomm.itool.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@JSONClass
@MyTable(tableName = "authsvcresponse")
public class AuthsvcResponse {

  /**
   * Not annotated, so it is filled only through setFullSuccessResponse.
   */
  private String fullSuccessResponse;
  @MyId
  private long myid;
  @JSONField
  private String appName;
  @JSONField
  private String access_token;
  @JSONField
  private String code;
  @JSONField
  private String id_token;
  @JSONField
  private String refresh_token;
  @JSONField
  private String scope;
  @JSONField
  private String state;
  @JSONField
  private long expires_in;
  @JSONField
  private String token_type;
  /**
   * Not annotated, so it is filled only through setHttpResponseHeader.
   */
  private Map<String, String> httpResponseHeader;
  /**
   * absolute expiry time in ms, computed from expires_in at construction
   */
  private long expires_in_ms;

  public AuthsvcResponse(long myid, String code, String id_token, String state, String access_token, String token_type, long expires_in, String refresh_token) {
    this.myid = myid;
    this.state = state;
    this.code = code;
    this.id_token = id_token;
    this.access_token = access_token;
    this.token_type = token_type;
    this.expires_in = expires_in;
    // expires_in is treated as seconds: 3600 at clock time T gives T + 3,600,000 ms.
    this.expires_in_ms = System.currentTimeMillis() + expires_in * 1000;
    this.refresh_token = refresh_token;
  }

  /**
   * Same as the logging overload, but sends its debug messages to LogUtils.
   */
  public IdTokenBean loadIdToken() {
    return loadIdToken(new UniversalLogSupporter() {
      @Override
      public void d(String s, String s1) {
        LogUtils.d(s, s1);
      }

      @Override
      public void e(String s, String s1) {
        LogUtils.e(s, s1);
      }

      @Override
      public void i(String s, String s1) {
        LogUtils.i(s, s1);
      }

      @Override
      public void v(String s, String s1) {
        LogUtils.v(s, s1);
      }

      @Override
      public void w(String s, String s1) {
        LogUtils.w(s, s1);
      }
    });
  }

  /**
   * Same derivation as the other value constructor, but myid stays 0.
   */
  public AuthsvcResponse(String authCode, String idToken, String state, String accessToken, String bearer, long expiredTime, String refreshToken) {
    this.state = state;
    this.code = authCode;
    this.id_token = idToken;
    this.access_token = accessToken;
    this.token_type = bearer;
    this.expires_in = expiredTime;
    this.expires_in_ms = System.currentTimeMillis() + expiredTime * 1000;
    this.refresh_token = refreshToken;
  }

  public IdTokenBean loadIdToken(UniversalLogSupporter logProvider) {
    String header, body;
    JSONObject jsonObjectHeader, jsonObjectBody;
    // No token means null, returned before anything is logged.
    if (StringUtils.isEmpty(id_token)) {
      return null;
    }
    try {
      // Only parts 0 and 1 are read, and any third part is ignored. A token with no dot makes e[1]
      // throw ArrayIndexOutOfBoundsException, which is not among the caught exceptions and so
      // reaches the caller.
      String[] e = id_token.split("\\.");
      if (logProvider != null) {
        logProvider.d(getClass().getSimpleName(), "the length of idtoken:" + e.length);
      }
      header = getJson(e[0]);
      body = getJson(e[1]);
      if (logProvider != null) {
        logProvider.d(getClass().getSimpleName(), "header:" + header + "\n body:" + body);
      }
      jsonObjectHeader = new JSONObject(header);
      jsonObjectBody = new JSONObject(body);

      IdTokenBean idTokenBean = new IdTokenBean();
      // One bean is filled from the header first and then from the body.
      DroidJsonHandler.ReadJson(idTokenBean, jsonObjectHeader, null);
      DroidJsonHandler.ReadJson(idTokenBean, jsonObjectBody, null);
      return idTokenBean;
    } catch (UnsupportedEncodingException e) {
      if (logProvider != null) {
        logProvider.d(AuthsvcResponse.class.getSimpleName(), "UnsupportedEncodingException:" + e.getMessage());
      }
    } catch (JSONException e) {
      if (logProvider != null) {
        logProvider.d(AuthsvcResponse.class.getSimpleName(), "JSONException:" + e.getMessage());
      }
    } catch (IllegalArgumentException e) {
      if (logProvider != null) {
        logProvider.d(AuthsvcResponse.class.getSimpleName(), "IllegalArgumentException:" + e.getMessage());
      }
    } catch (IllegalAccessException e) {
      if (logProvider != null) {
        logProvider.d(AuthsvcResponse.class.getSimpleName(), "IllegalAccessException:" + e.getMessage());
      }
    }
    // Every caught failure reaches this line, so null means either no token or one that could not
    // be decoded or parsed.
    return null;
  }

  public AuthsvcResponse() {

  }

  /**
   * Each dot-separated part becomes JSON text through StringUtils.decode.
   */
  private String getJson(String s) throws UnsupportedEncodingException {
    return StringUtils.decode(s);
  }

  public String getAccess_token() {
    return access_token;
  }

  public String getAppName() {
    return appName;
  }

  public String getCode() {
    return code;
  }

  public long getExpires_in() {
    return expires_in;
  }

  public long getExpires_in_ms() {
    return expires_in_ms;
  }

  public String getFullSuccessResponse() {
    return fullSuccessResponse;
  }

  public Map<String, String> getHttpResponseHeader() {
    return httpResponseHeader;
  }

  public String getId_token() {
    return id_token;
  }

  public long getMyid() {
    return myid;
  }

  public String getRefresh_token() {
    return refresh_token;
  }

  public String getScope() {
    return scope;
  }

  public String getState() {
    return state;
  }

  public String getToken_type() {
    return token_type;
  }

  public void setAccess_token(String access_token) {
    this.access_token = access_token;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public void setCode(String code) {
    this.code = code;
  }

  /**
   * Does not recompute expires_in_ms, so after this call the two expiry fields can disagree.
   */
  public void setExpires_in(long expires_in) {
    this.expires_in = expires_in;
  }

  public void setExpires_in_ms(long expires_in_ms) {
    this.expires_in_ms = expires_in_ms;
  }

  public void setFullSuccessResponse(String fullSuccessResponse) {
    this.fullSuccessResponse = fullSuccessResponse;
  }

  public void setHttpResponseHeader(Map<String, String> httpResponseHeader) {
    this.httpResponseHeader = httpResponseHeader;
  }

  public void setId_token(String id_token) {
    this.id_token = id_token;
  }

  public void setMyid(long myid) {
    this.myid = myid;
  }

  public void setRefresh_token(String refresh_token) {
    this.refresh_token = refresh_token;
  }

  public void setScope(String scope) {
    this.scope = scope;
  }

  public void setState(String state) {
    this.state = state;
  }

  public void setToken_type(String token_type) {
    this.token_type = token_type;
  }

  @Override
  public String toString() {
    // fullSuccessResponse and httpResponseHeader are not printed.
    return "AuthsvcResponse{" +
        "myid=" + myid +
        ", appName=" + appName +
        ", access_token=" + access_token +
        ", state=" + state +
        ", expires_in=" + expires_in +
        ", token_type=" + token_type +
        ", code=" + code +
        ", id_token=" + id_token +
        ", scope=" + scope +
        ", refresh_token=" + refresh_token +
        ", expires_in_ms=" + expires_in_ms +
        '}';
  }
}
