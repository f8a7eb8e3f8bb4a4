package com.callevo.commercialcommon.lib.net.ciam;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Makes at most MAX_RETRIES (3) attempts in total. It retries on an unsuccessful response or an
 * IOException.
 */
public class RetryInterceptor implements Interceptor {
    private static final int MAX_RETRIES = 3; // Maximum retry attempts

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        int retryCount = 0; // Each request gets its own retry budget
        Request request = chain.request();
        Response response = null;

        while (retryCount < MAX_RETRIES) {
            try {
                response = chain.proceed(request);
                if (response.isSuccessful()) {
                    return response; // Successful response, return without retrying
                }
                retryCount++;
                if (retryCount >= MAX_RETRIES) {
                    // On the last failed attempt the response is returned still open, so the
                    // caller must close it.
                    return response; // Max retries reached, return last response
                }
                response.close(); // Close previous response before retrying
            } catch (IOException e) {
                retryCount++;
                if (retryCount >= MAX_RETRIES) {
                    // On the last attempt the IOException itself is rethrown.
                    throw e; // Max retries reached, throw the exception
                }
                if (response != null) {
                    response.close(); // Close previous response if it exists
                }
            }
        }

        // Every pass of the loop either returns, throws, or increments the count while retries
        // remain, so this is never reached while MAX_RETRIES is positive.
        throw new IOException("Max retries reached");
    }
}
