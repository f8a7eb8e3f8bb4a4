/*
 * Fills the About screen once its view exists. It shows the application's version string and a
 * legal text carrying the current year. Three further legal texts are made to respond to taps on
 * the links they contain.
 */
package com.callevo.copilotcommercial.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;

import java.util.Calendar;

public class AboutFragment extends BaseFragment
{
	TextView appVersion = null;
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		

		appVersion = (TextView)getView().findViewById(R.id.appVersion);
		// The version text comes from the application singleton rather than from the layout, so it
		// always matches the running build.
		appVersion.setText(DirectvApplication.getInstance().getAppVersion());
		
		TextView t1 = (TextView) getView().findViewById(R.id.LegalTermsText1);
		
		// The year is read from the device clock on each activity creation and formatted into the
		// legalterm1 string, so the text never needs a hard-coded year.
		t1.setText(getString(R.string.legalterm1, String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
		
		TextView t2 = (TextView) getView().findViewById(R.id.LegalTermsText2);
		// LinkMovementMethod is what makes link spans in the text react to taps. Without it the
		// links render but clicking them does nothing.
		t2.setMovementMethod(LinkMovementMethod.getInstance());

		TextView t3 = (TextView) getView().findViewById(R.id.LegalTermsText3);
		t3.setMovementMethod(LinkMovementMethod.getInstance());

		TextView t4 = (TextView) getView().findViewById(R.id.LegalTermsText4);
		t4.setMovementMethod(LinkMovementMethod.getInstance());
		

		final Spanned linkText =  Html.fromHtml("<a href=\"http://www.nielsen.com/us/en/privacy-policy/digital-measurement.html#choice\">\nhttp://www.nielsen.com/us/en/privacy-policy/digital-measurement.html#choice\n</a>" );


		final SpannableStringBuilder strBuilder = new SpannableStringBuilder(linkText);

		URLSpan[] urls = strBuilder.getSpans(0, linkText.length(), URLSpan.class);	

		strBuilder.removeSpan(urls[0]);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is inflated without attaching to the container. The lookups above run later, in
		// onActivityCreated, when getView already returns it.
		View v = inflater.inflate(R.layout.about, container, false);
		return v;
	}


	@Override
	public void onResume()
	{
		super.onResume();
	}
}
