/*
 * Picks the one trailer to show for a program. getPreferredTrailer takes the first instance that
 * is streaming and reads its trailer list. It hands that list to findPreferredTrailer, which scans
 * it once per resolution in preference order and wraps the first hit in a TrailerModel. Every miss
 * along the way, and most exceptions, end in a null result.
 */
package com.callevo.commercialcommon.lib.domain.usecases.trailers;

import android.util.SparseArray;

import com.callevo.commercialcommon.lib.domain.models.ProgramInfo;
import com.callevo.commercialcommon.lib.domain.models.ProgramInstance;
import com.callevo.commercialcommon.lib.domain.models.TrailerModel;
import com.callevo.commercialcommon.lib.domain.usecases.UseCase;
import com.callevo.commercialcommon.lib.net.pgws3.model.Trailer;

import java.util.LinkedList;
import java.util.List;

public class TrailerLookup extends UseCase {

    // These are checked from left to right, in order to find the first match.
    private static final String[] s_resolution_preferences = {
            "1080p",
            "720p",
            "480p",
            "360p",
            "240p"
    };

    private TrailerModel findPreferredTrailer(List<Trailer> trailers) {
        // Resolution is the outer loop, so preference beats list order: for trailers [720p, 1080p]
        // the 1080p pass returns the second entry. Matching ignores case, and a trailer with no
        // resolution or one outside the table is never chosen.
        for (String resolution : s_resolution_preferences) {
            for (Trailer trailer : trailers) {
                // A null entry ends the search without a result.
                if (trailer == null) {
                    return null;
                }
                if (trailer.getDisplayResolution() != null && trailer.getDisplayResolution().equalsIgnoreCase(resolution)) {
                    return new TrailerModel(trailer);
                }
            }
        }
        return null;
    }

    private ProgramInstance findStreamingInstance(SparseArray<ProgramInstance> instances) {
        // Walks the SparseArray by index, which follows ascending key order, and returns the first
        // non-null streaming instance, or null if there is none.
        for (int i = 0; i < instances.size(); i++) {
            ProgramInstance instance = instances.valueAt(i);
            if (instance != null && instance.isStreaming()) {
                return instance;
            }
        }
        return null;
    }


    public TrailerModel getPreferredTrailer(ProgramInfo programInfo) {
        List<Trailer> trailersList = new LinkedList<>();
        ProgramInstance programInstance;

        if (programInfo == null) {
            return null;
        }

        try {
            SparseArray<ProgramInstance> instances = programInfo.getAllInstances();
            if (instances.size() == 0) {
                return null;
            }

            programInstance = findStreamingInstance(instances);
            if (programInstance == null) {
                return null;
            }

            trailersList = programInstance.getTrailers();
            if (trailersList == null || trailersList.isEmpty()) {
                return null;
            }

        } catch (Exception e) {
            // Continuing with whatever trailersList holds at this point
        }

        // After an exception, trailersList is either the empty list created above or the
        // instance's own list. So a failure inside getAllInstances, such as a null map, leaves the
        // list empty and yields null here.
        return findPreferredTrailer(trailersList);
    }
}
