/*
 * Builds a fixed table from screen names to ordered route segments: a page, then optionally a
 * section and up to two subsections. The constructor fills the table once through registerRoutes.
 * Each entry is a PageRoute whose segment list follows constructor argument order. Many screen
 * names share identical routes, and empty strings are kept as real segments. No method here reads
 * or changes the table after construction.
 */
package com.callevo.commercialcommon.eventmetrics.dvrscheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps screen names to their page route segments
 */
public class PageRouteMap {
    /**
     * Raw map from screen name to PageRoute. A later put with the same key would replace the
     * earlier route, though every key registered below is distinct.
     */
    private Map routes = new HashMap();

    public PageRouteMap() {
        registerRoutes();
    }

    /**
     * A private non-static inner class, so each PageRoute keeps a reference to the PageRouteMap
     * that created it and can only be built from inside this class.
     */
    private class PageRoute {
        private List segments = new ArrayList();

        /**
         * The overloads differ only in how many segments they append. Each appends its arguments
         * in order, so the list size equals the argument count, from one here to four in the last
         * overload.
         */
        PageRoute(String page) {
            segments.add(page);
        }

        PageRoute(String page, String section) {
            segments.add(page);
            segments.add(section);
        }

        PageRoute(String page, String section, String subSection) {
            segments.add(page);
            segments.add(section);
            segments.add(subSection);
        }

        /**
         * An empty string passed here is still added, so ("Whats On", "Networks", "List", "")
         * yields a four-element list whose last element is empty.
         */
        PageRoute(String page, String section, String sub1, String sub2) {
            segments.add(page);
            segments.add(section);
            segments.add(sub1);
            segments.add(sub2);
        }
    }

    private void registerRoutes() {
        routes.put("Home", new PageRoute("Homepage"));
        routes.put("Login", new PageRoute("My Account", "Login"));
        routes.put("Setup", new PageRoute("My Account", "Login"));
        // Screens sharing a route get separate but equal PageRoute objects; ChannelSchedule and
        // VodProgram both become [Whats On, Networks, List, ""].
        routes.put("ChannelSchedule", new PageRoute("Whats On", "Networks", "List", ""));
        routes.put("BrowserTab", new PageRoute("Whats On", "Channels", "List", ""));
        // Three-segment route with no trailing empty element, unlike the four-argument List routes
        // above, so its list has size 3.
        routes.put("DateBrowser", new PageRoute("Whats On", "Channels", "Date & Time"));
        routes.put("VodProgram", new PageRoute("Whats On", "Networks", "List", ""));
        routes.put("Guide", new PageRoute("Whats On", "Guide", "List", ""));
        routes.put("GuideDateUtil", new PageRoute("Whats On", "Channels", "Date & Time"));
        routes.put("PGBrief", new PageRoute("Whats On", "TV", "Program Details"));
        routes.put("PGDetail", new PageRoute("Whats On", "TV", "Program Details"));
        routes.put("StreamPGDetail", new PageRoute("Whats On", "TV", "Program Details"));
        routes.put("VodPGDetail", new PageRoute("Whats On", "TV", "Program Details"));
        // The empty section still occupies position two, keeping Program Details in the third
        // position, as in the TV program detail routes.
        routes.put("ProgramDetail", new PageRoute("Whats On", "", "Program Details", ""));
        // All three segments after the page are empty strings, so the route has four elements but
        // only one non-empty value.
        routes.put("ShowAllEpisodes", new PageRoute("Whats On", "", "", ""));
        routes.put("Error", new PageRoute("Miscellaneous", "Error"));
        routes.put("MovieCentralHome", new PageRoute("Whats On", "Movies", "List", "All"));
        routes.put("MovieStream", new PageRoute("Whats On", "Movies", "List", "All"));
        routes.put("Movies", new PageRoute("Whats On", "Movies", "List", ""));
        routes.put("TVShows", new PageRoute("Whats On", "TV", "List", ""));
        routes.put("Networks", new PageRoute("Whats On", "Networks", "", ""));
        routes.put("ListingByProvider", new PageRoute("Whats On", "Networks", "", ""));
        routes.put("RecordOptions", new PageRoute("Whats On", "", "Record Options", ""));
        routes.put("HomeStream", new PageRoute("Whats On", "DTVE"));
        // Three segments here, while the provider route below has four, with an empty third
        // segment before All.
        routes.put("PremiumChannelsHome", new PageRoute("Watch Instantly", "Premiums", "Poster"));
        routes.put("PremiumChannelProvider", new PageRoute("Watch Instantly", "Premiums", "", "All"));
        routes.put("RecordConfirm", new PageRoute("Whats On", "Program Record", "Confirmation", ""));
        routes.put("PPVInstruction", new PageRoute("Whats On", "Program Record", "How To Order"));
        routes.put("PPVInstructionCI", new PageRoute("Whats On", "Program Record", "How To Order"));
        routes.put("LocatePPV", new PageRoute("Whats On", "Program Record", ""));
        routes.put("LocatePPVCI", new PageRoute("Whats On", "Program Record", ""));
        routes.put("OrderSummary", new PageRoute("Whats On", "Program Checkout", "Review Your Order", ""));
        routes.put("OrderSummaryPPVCI", new PageRoute("Whats On", "Program Checkout", "Review Your Order", ""));
        routes.put("MidLogin", new PageRoute("Whats On", "Program Checkout", "Order Summary", ""));
        routes.put("PPVLogin", new PageRoute("Whats On", "Program Checkout", "Order Summary", ""));
        routes.put("OrderConfirm", new PageRoute("Whats On", "Program Checkout", "Confirmation", ""));
        routes.put("OrderConfirmPPVCI", new PageRoute("Whats On", "Program Checkout", "Confirmation", ""));
        routes.put("ConfirmOrderDialogFragment", new PageRoute("Whats On", "Program Checkout", "", ""));
        // The search result screens below share one three-segment route: Whats On, Search,
        // Results.
        routes.put("SmartSearchHome", new PageRoute("Whats On", "Search"));
        routes.put("ShowMovieListResults", new PageRoute("Whats On", "Search", "Results"));
        routes.put("ResultsPerson", new PageRoute("Whats On", "Celebrity", "", ""));
        routes.put("CategoryListResults", new PageRoute("Whats On", "Search", "Results"));
        routes.put("KeywordCategoryListResults", new PageRoute("Whats On", "Search", "Results"));
        routes.put("TmsidsListResults", new PageRoute("Whats On", "Search", "Results"));
        routes.put("ShowKeywordSearchResults", new PageRoute("Whats On", "Search", "Results"));
        routes.put("SearchStringListResults", new PageRoute("Whats On", "Search", "Results"));
        routes.put("Settings", new PageRoute("Settings", "Main"));
        routes.put("ParentalControl", new PageRoute("Settings", "ParentalControls", ""));
        routes.put("PasscodeWidget", new PageRoute("Settings", "ParentalControls", "Passcode"));
        routes.put("Share", new PageRoute("Whats On", "", "Program Details", ""));
        routes.put("TVShowStream", new PageRoute("Whats On", "TV", "List", ""));
        routes.put("UpcomingTab", new PageRoute("Whats On", "TV", "Program Details", "Other Showings"));
        routes.put("CastCrew", new PageRoute("Whats On", "TV", "Program Details", "Cast-Crew"));
        routes.put("MovieGalleryImageViewer", new PageRoute("Whats On", "TV", "Program Details", "Photos"));
        routes.put("ShowCardGalleryImageViewer", new PageRoute("Whats On", "TV", "Program Details", "Photos"));
        routes.put("ParentalInfo", new PageRoute("Whats On", "TV", "Program Details", "Parental Info"));
        routes.put("InfoForParents", new PageRoute("Whats On", "TV", "Program Details", "Parental Info"));
        routes.put("TrendingProgramList", new PageRoute("Whats On", "Social", "Trending"));
        // The empty second segment makes this a two-element route, not a one-element one like
        // Home.
        routes.put("VoiceHome", new PageRoute("Voice", ""));
        routes.put("VoiceCoverFlowMultipleResults", new PageRoute("Voice", "Result", "", ""));
        routes.put("Remote", new PageRoute("Remote", ""));
        // Maps to a single segment equal to the DTVE:DVR key below, whose own route is that same
        // text followed by an empty segment.
        routes.put("Playlist", new PageRoute("DTVE:DVR"));
        routes.put("Receiver", new PageRoute("Settings", "Receivers"));
        routes.put("NetworkIPAddress", new PageRoute("Settings", "Receivers", "Network IP Address"));
        routes.put("PrivateOnOffUPFragment", new PageRoute("Settings", "Privacy Watching"));
        // Keys may contain a colon; lookups need the whole string, colon included.
        routes.put("GenieGOSettings:AutoPrepare", new PageRoute("Mobile DVRSettings:AutoPrepare", ""));
        routes.put("DTVE", new PageRoute("Sponsored Data Splash Screen", ""));
        routes.put("DTVE:DVR", new PageRoute("DTVE:DVR", ""));
    }
}
