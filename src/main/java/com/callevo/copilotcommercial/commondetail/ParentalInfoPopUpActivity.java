/*
 * Screen that shows a review's parental details in full and closes on the close button. It reads
 * the review from the "csmReviewData" parcelable extra along with three string extras. When a
 * review is present, it binds the review without a listener, so the panel uses its full layout
 * with the read-more area shown.
 */
package com.callevo.copilotcommercial.commondetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.callevo.commercialcommon.lib.net.pgws3.model.CSMReviewData;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.BaseActivity;

public class ParentalInfoPopUpActivity extends BaseActivity {

	private static final String TAG = "ParentalInfoPopUpActivity";
	private CSMReviewData mCsmResult;
	private String mMaterialId;
	private String mProgramTitleValue;
	private String mTmsId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parental_info_fragment);

		Bundle bundle = getIntent().getExtras();
		if( bundle != null ) {
			mCsmResult = bundle.getParcelable("csmReviewData");
		}
		Intent intent = getIntent();
		mTmsId = intent.getStringExtra("tms_id");
		mMaterialId = intent.getStringExtra("material_id");
		mProgramTitleValue = intent.getStringExtra("program_title");
		// Looked up after setContentView, which the panel's own child lookups depend on.
		CommonDetailParentalInfo parentalInfo = (CommonDetailParentalInfo) findViewById(R.id.parental_rating);
		if( mCsmResult != null ) {
			parentalInfo.setReviewData(mCsmResult);
		}

		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
