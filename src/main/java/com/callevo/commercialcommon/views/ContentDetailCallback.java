package com.callevo.commercialcommon.views;

import com.callevo.commercialcommon.lib.domain.models.CommonSenseModel;
import com.callevo.commercialcommon.lib.domain.models.ContentBrief;
import com.callevo.commercialcommon.lib.domain.models.TrailerModel;

import java.util.Collection;

/**
 * Receives the parts of a content detail lookup, each through its own method;
 * contentDetailResultFailed reports that the lookup failed.
 */
public interface ContentDetailCallback {

	public abstract void onReceiveProgramPhotos(Collection programPhotos);

	public abstract void onReceiveTrailer(TrailerModel trailerModel);

	public abstract void onReceiveYouMightLike(Collection collection);

	public abstract void contentDetailResultFailed();
	
	void onReceiveCommenSense(CommonSenseModel commonSenseModel);
	
	void onReceiveContentBrief(ContentBrief contentBrief);
	
	void onReceiveCastAndCrew(Collection castAndCrew);


}
