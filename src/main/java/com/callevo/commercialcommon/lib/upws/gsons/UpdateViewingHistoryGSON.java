/*
 * Request body that records playback positions in viewing history. The constructor turns each
 * UpdateViewingHistoryGSONInfo into a RequestEntry that wraps a MediaIdentifier around a
 * NonLinearMediaId. The public field names therefore spell the JSON keys of the example payload,
 * so renaming a field changes a key. DeleteViewingHistoryGSON reuses the nested identifier types
 * and the info class.
 */
package com.callevo.commercialcommon.lib.upws.gsons;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *
 *
Example payload ::
 {"requestEntries" : [{"mediaPosition" : 50,"mediaIdentifier" : {"nonlinearMediaId" : {"materialId" : "12345"}}},{"mediaPosition" : 0,"mediaIdentifier" : {"nonlinearMediaId" : {"materialId" : "67890"}}}]}
 */
public class UpdateViewingHistoryGSON {

    public List<RequestEntry> requestEntries = new ArrayList<RequestEntry>();

    /**
     * Null or empty varargs leave requestEntries empty; otherwise there is one entry per info in
     * argument order, with duplicates kept.
     */
    public UpdateViewingHistoryGSON(UpdateViewingHistoryGSONInfo... data) {
        if (data != null && data.length >= 1) {
            for (UpdateViewingHistoryGSONInfo info : data ) {
                NonLinearMediaId nonLinearMediaId = new NonLinearMediaId(info.materialId);
                MediaIdentifier identifier = new MediaIdentifier(nonLinearMediaId);
                RequestEntry entry = new RequestEntry(identifier, info.mediaPosition);
                this.requestEntries.add(entry);
            }
        }
    }

    public static class RequestEntry {
        /**
         * The position is passed through unchanged; no unit or range is checked here.
         */
        public long mediaPosition;
        public MediaIdentifier mediaIdentifier;

        public RequestEntry(MediaIdentifier identifier, long position) {
            this.mediaIdentifier = identifier;
            this.mediaPosition = position;
        }
    }

    public static class MediaIdentifier {
        public NonLinearMediaId nonlinearMediaId;

        public MediaIdentifier(NonLinearMediaId nonLinearMediaId) {
            this.nonlinearMediaId = nonLinearMediaId;
        }
    }

    public static class NonLinearMediaId {
        public String materialId;

        public NonLinearMediaId(String materialID) {
            this.materialId = materialID;
        }
    }

    /**
     * Input holder whose protected fields are read directly by the constructors in this package.
     */
    public static class UpdateViewingHistoryGSONInfo {
        protected long mediaPosition;
        protected String materialId;

        public UpdateViewingHistoryGSONInfo(String materialId, long mediaPosition) {
            this.materialId = materialId;
            this.mediaPosition = mediaPosition;
        }
    }
}
