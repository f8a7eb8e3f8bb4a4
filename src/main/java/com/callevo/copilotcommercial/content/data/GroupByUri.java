/*
 * Adds a "groupBy" query parameter to content URIs, so a query can carry its grouping column
 * inside the URI.
 */
package com.callevo.copilotcommercial.content.data;

import android.content.ContentUris;
import android.net.Uri;

/**
 *
 *  Append GroupBy query parameter to URI
 *
 */
public abstract class GroupByUri extends ContentUris {

    public static Uri.Builder appendGroupBy(Uri.Builder builder, String name) {
        return builder.appendQueryParameter("groupBy", name);
    }

    /**
     * Copies the URI into a builder, appends the parameter and rebuilds it; the input Uri itself
     * is left unchanged.
     */
    public static Uri buildGroupByUri(Uri uri, String groupByColumn) {
        return appendGroupBy(uri.buildUpon(), groupByColumn).build();
    }
}
