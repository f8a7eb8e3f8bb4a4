/*
 * Pairs a Channel with the ContentServiceData describing one program on it, taking program fields
 * from the service data and the grace time from the channel's current schedule. When the service
 * data is null, title, program id, TMS id and main category return an empty string, while episode
 * title, image URL and sub-category return null.
 */
package com.callevo.commercialcommon.lib.domain;

import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;

import java.util.List;

public class ContentItem {

    private Channel channel;
    private ContentServiceData serviceData;

    public ContentItem(Channel channel, ContentServiceData serviceData) {
        this.channel = channel;
        this.serviceData = serviceData;
    }

    public String getEpisodeTitle() {
        if (serviceData != null) {
            return serviceData.getEpisodeTitle();
        } else {
            return null;
        }
    }

    public String getMainCategory() {
        return serviceData != null ? serviceData.getMainCategory() : "";
    }
    
    public String getPrimaryImageUrl() {
        if (serviceData != null) {
            return serviceData.getPrimaryImageUrl();
        } else {
            return null;
        }
    }

    public String getProgramId() {
        return serviceData != null ? serviceData.getProgramId() : "";
    }

    /**
     * Delegates to Channel.getSoGrace, so the value follows the schedule covering the device's
     * current time; 0 without a channel.
     */
    public int getGraceTime() {
        if (channel != null) {
            return channel.getSoGrace();
        }
        return 0;
    }

    public List getSubCategory() {
        if (serviceData != null) {
            return serviceData.getSubCategory();
        } else {
            return null;
        }
    }

    public String getTitle() {
        return serviceData != null ? serviceData.getTitle() : "";
    }

    public String getTmsId() {
        return serviceData != null ? serviceData.getTmsId() : "";
    }

    public Channel getChannel() {
        return channel;
    }

    public ContentServiceData getServiceData() {
        return serviceData;
    }
}
