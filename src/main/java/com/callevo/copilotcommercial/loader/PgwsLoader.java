/*
 * Runs PGWSManager requests as Android loaders. Each factory captures its request arguments in an
 * anonymous PgwsTask. loadInBackground runs task.call. call wraps every successful response in an
 * OrderResult and every PGWSException in a plain ChainedResult. Cancellation has one special case:
 * a cancelled OrderResult on the order-program loader is still delivered instead of being dropped.
 */
package com.callevo.copilotcommercial.loader;

import android.content.Context;
import android.content.Loader;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.pgws.PGWSException;
import com.callevo.commercialcommon.lib.net.pgws.PGWSManager;
import com.callevo.commercialcommon.lib.net.pgws.domain.CelebrityDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws3.response.GroupSearchResponse;
import com.callevo.copilotcommercial.R;

import java.util.concurrent.Callable;

public class PgwsLoader extends ResultLoader {

    private final PgwsTask task;

    public PgwsLoader(Context context, PgwsTask task) {
        super(context);
        this.task = task;
    }
    
    /**
     * Declared to return Loader<ChainedResult>, not PgwsLoader. All eight request strings are
     * passed unchanged to getDetailsFromCelebrity.
     */
    public static Loader<ChainedResult> newCelebrityLoader(Context context, String baseUrl,
            WSCredentials creds, final String personId, final String personIdType,
            final String formatSize, final String maxLinear, final String maxNonLinear,
            final String maxUpcoming, final String includeCelebInfo, final String programFormat) {
        return new PgwsLoader(context,
                new PgwsTask(new PGWSManager(baseUrl, creds)) {
            @Override
            protected CelebrityDetailResponse execute() throws PGWSException {
                return manager.getDetailsFromCelebrity(personId, personIdType, formatSize,
                        maxLinear, maxNonLinear, maxUpcoming, includeCelebInfo, programFormat);
            }
        });
    }
    
    /**
     * The group name and request text go unchanged to getRecommendationGroupSearch.
     */
    public static PgwsLoader newRecommendationLoader(Context context, String baseUrl,
            WSCredentials creds, final String groupName, final String request) {
        return new PgwsLoader(context,
                new PgwsTask(new PGWSManager(baseUrl, creds)) {
            @Override
            protected GroupSearchResponse execute() throws PGWSException {
                return manager.getRecommendationGroupSearch(groupName, request);
            }
        });
    }
    
    @Override
    public ChainedResult loadInBackground() {
        return task.call();
    }

    @Override
    public void onCanceled(ChainedResult result) {
        handleCanceled(result);
    }
    
    // A cancelled program order result is still delivered.
    public void handleCanceled(ChainedResult result) {
        // First runs ResultLoader.onCanceled, which calls releaseResult. Only after that does it
        // check for redelivery.
        super.onCanceled(result);
        // Both tests must pass. Success results are OrderResult instances, and the loader's own id
        // must match R.id.loader_pgws_order_program. An error result is a plain ChainedResult, so
        // it is never redelivered.
        if (result instanceof OrderResult
                && getId() == R.id.loader_pgws_order_program) {
            // Cancels any load still pending, then pushes the cancelled result through
            // deliverResult. That call caches it and delivers it if the loader is started.
            cancelLoad();
            deliverResult(result);
        }
    }
    
    private static abstract class PgwsTask implements Callable<ChainedResult> {
        protected final PGWSManager manager;
        /**
         * The constructor sets it to 0, so every OrderResult built here carries loader id 0.
         * handleCanceled checks getId instead.
         */
        protected final int loaderId;
        
        public PgwsTask(PGWSManager manager) {
            this.manager = manager;
            this.loaderId = 0;
        }

        protected abstract Object execute() throws PGWSException;
        
        @Override
        public ChainedResult call() {
            ChainedResult result;
            try {
                // Every non-exception outcome becomes an OrderResult, including a null response.
                result = new OrderResult(execute(), loaderId);
            } catch (PGWSException e) {
                result = new ChainedResult(e);
            }
            return result;
        }
    }

}
