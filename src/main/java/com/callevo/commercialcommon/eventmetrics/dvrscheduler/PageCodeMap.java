/*
 * Maps navigation labels to short page codes and holds the current page name, code, section,
 * subsection and a history list. reset clears the current values and the history but leaves the
 * code map intact.
 */
package com.callevo.commercialcommon.eventmetrics.dvrscheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents page lookup codes for common navigation labels
 */
public class PageCodeMap {
    private String pageName;
    private String pageCode;
    private String section;
    private String subsection;
    /**
     * Raw map from label to code keyed by the exact string, so case and spacing must match for a
     * lookup to hit.
     */
    private Map pageCodes = new HashMap();
    private ArrayList history = new ArrayList();

    public PageCodeMap() {
        reset();
        registerCodes();
    }

    /**
     * Several labels are put twice with the same code, so the later put just replaces an equal
     * value. "Movies " with a trailing space and "Movies" are separate keys, and "Home",
     * "Homepage" and "Live TV" all map to H.
     */
    private void registerCodes() {
        pageCodes.put("Home", "H");
        pageCodes.put("Movies ", "M");
        pageCodes.put("TV Shows", "TV");
        pageCodes.put("Networks", "NW");
        pageCodes.put("Guide", "G");
        pageCodes.put("Live TV Streaming", "LS");
        pageCodes.put("Search", "SE");
        pageCodes.put("Voice", "VC");
        pageCodes.put("Settings & Help", "SS");
        pageCodes.put("Receiver: No Receiver", "RV");
        pageCodes.put("Authorize a Movie or Event", "O");
        pageCodes.put("Remote", "RT");
        pageCodes.put("Playlist", "P");
        pageCodes.put("Movies", "M");
        pageCodes.put("Homepage", "H");
        pageCodes.put("TV Shows", "TV");
        pageCodes.put("Networks", "NW");
        pageCodes.put("Guide", "G");
        pageCodes.put("Live TV", "H");
        pageCodes.put("Search", "SE");
        pageCodes.put("Voice", "VC");
        pageCodes.put("Help", "HP");
        pageCodes.put("Settings", "SS");
        pageCodes.put("Receivers", "RV");
        pageCodes.put("Remote", "RT");
        pageCodes.put("Authorize a Movie or Event", "O");
        pageCodes.put("Receiver", "RV");
    }

    public void reset() {
        subsection = "";
        section = "";
        pageCode = "";
        pageName = "";
        history.clear();
    }
}
