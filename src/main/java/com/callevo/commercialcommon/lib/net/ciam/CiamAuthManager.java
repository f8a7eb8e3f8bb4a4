/*
 * Runs the token calls of ApiService synchronously and turns each reply into an
 * AuthnTokensResponse. initApiClient must be called first. It fills the static service shared by
 * all instances, and each instance method dereferences that service outside any try, so skipping
 * it ends in a NullPointerException. Each public method only builds its Call and hands it to
 * handleAuthnCall. That method executes the call, maps a successful JSON body to tokens, and maps
 * an error body to a response carrying an AuthnError.
 */
package com.callevo.commercialcommon.lib.net.ciam;

import com.callevo.commercialcommon.lib.net.auth.AuthException;
import com.callevo.commercialcommon.lib.net.ciam.domain.AuthnError;
import com.callevo.commercialcommon.lib.net.ciam.domain.AuthnTokensResponse;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handler for CIAM
 */
@Instrumented
public class CiamAuthManager {


    private static ApiService mApiService;

    public static void initApiClient(String baseUrl){
        ApiClient.initApiService(baseUrl);
        mApiService = ApiClient.getApiService();
    }

    public  AuthnTokensResponse getAuthnToken(String clientID, String authCode, String deviceClassID, String codeVerifier) throws AuthException{

        Call<ResponseBody> call = mApiService.getAuthTokens(clientID,authCode, deviceClassID, codeVerifier);
        return handleAuthnCall(call);

    }

    public AuthnTokensResponse exchangeHaloCToken(String clientID,String ttoken) throws AuthException{
        //exchange haloc token
        Call<ResponseBody> call = mApiService.getAuthTokenV2(clientID,ttoken);
        return handleAuthnCall(call);

    }


    public  AuthnTokensResponse refreshToken(String clientID, String refreshToken) throws AuthException {

        //Refresh token
        Call<ResponseBody> call = mApiService.refreshToken(clientID,refreshToken);
        return handleAuthnCall(call);

    }

    public  AuthnTokensResponse exchangeTokenV3ToV2(String clientID, String refreshToken) throws AuthException {

        //Refresh token
        Call<ResponseBody> call = mApiService.refreshTokenV2(clientID,refreshToken);
        return handleAuthnCall(call);

    }

    public  AuthnTokensResponse exchangeHaloCTokenV3(String clientID, String refreshToken,String haloCToken) throws AuthException {

        //Refresh token
        Call<ResponseBody> call = mApiService.refreshToken(clientID,refreshToken, haloCToken);
        return handleAuthnCall(call);

    }

    /**
     * execute blocks the calling thread for the whole network round trip, retries included, so
     * this must run off Android's main thread.
     */
    private  static AuthnTokensResponse handleAuthnCall(Call<ResponseBody> call) throws AuthException{
        try {
            Response<ResponseBody> response  = call.execute();
            Gson gson = new Gson();

            if (response.isSuccessful() && response.body() != null ){
                return GsonInstrumentation.fromJson(gson, response.body().string(), AuthnTokensResponse.class);
            }else{

                ResponseBody errorBody = response.errorBody();
                if (errorBody != null){
                    try(errorBody ){
                        // An error body becomes a response whose only set field is the error, so
                        // callers check getError instead of catching; try-with-resources closes
                        // the body once it is read.
                        return new AuthnTokensResponse(GsonInstrumentation.fromJson(gson, errorBody.string(), AuthnError.class));
                    }
                }else{
                    throw new AuthException("Failure obtaining authn tokens response. Status code " + response.code());
                }

            }

        }catch (Exception e){
            // Any exception from the call or from parsing reaches the caller as an AuthException
            // with this fixed message, and the original exception is not attached.
            throw new AuthException("Fail to get authn tokens");
        }
    }



}
