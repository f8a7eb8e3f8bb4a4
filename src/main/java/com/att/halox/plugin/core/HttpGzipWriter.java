package com.att.halox.plugin.core;

import org.apache.http.client.methods.HttpPost;

/**
 * Puts a request body, gzip-compressed, into a POST.
 */
interface HttpGzipWriter {

    /**
     * @param charset  the charset of data, or null for UTF-8
     * @param callback told of a failure, as "aka_error_start:" and its reason
     */
    void writeByGzipFormat(String charset, String data, NetWorkResponse callback, HttpPost post);
}
