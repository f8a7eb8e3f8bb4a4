/*
 * Turns a JSON reply listing primary images for a batch of programs into a
 * BatchPrimaryImagesResponse. parse first reads the whole stream into text with
 * convertStreamToString, which also closes the stream. It then walks the top-level keys: a
 * primaryImages array becomes BatchPrimaryImagesData entries, and a returnStatus object supplies
 * the status and status text. One list, one BatchPrimaryImagesData and one StatusResponse are
 * shared across the loop and reattached to the response after every key, so the result reflects
 * all keys whatever their order.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import com.callevo.commercialcommon.lib.net.pgws.domain.BatchPrimaryImagesResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.BatchPrimaryImagesData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchPrimaryImagesParser {
    /*
     * Reads the whole stream line by line into a string and closes the stream.
     */
    private static String convertStreamToString(InputStream is) throws IOException {

        // The InputStreamReader is built without a charset, so the platform default decodes the
        // bytes. Every line gets a trailing newline, which JSON parsing treats as whitespace.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } finally {
            // Closing happens in finally, so the caller's stream is closed even when reading
            // fails.
            is.close();
        }
        return sb.toString();
    }

    public static BatchPrimaryImagesResponse parse(InputStream is) throws IOException, JSONException {

        BatchPrimaryImagesResponse batchIamgesResponse = new BatchPrimaryImagesResponse();
        StatusResponse statusResponse = new StatusResponse();
        // List to hold BatchPrimaryImageData objects
        List<BatchPrimaryImagesData> BatchPrimaryImageList = new ArrayList<BatchPrimaryImagesData>();
        BatchPrimaryImagesData batchData = new BatchPrimaryImagesData();
        String jsonText = convertStreamToString(is);
        // A reply that is not a JSON object makes this constructor throw JSONException, which
        // parse passes on to its caller.
        JSONObject jsonObject = new JSONObject(jsonText);
        // Get an iterator
        @SuppressWarnings("rawtypes")
        Iterator iterator = jsonObject.keys();
        String status = null;
        String statusText = null;
        while (iterator.hasNext()) {

            String key = (String) iterator.next();
            if (key != null) {
                // Checking whether key is PrimaryImages
                if (key.equalsIgnoreCase("primaryImages")) {
                    JSONArray primaryImagesArr = jsonObject.getJSONArray(key);
                    for (int i = 0; i < primaryImagesArr.length(); i++) {
                        // defaultPoster and pgmID are required, because getBoolean and getString
                        // throw JSONException if either is missing, and that ends the whole parse.
                        // The four optional fields below use isNull, which is true for an absent
                        // key or a JSON null. In that case they get the marker "NoImage" or
                        // "NoDate" instead.
                        boolean defaultPoster = primaryImagesArr.getJSONObject(i).getBoolean("defaultPoster");
                        String pgmID = primaryImagesArr.getJSONObject(i).getString("pgmID");

                        String pimg;
                        if (!primaryImagesArr.getJSONObject(i).isNull("pimg")) {
                            pimg = primaryImagesArr.getJSONObject(i).getString("pimg");
                        } else {
                            pimg = "NoImage";
                        }

                        String lvpImg;
                        if (!primaryImagesArr.getJSONObject(i).isNull("lvpImg")) {
                            lvpImg = primaryImagesArr.getJSONObject(i).getString("lvpImg");
                        } else {
                            lvpImg = "NoImage";
                        }

                        String gvpImg;
                        if (!primaryImagesArr.getJSONObject(i).isNull("gvpImg")) {
                            gvpImg = primaryImagesArr.getJSONObject(i).getString("gvpImg");
                        } else {
                            gvpImg = "NoImage";
                        }

                        String lastUpdated;
                        if (!primaryImagesArr.getJSONObject(i).isNull("lastUpdated")) {
                            lastUpdated = primaryImagesArr.getJSONObject(i).getString("lastUpdated");
                        } else {
                            lastUpdated = "NoDate";
                        }

                        BatchPrimaryImageList.add(new BatchPrimaryImagesData(pgmID, defaultPoster, pimg, lvpImg, gvpImg,
                                lastUpdated));

                    }
                }
                if (key.equalsIgnoreCase("returnStatus")) {
                    status = jsonObject.getJSONObject(key).getString("status");
                    statusText = jsonObject.getJSONObject(key).getString("statusText");
                }

                // Runs after every non-null key, so status and statusText keep the last values
                // seen and stay null if no returnStatus key exists. An empty JSON object leaves
                // the response without data or status set.
                statusResponse.setStatus(status);
                statusResponse.setStatusText(statusText);
                // Setting the batch data list
                batchData.setBatchPrimaryImageList(BatchPrimaryImageList);
                batchIamgesResponse.setBatchImagesData(batchData);
                batchIamgesResponse.setResponse(statusResponse);
            }
        }
        return batchIamgesResponse;
    }

}
