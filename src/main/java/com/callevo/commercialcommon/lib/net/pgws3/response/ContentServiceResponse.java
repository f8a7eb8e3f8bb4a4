/*
 * Wraps a list of content service entries and a success flag. The no-argument constructor leaves
 * the list null and the flag false. Both other constructors set the flag to true, and the
 * ContentData one first converts its argument into a single entry.
 */
package com.callevo.commercialcommon.lib.net.pgws3.response;

import com.callevo.commercialcommon.lib.net.pgws3.model.ContentData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;

import java.util.ArrayList;
import java.util.List;

public class ContentServiceResponse extends HeadersAwareResponse
{
    private List<ContentServiceData> content;
    private boolean success;

    public ContentServiceResponse()
    {

    }

    public ContentServiceResponse(List<ContentServiceData> contentServiceData)
    {
        this.content = contentServiceData;
        this.success = true;
    }

    /**
     * Builds a new one-element list, so getContentServiceData returns exactly one entry made from
     * contentData.
     */
    public ContentServiceResponse(ContentData contentData)
    {
        ContentServiceData data = new ContentServiceData(contentData);

        List<ContentServiceData> result = new ArrayList<ContentServiceData>();
        result.add(data);

        this.content = result;
        this.success = true;
    }

    /**
     * Returns the stored list as is, which may be null after the empty constructor.
     */
    public List<ContentServiceData> getContentServiceData()
    {
        return content;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }
}
