/*
 * Supplies the title, icon key and edit screen for one quick-tune icon module, reading each from
 * prefs under the string form of position, and hides the icon view entirely when the base class
 * asks for it.
 */
package com.callevo.copilotcommercial.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.channel.lists.base.AbsEditChannelsListActivity;
import com.callevo.copilotcommercial.channel.lists.base.AbsQuickTuneIconChannelListFragmentModule;
import com.callevo.copilotcommercial.home.activity.EditQuickTuneIconActivity;

public class QuickTuneIconFragment extends AbsQuickTuneIconChannelListFragmentModule {

	@Override
	protected void bindTitle(TextView titleView) {
		final String customName = prefs.getQuickIconModuleCustomName(String.valueOf(position));
		// A stored name of "default" falls back to the localized quick_tune_icon string; any other
		// stored value is shown as written.
		titleView.setText(customName.equals("default") ? getActivity().getResources().getString(R.string.quick_tune_icon) : customName);
	}
	
	@Override
	protected String getIconKey() {
		return prefs.getQuickTuneIcon(String.valueOf(position));
	}
	
	@Override
	protected AbsEditChannelsListActivity createEditActivity() {
		return new EditQuickTuneIconActivity();
	}
	
	@Override
	protected void hideIcon(ImageView icon) {
		icon.setVisibility(View.GONE);
	}

}
