/*
 * Describes one rule search reply: four set counts, the rule's name and type, and its list of
 * result entries, each with a getter and setter. The Gson annotations tie every field to the JSON
 * key of the same name, and Expose matters only when Gson is configured to skip fields without it.
 */
package com.callevo.commercialcommon.lib.net.pgws3.response;

import com.callevo.commercialcommon.lib.net.pgws3.parser.RuleSearchResult;
import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RuleSearchDataResponse extends HeadersAwareResponse
{
    /**
     * The counts are Integer rather than int, so a key absent from the data leaves null, not zero,
     * and callers unboxing them must check first.
     */
    @Expose
    @SerializedName("actionSetCount")
    private Integer actionSetCount;
    @Expose
    @SerializedName("celebritySetCount")
    private Integer celebritySetCount;
    @Expose
    @SerializedName("channelSetCount")
    private Integer channelSetCount;
    @Expose
    @SerializedName("contentSetCount")
    private Integer contentSetCount;
    @Expose
    @SerializedName("ruleName")
    private String ruleName;
    @Expose
    @SerializedName("typeOfRule")
    private String typeOfRule;
    /**
     * Starts as an empty list, so getResults returns non-null unless setResults or the incoming
     * data stores null.
     */
    @Expose
    @SerializedName("results")
    private List<RuleSearchResult> results = new ArrayList<RuleSearchResult>();

    public Integer getActionSetCount()
    {
        return actionSetCount;
    }

    public Integer getCelebritySetCount()
    {
        return celebritySetCount;
    }

    public Integer getChannelSetCount()
    {
        return channelSetCount;
    }

    public Integer getContentSetCount()
    {
        return contentSetCount;
    }

    public List<RuleSearchResult> getResults()
    {
        return results;
    }

    public String getRuleName()
    {
        return ruleName;
    }

    public String getTypeOfRule()
    {
        return typeOfRule;
    }

    public void setActionSetCount(Integer actionSetCount)
    {
        this.actionSetCount = actionSetCount;
    }

    public void setCelebritySetCount(Integer celebritySetCount)
    {
        this.celebritySetCount = celebritySetCount;
    }

    public void setChannelSetCount(Integer channelSetCount)
    {
        this.channelSetCount = channelSetCount;
    }

    public void setContentSetCount(Integer contentSetCount)
    {
        this.contentSetCount = contentSetCount;
    }

    public void setResults(List<RuleSearchResult> results)
    {
        this.results = results;
    }

    public void setRuleName(String ruleName)
    {
        this.ruleName = ruleName;
    }

    public void setTypeOfRule(String typeOfRule)
    {
        this.typeOfRule = typeOfRule;
    }
}
