/*
 * Connects a program detail screen to ProgramDetailUseCase. load starts a fetch, and its results
 * arrive piece by piece through the detailCallback listener, which passes each non-null piece to
 * the matching ContentDetailCallback method on the view. The transition, date and filter given to
 * the constructor are passed through unchanged on every load. A missing content brief is reported
 * to the view as a failure, and restoreState hands a saved Bundle back to the use case.
 */
package com.callevo.copilotcommercial.presenters;

import android.content.Context;
import android.os.Bundle;

import com.callevo.commercialcommon.lib.domain.models.CommonSenseModel;
import com.callevo.commercialcommon.lib.domain.models.ContentBrief;
import com.callevo.commercialcommon.lib.domain.models.ProgramTransition;
import com.callevo.commercialcommon.lib.domain.models.TrailerModel;
import com.callevo.commercialcommon.lib.domain.usecases.programdetail.ProgramDetailUseCase;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.presenters.LoadPresenter;
import com.callevo.commercialcommon.views.ContentDetailCallback;
import com.callevo.copilotcommercial.DirectvApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ProgramDetailPresenter implements LoadPresenter {

	ContentDetailCallback view = null;
	private ProgramTransition transition;
	ProgramDetailUseCase detailUseCase;
	Date date;
	String filter;

	public ProgramDetailPresenter(ContentDetailCallback view, ProgramTransition transition, Date date, String filter) {
		this.view = view;
		this.transition = transition;
		detailUseCase = new ProgramDetailUseCase();

		this.date = date;
		this.filter = filter;
	}

	@Override
	public void load(Context context, String pid, WSCredentials cred, String flavor, int trailerHeight) {

		DirectvApplication.getInstance2().getPrefs();
		// A fresh empty list is made on each load and handed to the use case; nothing here reads
		// it afterwards.
		List<String> mRBR = new ArrayList<String>();

		detailUseCase.loadProgram(context, pid, cred, flavor, trailerHeight, null, detailCallback, transition, date, filter, "", mRBR);
	}

	private boolean firstLoad = true;

	/**
	 * Results with a null payload are dropped, except the content brief, whose absence counts as a
	 * failed load.
	 */
	ProgramDetailUseCase.ProgramDetailListener detailCallback = new ProgramDetailUseCase.ProgramDetailListener() {

		@Override
		public void onCommonSense(CommonSenseModel model) {
			if (model != null)
				view.onReceiveCommenSense(model);
		}

		@Override
		public void onSuccess(Object o) {
			// A payload that is not a CommonSenseModel makes this cast throw ClassCastException; a
			// null passes the cast and is then dropped by onCommonSense.
			CommonSenseModel model = (CommonSenseModel) o;
			onCommonSense(model);
		}

		@Override
		public void onContentBrief(ContentBrief contentBrief) {

			if (contentBrief != null) {
				// The latest non-null brief is kept on the presenter before the view is told.
				ProgramDetailPresenter.this.contentBrief = contentBrief;
				view.onReceiveContentBrief(contentBrief);
			} else {
				// A missing brief is handled like a failed load, so the view gets
				// contentDetailResultFailed instead of an empty detail.
				onFailure(null);
			}
		}

		@Override
		public void onCastAndCrew(Collection castcrew) {
			if (castcrew != null)
				view.onReceiveCastAndCrew(castcrew);
		}

		@Override
		public void onYouMightLike(Collection programrecommendation) {
			if (programrecommendation != null)
				view.onReceiveYouMightLike(programrecommendation);
		}

		@Override
		public void onFailure(Exception e) {
			view.contentDetailResultFailed();
		}

		@Override
		public void onPhotos(Collection gallery) {
			if (gallery != null)
				view.onReceiveProgramPhotos(gallery);
		}

		@Override
		public void onTrailers(TrailerModel traileritem) {
			if (traileritem != null)
				view.onReceiveTrailer(traileritem);
		}
	};

	ContentBrief contentBrief;

	@Override
	public void restoreState(Bundle savedInstanceState) {
		// The Bundle is not read here; the use case gets it as is.
		detailUseCase.execute(savedInstanceState);
	}
}
