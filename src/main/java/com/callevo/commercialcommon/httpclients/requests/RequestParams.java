/*
 * A HashMap from parameter name to a list of values, so one name can repeat. add2 fills the lists.
 * encodeBody URL-encodes names and values into form bytes, while toQueryString joins them
 * unencoded for callers that have already encoded the values. Pair order follows HashMap
 * iteration.
 */
package com.callevo.commercialcommon.httpclients.requests;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An httpclient params object that allows for multiple values of 
 * parameters instead of only one.
 */
public class RequestParams extends HashMap
{
    /**
     * A repeated key appends to its existing list instead of replacing it, so adding "a" twice
     * yields two a= pairs.
     */
    public void add2(String key, String value)
    {
        if (this.containsKey(key))
        {
            ((List)this.get((Object)key)).add(value);
        } else
        {
            ArrayList list = new ArrayList();
            list.add(value);
            this.put(key, list);
        }
    }

    public byte[] encodeBody(final String encoding)
    {  
        StringBuilder sb = new StringBuilder();

        try
        {
            Iterator iter = this.entrySet().iterator();
            Map.Entry entry;
            String key;

            while (iter.hasNext()) {
                entry = (Map.Entry)iter.next();
                key = URLEncoder.encode((String) entry.getKey(), encoding);

                // Each value gives one key=value& pair and the trailing "&" is kept, e.g.
                // "a=1&b=2&"; a null value makes URLEncoder.encode throw NullPointerException.
                for (String value: (List<String>)((List)entry.getValue())) {
                    sb.append(key).append('=')
                            .append(URLEncoder.encode(value, encoding)).append('&');
                }  
            }

            return sb.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        }
    }

    public String toQueryString()
    {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry entry : (java.util.Set<Map.Entry>) this.entrySet ()) {
            String key = (String) entry.getKey ();
            for (String value : (List<String>)entry.getValue ()) {
                sb.append(key).append('=').append(value).append('&');
            }
        }

        // Removes the final "&"; on an empty map the index is -1 and this throws, which is why
        // callers check size() first.
        sb.deleteCharAt(sb.length()-1);

        return sb.toString();
    }
}
