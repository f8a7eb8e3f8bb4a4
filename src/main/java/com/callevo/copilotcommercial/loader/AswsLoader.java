/*
 * Runs Asws web-service requests as Android loaders. Each static factory wraps exactly one service
 * call in an anonymous AswsTask. When the loader runs, loadInBackground calls task.call on the
 * background thread. call turns the returned value, or a thrown AswsException, into a
 * ChainedResult, so callers check isSuccess instead of catching exceptions. Caching and delivery
 * come from ResultLoader.
 */
package com.callevo.copilotcommercial.loader;

import android.content.Context;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.asws.AswsException;
import com.callevo.commercialcommon.lib.net.asws.AswsService;
import com.callevo.commercialcommon.lib.net.asws.domain.AssetInfo;
import com.callevo.commercialcommon.lib.net.asws.domain.ContentResponse;
import com.callevo.commercialcommon.lib.net.asws.domain.ListResponse;
import com.callevo.commercialcommon.lib.net.asws.domain.data.ContentMenuResponse;

import java.util.concurrent.Callable;

public class AswsLoader extends ResultLoader {
    
    /**
     * Static and shared by the whole process. Only newConfigLoader writes it, using the secondary
     * URL from AppConfig.
     */
    public static String baseUrl = "";

    private final AswsTask task;
    
    public AswsLoader(Context context, AswsTask task) {
        super(context);
        this.task = task;
    }

    public static AswsLoader newConfigLoader(Context context) {
    	baseUrl = AppConfig.getSecondaryUrl(context);
        // Copies the value into a final local so the task uses the URL read now. A later change to
        // the static baseUrl does not affect a loader that has already been built.
        final String url = baseUrl;
        // The client is null because execute calls the static fetchNavigatorConfig and never reads
        // client.
        return new AswsLoader(context, new AswsTask(null) {
            @Override
            protected AssetInfo execute() {
                return AswsService.fetchNavigatorConfig(url);
            }
        });
    }
    
    /**
     * Same as newConfigLoader but with a URL the caller supplies; baseUrl is left unchanged.
     */
    public static AswsLoader newLoaderForUrl(Context context, final String url) {
        return new AswsLoader(context, new AswsTask(null) {
            @Override
            protected AssetInfo execute() {
                return AswsService.fetchNavigatorConfig(url);
            }
        });
    }

    public static AswsLoader newPremiumChannelsLoader(Context context,
            String baseUrl, WSCredentials creds) {
        return new AswsLoader(context,
                new AswsTask(new AswsService(baseUrl, creds)) {
            @Override
            protected ListResponse execute() throws AswsException {
                return client.getPremiumChannels();
            }
        });
    }  
    
    public static AswsLoader newUserReceiversLoader(Context context,
            String baseUrl, WSCredentials creds) {
        return new AswsLoader(context,
                new AswsTask(new AswsService(baseUrl, creds)) {
            @Override
            protected ContentResponse execute() throws AswsException {
                ContentResponse result = null;
                AswsException ex = null;
                // Tries up to three times and returns the first result whose contents array is
                // non-empty. If no attempt gets that far, it throws the last caught exception if
                // there was one, and otherwise returns the last result, which may be null or
                // empty. For example: attempt one throws, attempts two and three return empty
                // contents. The loop ends with ex set, so the exception from attempt one is
                // rethrown.
                for (int i=0; i<3; ++i) {
                    try {
                        result = client.getUserReceivers();
                        if (result != null && result.getContents() != null
                                && result.getContents().length > 0) {
                            return result;
                        }
                    } catch (AswsException e) {
                        ex = e;
                    }
                }
                if (ex != null) {
                    throw ex;
                }
                return result;
            }
        });
    }

    public static AswsLoader newMoviesCategoriesLoader(Context context,
            String baseUrl, WSCredentials creds,
            final boolean vod) {
        return new AswsLoader(context,
                new AswsTask(new AswsService(baseUrl, creds)) {
            @Override
            protected ContentMenuResponse execute() {
                // Passes vod through unchanged and builds a new AswsService for each loader.
                return client.getMoviesCategories(vod);
            }
        });
    }
    
    @Override
    public ChainedResult loadInBackground() {
        return task.call();
    }
    
    /**
     * Holds the service client that the anonymous subclasses call from execute. Nothing is shared
     * between loaders.
     */
    private static abstract class AswsTask implements Callable<ChainedResult> {
        protected final AswsService client;
        
        public AswsTask(AswsService client) {
            this.client = client;
        }

        protected abstract Object execute() throws AswsException;

        @Override
        public ChainedResult call() {
            ChainedResult result;
            try {
                // A null from execute still becomes a value result, and isSuccess reports it as
                // false. Only AswsException is caught; unchecked exceptions propagate out of
                // loadInBackground.
                result = new ChainedResult(execute());
            } catch (AswsException e) {
                result = new ChainedResult(e);
            }
            return result;
        }
    }
}
