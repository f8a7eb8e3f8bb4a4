/*
 * Retrofit interface for the token endpoints: each is a form-encoded POST relative to the client's
 * base URL and returns the raw response body for the caller to parse.
 */
package com.callevo.commercialcommon.lib.net.ciam;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Actual interface for CIAM call
 */
public interface ApiService {

   @FormUrlEncoded
    @POST("authn-tokengo/v3/tokens")
    Call<ResponseBody> getAuthTokens(@Field("clientID") String clientID,
                           @Field("authCode") String authCode,
                           @Field("deviceClassID") String deviceClassID,
                           @Field("codeVerifier") String codeVerifier);


    /**
     * The client id field is named client_id here, not clientID as in the other calls.
     */
    @FormUrlEncoded
    @POST("authn-token/v2")
    Call<ResponseBody> getAuthTokenV2( @Field("client_id") String clientID,
                                                @Field("tToken") String ttoken);


    @FormUrlEncoded
    @POST("authn-refreshgo/v3/refresh")
    Call<ResponseBody> refreshToken(@Query("clientID") String clientID,
                          @Field("refresh_token") String refreshToken);

    /**
     * Same path as the overload above, with haloCToken added as a second form field.
     */
    @FormUrlEncoded
    @POST("authn-refreshgo/v3/refresh")
    Call<ResponseBody> refreshToken(@Query("clientID") String clientID,
                          @Field("refresh_token") String refreshToken,
                          @Field("haloCToken") String halocToken);

    /**
     * Unlike the v3 refresh, clientID is sent as a form field.
     */
    @FormUrlEncoded
    @POST("authn-refresh/v2")
    Call<ResponseBody> refreshTokenV2(@Field("clientID") String clientID,
                            @Field("refresh_token") String refreshToken);

}
