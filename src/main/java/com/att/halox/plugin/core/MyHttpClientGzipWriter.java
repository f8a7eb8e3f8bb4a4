/*
 * Gzips a request body in memory and makes the bytes the entity of the given POST; a failure is
 * reported through the callback rather than thrown.
 */
package com.att.halox.plugin.core;

import com.att.halox.plugin.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Writes the body gzip-compressed into the POST's entity.
 */
class MyHttpClientGzipWriter implements HttpGzipWriter {

    @Override
    public void writeByGzipFormat(String charset, String data, NetWorkResponse callback, HttpPost post) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            GZIPOutputStream zip = new GZIPOutputStream(bytes);
            // An unsupported charset name throws UnsupportedEncodingException, an IOException, so
            // it reaches the callback too.
            zip.write(data.getBytes(charset == null ? "UTF-8" : charset));
            // Closing finishes the gzip stream and writes its trailer; taking the bytes before
            // this would give an incomplete body.
            zip.close();
            post.setEntity(new ByteArrayEntity(bytes.toByteArray()));
        } catch (IOException e) {
            LogUtil.e(MyHttpClientGzipWriter.class.getSimpleName(), "gzip failed:" + e.getMessage());
            // A null handler makes the callback treat this as a final answer.
            callback.onResponse("aka_error_start:" + e.getMessage(), null);
        }
    }
}
