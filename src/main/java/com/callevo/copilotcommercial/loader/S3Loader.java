/*
 * Runs S3EventsService requests as Android loaders. Each factory builds a new service from
 * baseUrl, clientId, apiKey and globalConfigSessioId, and wraps one call in an anonymous S3Task.
 * loadInBackground runs task.call, which turns the data object, or a caught S3Exception, into a
 * ChainedResult. The three factories differ only in which service method they call and the
 * argument they pass.
 */
package com.callevo.copilotcommercial.loader;

import android.content.Context;

import com.callevo.commercialcommon.lib.net.s3.S3Exception;
import com.callevo.commercialcommon.lib.net.s3.S3EventsService;
import com.callevo.commercialcommon.lib.net.s3.domain.EventsData;
import com.callevo.commercialcommon.lib.net.s3.domain.SportsData;
import com.callevo.commercialcommon.lib.net.s3.domain.TeamsData;

import java.util.Date;
import java.util.concurrent.Callable;

public class S3Loader extends ResultLoader {
    
    private final S3Task task;

    public S3Loader(Context context, S3Task task) {
        super(context);
        this.task = task;
    }
    
    /**
     * exp and version go unchanged to getEvents when the load runs, not when the factory is
     * called.
     */
    public static S3Loader newEventsLoader(Context context, String baseUrl,
            final String clientId, final String apiKey, final long globalConfigSessioId,
            final Date exp, final int version) {
        return new S3Loader(context, new S3Task(
                new S3EventsService(baseUrl, clientId, apiKey, globalConfigSessioId)) {
            @Override
            protected EventsData execute() throws S3Exception {
                return client.getEvents(exp, version);
            }
        });
    }
    
    /**
     * Loads sports data for one sportId.
     */
    public static S3Loader newSportsLoader(Context context, String baseUrl,
            final String clientId, final String apiKey, final long globalConfigSessioId,
            final String sportId) {
        return new S3Loader(context, new S3Task(
                new S3EventsService(baseUrl, clientId, apiKey, globalConfigSessioId)) {
            @Override
            protected SportsData execute() throws S3Exception {
                return client.getSports(sportId);
            }
        });
    }
    
    /**
     * Same service setup and sportId argument as the sports loader, but calls getTeams.
     */
    public static S3Loader newTeamsLoader(Context context, String baseUrl,
            final String clientId, final String apiKey, final long globalConfigSessioId,
            final String sportId) {
        return new S3Loader(context, new S3Task(
                new S3EventsService(baseUrl, clientId, apiKey, globalConfigSessioId)) {
            @Override
            protected TeamsData execute() throws S3Exception {
                return client.getTeams(sportId);
            }
        });
    }
    
    @Override
    public ChainedResult loadInBackground() {
        return task.call();
    }
    
    /**
     * Holds the service client used by execute. Each loader builds its own client.
     */
    private static abstract class S3Task implements Callable<ChainedResult> {
        protected final S3EventsService client;
        
        public S3Task(
                S3EventsService client) {
            this.client = client;
        }

        protected abstract Object execute() throws S3Exception;

        @Override
        public ChainedResult call() {
            ChainedResult result;
            try {
                result = new ChainedResult(execute());
            } catch (S3Exception e) {
                // Only S3Exception becomes an error result. A null return becomes a value result
                // that isSuccess reports as false.
                result = new ChainedResult(e);
            }
            return result;
        }
    }

}
