/*
 * Runs CiamAuthManager token exchanges as Android loaders. Each factory creates a new
 * CiamAuthManager and an anonymous CiamTask that captures the client id and token arguments.
 * loadInBackground runs task.call, which wraps the AuthnTokensResponse, or a caught AuthException,
 * in a ChainedResult. initClient sets up CiamAuthManager's API client with a static call and does
 * not depend on any loader instance.
 */
package com.callevo.copilotcommercial.loader;

import android.content.Context;

import com.callevo.commercialcommon.lib.net.auth.AuthException;
import com.callevo.commercialcommon.lib.net.ciam.CiamAuthManager;
import com.callevo.commercialcommon.lib.net.ciam.domain.AuthnTokensResponse;

import java.util.concurrent.Callable;

public class CiamLoader extends ResultLoader {

    private final CiamTask task;

    public CiamLoader(Context context, CiamTask task) {
        super(context);
        this.task = task;
    }
    
    /**
     * Exchanges clientId and token for authn tokens; AuthException is returned as an error result.
     */
    public static CiamLoader newHaloLoader(Context context, 
            final String clientId, final String token) {
        return new CiamLoader(context, new CiamTask(new CiamAuthManager()) {
            @Override
            protected AuthnTokensResponse execute() throws AuthException {
                return manager.exchangeHaloCToken(clientId, token);
            }
        });
    }
    
    /**
     * Passes clientId, refreshToken and haloCToken, in that order, to exchangeHaloCTokenV3.
     */
    public static CiamLoader newHaloV3Loader(Context context, 
            final String clientId, final String refreshToken, final String haloCToken) {
        return new CiamLoader(context, new CiamTask(new CiamAuthManager()) {
            @Override
            protected AuthnTokensResponse execute() throws AuthException {
                return manager.exchangeHaloCTokenV3(clientId, refreshToken, haloCToken);
            }
        });
    }
    
    /**
     * Calls exchangeTokenV3ToV2 with the client id and refresh token. A failure arrives as an
     * error ChainedResult, not as a thrown exception.
     */
    public static CiamLoader newTokenV2Loader(final Context context, final String clientId, final String refreshToken) {
    	return new CiamLoader(context, new CiamTask(new CiamAuthManager()) {
            @Override
            protected AuthnTokensResponse execute() throws AuthException {
                return manager.exchangeTokenV3ToV2(clientId, refreshToken);
            }
        });
    }
    

    /**
     * Changes static state inside CiamAuthManager. It takes no Context and creates no loader.
     */
    public static void initClient( final String baseUrl) {
        CiamAuthManager.initApiClient(baseUrl);
    }

    
    /**
     * Refreshes using clientId and refreshToken; failures come back as an error ChainedResult.
     */
    public static CiamLoader newRefreshLoader(Context context, 
            final String clientId, final String refreshToken) {
        return new CiamLoader(context, new CiamTask(new CiamAuthManager()) {
            
            @Override
            protected AuthnTokensResponse execute() throws AuthException {
                return manager.refreshToken(clientId, refreshToken);
            }
        });
    }
    
    /**
     * The auth code is held in the task until the load runs.
     */
    public static CiamLoader newAuthnLoader(Context context, 
            final String clientId, final String authCode,
            final String deviceClassId, final String codeVerifier) {
        return new CiamLoader(context, new CiamTask(new CiamAuthManager()) {
            
            @Override
            protected AuthnTokensResponse execute() throws AuthException {
                return manager.getAuthnToken(clientId, authCode, deviceClassId, codeVerifier);
            }
        });
    }
    
    @Override
    public ChainedResult loadInBackground() {
        return task.call();
    }
    
    /**
     * Holds the manager that execute calls. Each loader gets its own manager instance.
     */
    private static abstract class CiamTask implements Callable<ChainedResult> {
        protected final CiamAuthManager manager;
        
        public CiamTask(CiamAuthManager manager) {
            this.manager = manager;
        }

        protected abstract Object execute() throws AuthException;
        
        @Override
        public ChainedResult call() {
            ChainedResult result;
            try {
                // Only AuthException is caught. A null response becomes a value result that
                // isSuccess reports as false.
                result = new ChainedResult(execute());
            } catch (AuthException e) {
                result = new ChainedResult(e);
            }
            return result;
        }
    }
}
