/*
 * Shows a person's biography as a collapsible section that always reports exactly one data row,
 * with the name, birthplace, dates and poster. The name comes from setHeaderName and the other
 * fields from the CelebrityDetailData given to setDetail; without a detail only the name is set.
 * The header and more/less controls are turned off, and clicks do nothing. The poster is requested
 * through the application's Volley ImageLoader, using a base URL from preferences joined to the
 * detail's image path.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityDetailData;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.smartsearch.constants.SmartSearchCategoryType;

import java.util.ArrayList;
import java.util.List;

public class PersonBiographyAdapter extends CollapsibleResultAdapter {

	private class BiographyViewHolder {
		public ImageView poster;
		public TextView nameView;
		public TextView birthplaceView;
		public TextView dobView;
		public TextView dobDetailsView;
	}

	/**
	 * Stays null unless setDetail is called; getDataView then fills in only the name.
	 */
	private CelebrityDetailData detail;
	private String headerName;

	public PersonBiographyAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	@Override
	protected String getGroupTitle() {
		return null;
	}

	@Override
	protected int getDataCount() {
		// One row is reported whether or not a detail is set.
		return 1;
	}

	@Override
	protected int getDataItemViewType(int position) {
		return SmartSearchCategoryType.BIOGRAPHY_TYPE.getValue();
	}

	@Override
	protected boolean isMoreLessEnabled() {
		return false;
	}

	// no header needed
	@Override
	protected boolean isHeaderEnabled() {
		return false;
	}

	@Override
	protected View getDataView(int position, View convertView, ViewGroup parent) {
		BiographyViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.smart_search_person_biography_item, null);
			holder = new BiographyViewHolder();
			holder.poster = (ImageView) convertView
					.findViewById(R.id.celebrityPoster);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.celebrityHeaderText);
			holder.birthplaceView = (TextView) convertView
					.findViewById(R.id.birthplaceDetails);
			holder.dobDetailsView = (TextView) convertView
					.findViewById(R.id.dobdetails);
			holder.dobView = (TextView) convertView.findViewById(R.id.dob);
			
			convertView.setTag(holder);
		} else {
			holder = (BiographyViewHolder) convertView.getTag();
		}

		// The name is set on every bind, even when there is no detail.
		holder.nameView.setText(headerName);

		if (detail != null) {

			holder.birthplaceView.setText(detail.getBirthPlace());

			// By default the details show the birth date alone.
			String dobDetails = detail.getDateOfBirth();
			String dateOfBirth = detail.getDateOfBirth();
			String dateOfDeath = detail.getDateOfDeath();

			// Reset to visible on every bind, because a recycled view may have been hidden by a
			// row with a death date.
			holder.dobView.setVisibility(View.VISIBLE);
			// With a non-empty death date the dob view is hidden and the details read "birth -
			// death", for example "X - Y".
			if(!TextUtils.isEmpty(dateOfDeath)){
				holder.dobView.setVisibility(View.INVISIBLE);
				dobDetails = dateOfBirth + " - " + dateOfDeath;
			}
			holder.dobDetailsView.setText(dobDetails);

			String url = detail.getImageDetail();
			if (url != null) {
				// The base URL and the image path are joined with no separator added, so base "B"
				// and path "p" give "Bp".
				String burl    = DirectvApplication.getInstance().getPrefs().getImageProdUrl();
				String loadUrl = burl + url;
				// Zero for both resource ids means Volley sets no placeholder or error image, so
				// the poster keeps whatever it showed until the response arrives.
				DirectvApplication.getInstance().getImageLoader()
						.get(loadUrl,
								ImageLoader.getImageListener(holder.poster, 0, 0));
			}
		}
		
		return convertView;
	}

	public void setHeaderName(String headerName) {
		this.headerName = headerName;

	}

	/**
	 * The list must be a non-empty ArrayList; only its first element is kept.
	 */
	protected void setDetail(List celebrityDetailList) {

		ArrayList<CelebrityDetailData> detailList = (ArrayList<CelebrityDetailData>) celebrityDetailList;
		detail = detailList.get(0);

	}

}
