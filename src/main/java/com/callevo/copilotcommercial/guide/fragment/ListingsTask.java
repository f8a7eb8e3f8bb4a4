package com.callevo.copilotcommercial.guide.fragment;

import android.os.AsyncTask;

import com.callevo.commercialcommon.lib.domain.ContentItem;
import com.callevo.commercialcommon.net.pgws3.data.ScheduleItem;
import com.callevo.commercialcommon.net.pgws3.domain.SimpleListingResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the content items that ChannelScheduleLoader delivers into guide listings off the UI
 * thread: one ScheduleItem per item, holding the channel's schedules of that item.
 * GuideMergeLoader then joins the listings of one channel.
 */
public class ListingsTask extends AsyncTask<List, Void, SimpleListingResponse> {

	public interface Callback {
		public void onListingsLoaded(SimpleListingResponse response);
	}

	private final Callback callback;

	public ListingsTask(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected SimpleListingResponse doInBackground(List... params) {
		List<ScheduleItem> listings = new ArrayList<ScheduleItem>();

		for (Object item : params[0]) {
			listings.add(new ScheduleItem((ContentItem) item));
		}

		SimpleListingResponse response = new SimpleListingResponse();
		response.setListings(listings);
		return response;
	}

	@Override
	protected void onPostExecute(SimpleListingResponse response) {
		callback.onListingsLoaded(response);
	}
}
