/*
 * Orders content items for display by chaining four comparators: purchase and airing rank, then
 * price, then video quality, then time until airing. Rank, price and quality sort from the highest
 * value down; air time sorts from the soonest up. Each comparator casts its arguments to
 * ContentItem and catches any exception, returning a fixed value instead of failing the sort. The
 * constructor does all the work, and getItems returns the sorted list.
 */
package com.callevo.copilotcommercial.commondetail.util;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.commondetail.data.ContentItem;
import com.callevo.copilotcommercial.util.ComparatorChain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Class that helps sort the content items
 */
public class ContentSorter {
    private static String tag = "b";
    ArrayList items = new ArrayList();

    /**
     * Collections.sort reorders the caller's list in place, and items then refers to that same
     * list, so the caller sees the sorted order even without calling getItems.
     */
    public ContentSorter(ArrayList items) {
        ComparatorChain chain = new ComparatorChain();
        // Comparators are added in the order rank, price, quality, air time.
        chain.addComparator(this.rankComparator);
        chain.addComparator(this.priceComparator);
        chain.addComparator(this.qualityComparator);
        chain.addComparator(this.airTimeComparator);
        Collections.sort(items, chain);
        this.items = items;
    }

    private Comparator rankComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((ContentItem) o1, (ContentItem) o2);
        }

        public int compareItems(ContentItem d1, ContentItem d2) {
            // Subtracts d1's rank from d2's, so higher ranks come first: a purchased PPV (18)
            // against a free live stream (14) gives 14 - 18 = -4, which puts the PPV ahead.
            try {
                // Compare the rankings
                return rank(d2) - rank(d1);
            } catch (Exception e) {
                e.getMessage();
            }
            return 0;
        }
    };

    private Comparator priceComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((ContentItem) o1, (ContentItem) o2);
        }

        public int compareItems(ContentItem d1, ContentItem d2) {

            // Prices are parsed as integers, with the higher price first; a null or non-integer
            // price throws, and the pair is treated as equal.
            try {
                // Compare the prices
                return Integer.parseInt(d2.getPrice()) - Integer.parseInt(d1.getPrice());
            } catch (Exception e) {
                e.getMessage();
            }

            return 0;
        }
    };

    private Comparator qualityComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((ContentItem) o1, (ContentItem) o2);
        }

        public int compareItems(ContentItem d1, ContentItem d2) {
            // Sorts higher quality first by qualityRank; getFormat throws for an unrecognized
            // format string, and that exception is caught here.
            try {
                // Compare the video quality
                return (qualityRank(d2) - qualityRank(d1));
            } catch (Exception e) {
                e.getMessage();
            }

            return -1;
        }
    };

    private Comparator channelComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((ContentItem) o1, (ContentItem) o2);
        }

        public int compareItems(ContentItem d1, ContentItem d2) {
            try {
                // Compare the channel numbers
                return (channelNumber(d2) - channelNumber(d1));
            } catch (Exception e) {
                e.getMessage();
            }

            return -1;
        }
    };

    private Comparator airTimeComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((ContentItem) o1, (ContentItem) o2);
        }

        public int compareItems(ContentItem d1, ContentItem d2) {

            // Ascending by milliseconds until air, so items already airing (negative values) come
            // before VOD items (0) and before later airings.
            try {
                // ascending time until it airs
                return Long.compare(airTime(d1), airTime(d2));
            } catch (Exception e) {
                e.getMessage();
            }

            return -1;
        }
    };


    /**
     * Ranks an item by its purchase, streaming and airing state; higher ranks sort first
     */
    private int rank(ContentItem d1) {

        boolean initialized = DirectvApplication.isInitialized();
        int rank = 0;
        // Branches are tried from the top and the first match wins: an item that is both a
        // purchased PPV and an authorized streaming VOD still gets 18.
        if (d1.isPurchasedPpv()) {
            // purchased PPV
            rank = 18;
            if (initialized) {
                new StringBuilder().append("## found a purchased ppv and ranking is ").append(rank);
            }
        } else if (d1.isStreamingVod() && d1.isAuthorizedPurchase()) {
            rank = 16;
            if (initialized) {
                new StringBuilder().append("## found a is VOD ranking is ").append(rank);
            }
        } else if (d1.isLiveStreaming() && d1.getPrice().equalsIgnoreCase("0")) {
            rank = 14;
            if (initialized) {
                new StringBuilder().append("## live streaming and ranking is ").append(rank);
            }
        } else if (d1.isAuthorizedSubscription() && d1.isAiringNow()) {
            rank = 12;
            if (initialized) {
                new StringBuilder().append("## found non subscribed and is on now and ranking is ").append(rank);
            }
        } else if (d1.isPpvUnauthorized()) {
            rank = 10;
            if (initialized) {
                new StringBuilder().append("## found paid ppv and ranking is ").append(rank);
            }
        } else if (d1.isOrderable() && !d1.isAuthorizedPurchase()) {
            rank = 8;
            if (initialized) {
                new StringBuilder().append("## found a ppv but not auth and ranking is ").append(rank);
            }
        } else {
            rank = 6;
            if (initialized) {
                new StringBuilder().append("## found no ranking and ranking is ").append(rank);
            }
        }

        return rank;
    }

    // channel number
    private int channelNumber(ContentItem d1) {
        // Parses the channel number as an int; a null or non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(d1.getChannelNumber());
    }

    // video quality ranking
    private int qualityRank(ContentItem d1) {
        int rank = 0;
        // 1080p scores 600, HD 500, SD 400 and UNKNOWN 300, so 1080p sorts ahead of HD.
        switch (d1.getFormat()) {
            case HD:
                rank = 500;
                break;
            case TENEIGHTYP:
                rank = 600;
                break;
            case SD:
                rank = 400;
                break;
            case UNKNOWN:
                rank = 300;
                break;
        }
        return rank;
    }

    // time until it airs
    private long airTime(ContentItem d1) {
        // Only schedule items carry an air time; VOD items always give 0.
        return d1.getMillisUntilAir();
    }

    public ArrayList getItems() {
        return items;
    }
}
