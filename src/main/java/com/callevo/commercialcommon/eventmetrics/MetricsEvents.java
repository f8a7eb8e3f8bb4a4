/*
 * Defines the result event names recorded for metrics. By extending CopilotRegistry and
 * SchedulerRegistry, it gives one type through which every shared state constant of both
 * registries can be reached.
 */
package com.callevo.commercialcommon.eventmetrics;

import com.callevo.commercialcommon.eventmetrics.copilot.CopilotRegistry;
import com.callevo.commercialcommon.eventmetrics.dvrscheduler.SchedulerRegistry;

/**
 * Enumerations for metrics captures
 */
public interface MetricsEvents extends CopilotRegistry, SchedulerRegistry {
    /**
     * Outcomes come in success and failure pairs. Text after a vertical bar, where present, tells
     * apart variants of the same outcome, such as the two manifest server successes.
     */
    public static enum ResultEvent {
        MANIFEST_SERVER_SUCCESS("Manifest_Server_Success|DTVE"), MANIFEST_SERVER_FAILURE("Manifest_Server_Failure|DTVE"),
        MANIFEST_SERVER_SUCCESS_NFL("Manifest_Server_Success|NFL"), MANIFEST_SERVER_FAILURE_NFL("Manifest_Server_Failure|NFL"),
        PGAUTH_DAI_SUCCESS("PGAuth_DAI_Success"), PGAUTH_DAI_FAILURE("PGAuth_DAI_Failure"), PGAUTH_GG_SUCCESS("PGAuth_GG_Success"),
        PGAUTH_GG_FAILURE("PGAuth_GG_Failure"), AS_NONCE_SUCCESS("AS.Nonce_Success"), AS_NONCE_FAILURE("AS.Nonce_Failure"),
        NFL_NONCE_SUCCESS("NFL.Nonce_Success"), NFL_NONCE_FAILURE("NFL.Nonce_Failure"),
        PGAUTH_NONCE_SUCCESS_DTVE("PGAuth.Nonce_Success|DTVE"), PGAUTH_NONCE_FAILURE_DTVE("PGAuth.Nonce_Failure|DTVE"),
        PGAUTH_NONCE_SUCCESS_NFL("PGAuth.Nonce_Success|NFL"), PGAUTH_NONCE_FAILURE_NFL("PGAuth.Nonce_Failure|NFL");

        /**
         * Package-private and not final, so code in this package can read or overwrite it.
         */
        String eventName;

        ResultEvent(String eventName) {
            this.eventName = eventName;
        }
    }
}
