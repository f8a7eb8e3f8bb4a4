package com.callevo.copilotcommercial.loader;

import android.content.Context;

import com.callevo.commercialcommon.lib.net.auth.AuthException;
import com.callevo.commercialcommon.lib.net.ciam.CiamAuthManager;
import com.callevo.commercialcommon.lib.net.ciam.domain.AuthnTokensResponse;

import java.util.concurrent.Callable;

/**
 * Runs one CiamTask per loader; each factory builds a fresh CiamAuthManager.
 */
public class CiamLoader extends ResultLoader {

    private final CiamTask task;

    public CiamLoader(Context context, CiamTask task) {
        super(context);
        this.task = task;
    }
    
    /**
     * Exchanges gbox and token for authn tokens; AuthException is returned as an error result.
     */
    public static CiamLoader newHaloLoader(Context context, 
            final String gbox, final String token) {
        return new CiamLoader(context, new CiamTask(new CiamAuthManager()) {
            @Override
            protected AuthnTokensResponse execute() throws AuthException {
                return manager.exchangeHaloCToken(gbox, token);
            }
        });
    }
    
    public static CiamLoader newHaloV3Loader(Context context, 
            final String haloDeviceId, final String userCToken, final String givenClientID) {
        return new CiamLoader(context, new CiamTask(new CiamAuthManager()) {
            @Override
            protected AuthnTokensResponse execute() throws AuthException {
                return manager.exchangeHaloCTokenV3(haloDeviceId, userCToken, givenClientID);
            }
        });
    }
    
    /**
     * context is final here only for the signature; the task never reads it.
     */
    public static CiamLoader newTokenV2Loader(final Context context, final String v3Token, final String existingServiceID) {
    	return new CiamLoader(context, new CiamTask(new CiamAuthManager()) {
            @Override
            protected AuthnTokensResponse execute() throws AuthException {
                return manager.exchangeTokenV3ToV2(v3Token, existingServiceID);
            }
        });
    }
    

    /**
     * Tasks in this class receive no base URL; this static call is the only place this class
     * passes one to CiamAuthManager.
     */
    public static void initClient( final String baseUrl) {
        CiamAuthManager.initApiClient(baseUrl);
    }

    
    /**
     * Refreshes using gbox and refreshToken; failures come back as an error ChainedResult.
     */
    public static CiamLoader newRefreshLoader(Context context, 
            final String gbox, final String refreshToken) {
        return new CiamLoader(context, new CiamTask(new CiamAuthManager()) {
            
            @Override
            protected AuthnTokensResponse execute() throws AuthException {
                return manager.refreshToken(gbox, refreshToken);
            }
        });
    }
    
    /**
     * The password is held in the task until the load runs.
     */
    public static CiamLoader newAuthnLoader(Context context, 
            final String clientId, final String userName,
            final String password, final String productIdentifier) {
        return new CiamLoader(context, new CiamTask(new CiamAuthManager()) {
            
            @Override
            protected AuthnTokensResponse execute() throws AuthException {
                return manager.getAuthnToken(clientId, userName, password, productIdentifier);
            }
        });
    }
    
    @Override
    public ChainedResult loadInBackground() {
        return task.call();
    }
    
    private static abstract class CiamTask implements Callable<ChainedResult> {
        protected final CiamAuthManager manager;
        
        public CiamTask(CiamAuthManager manager) {
            this.manager = manager;
        }

        protected abstract Object execute() throws AuthException;
        
        @Override
        public ChainedResult call() {
            // Only AuthException is caught; other exceptions propagate out of loadInBackground.
            ChainedResult result;
            try {
                result = new ChainedResult(execute());
            } catch (AuthException e) {
                result = new ChainedResult(e);
            }
            return result;
        }
    }
}
