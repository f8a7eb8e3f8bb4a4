/*
 * Builds the shared Retrofit ApiService once, on an OkHttp client that retries through
 * RetryInterceptor and waits up to 60 seconds to connect; later calls to initApiService keep the
 * first base URL, and getApiService returns null until it has run.
 */
package com.callevo.commercialcommon.lib.net.ciam;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ApiClient {

   private static ApiService apiService;
   private static final int TIMEOUT_SECONDS = 60;
   public static void initApiService(String baseUrl){
      if (apiService == null) {

         if (Objects.equals(baseUrl, "")){
            baseUrl = "";
         }

         OkHttpClient client = new OkHttpClient.Builder()
                 .addInterceptor(new RetryInterceptor())
                 .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                 .retryOnConnectionFailure(true).build();

           apiService = new Retrofit.Builder()
                 .baseUrl(baseUrl)
                 .client(client)
                 .build()
                 .create(ApiService.class);


      }
   }

    public static ApiService getApiService(){
        return apiService;
    }

}
