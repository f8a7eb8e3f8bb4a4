/*
 * Callback through which a content-detail load reports its results, one method per kind of data:
 * program photos, a trailer, related thumbnails, a CommonSenseModel, a content brief and the cast
 * and crew. contentDetailResultFailed signals failure instead.
 */
package com.callevo.commercialcommon.views;

import com.callevo.commercialcommon.lib.domain.models.CommonSenseModel;
import com.callevo.commercialcommon.lib.domain.models.ContentBrief;
import com.callevo.commercialcommon.lib.domain.models.Person;
import com.callevo.commercialcommon.lib.domain.models.Photo;
import com.callevo.commercialcommon.lib.domain.models.ThumbNail;
import com.callevo.commercialcommon.lib.domain.models.TrailerModel;

import java.util.Collection;

public interface ContentDetailCallback {

	public abstract void onReceiveProgramPhotos(Collection<Photo> programPhotos);

	public abstract void onReceiveTrailer(TrailerModel trailerModel);

	public abstract void onReceiveYouMightLike(Collection<ThumbNail> collection);

	/**
	 * Takes no argument, so an implementation learns only that the load failed, not why.
	 */
	public abstract void contentDetailResultFailed();
	
	void onReceiveCommenSense(CommonSenseModel commonSenseModel);
	
	void onReceiveContentBrief(ContentBrief contentBrief);
	
	void onReceiveCastAndCrew(Collection<Person> castAndCrew);


}
