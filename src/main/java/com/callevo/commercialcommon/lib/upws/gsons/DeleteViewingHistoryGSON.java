/*
 * Request body listing viewing-history items to delete. It is built from the same info objects as
 * UpdateViewingHistoryGSON and reuses that class's MediaIdentifier and NonLinearMediaId types.
 * Each info becomes one entry with its materialId nested two levels deep, which gives the payload
 * shape below. The info's mediaPosition is not copied.
 */
package com.callevo.commercialcommon.lib.upws.gsons;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *
 *
 * Example payload ::
 {"requestEntries" : [{"mediaIdentifier" : {"nonlinearMediaId" : {"materialId" : "12345"}}},{"mediaIdentifier" : {"nonlinearMediaId" : {"materialId" : "67890"}}}]}
 */
public class DeleteViewingHistoryGSON {
    public List<RequestEntry> requestEntries = new ArrayList<RequestEntry>();

    public static class RequestEntry {
        public UpdateViewingHistoryGSON.MediaIdentifier mediaIdentifier;

        public RequestEntry(UpdateViewingHistoryGSON.MediaIdentifier mediaIdentifier) {
            this.mediaIdentifier = mediaIdentifier;
        }
    }

    /**
     * Entries keep the argument order, one per info, and duplicates are kept; null or zero
     * arguments leave the list empty, which serializes as an empty array.
     */
    public DeleteViewingHistoryGSON(UpdateViewingHistoryGSON.UpdateViewingHistoryGSONInfo... data) {
        if (data != null && data.length >= 1) {
            for (UpdateViewingHistoryGSON.UpdateViewingHistoryGSONInfo info : data ) {
                UpdateViewingHistoryGSON.NonLinearMediaId nonLinearMediaId = new UpdateViewingHistoryGSON.NonLinearMediaId(info.materialId);
                UpdateViewingHistoryGSON.MediaIdentifier mediaIdentifier = new UpdateViewingHistoryGSON.MediaIdentifier(nonLinearMediaId);
                RequestEntry requestEntry = new RequestEntry(mediaIdentifier);
                this.requestEntries.add(requestEntry);
            }
        }
    }
}
