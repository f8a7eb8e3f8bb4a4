/*
 * Hands out repository implementations behind their interfaces, building a new instance on every
 * call, so instance fields such as the saved callback are never shared, though
 * ContentRepositoryImpl's static cache still is.
 */
package com.callevo.commercialcommon.repositories;

public abstract class RepositoryFactory {

    public static ChannelServiceRepository getChannelServiceRepository(){
        return ChannelServiceRepositoryImpl.create();
    }
    public static ContentRepository getContentRepository(){
        return ContentRepositoryImpl.create();
    }
    public static GroupSearchRepository getGroupSearchRepository(){
        return GroupSearchRepositoryImpl.create();
    };
    public static AdConsentRepository getAdConsentRepository(){
        return AdConsentRepositoryImpl.create();
    };
}
