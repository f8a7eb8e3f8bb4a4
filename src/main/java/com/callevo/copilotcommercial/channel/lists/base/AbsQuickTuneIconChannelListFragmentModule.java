package com.callevo.copilotcommercial.channel.lists.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.util.DebouncedItemClickListener;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.home.fragment.HomeContentFragment;
import com.callevo.copilotcommercial.home.util.QuickTuneGridAdapter;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.util.ChannelTuner;

import java.util.List;

/**
 * Base of the quick tune icon module: a header bar with an edit button, and a grid with the logo
 * of each channel stored for this module. Tapping a logo tunes the receiver to that channel.
 */
public abstract class AbsQuickTuneIconChannelListFragmentModule extends BaseFragment {

	protected AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();

	/**
	 * The number after '_' in the module name, e.g. 1 for "QuickTune Icon_1"; 0 when there is none.
	 * The module's preferences are keyed by it.
	 */
	protected int position;

	private String instanceName;
	private HomeContentFragment host;
	private TextView titleView;
	private GridView channelGrid;
	private TextView emptyView;
	private List<ProgramAvailability> channels;

	protected abstract void bindTitle(TextView titleView);

	/**
	 * The ';'-separated ids of the channels to show.
	 */
	protected abstract String getIconKey();

	/**
	 * An instance of the editor; only its class is used to start it.
	 */
	protected abstract AbsEditChannelsListActivity createEditActivity();

	protected abstract void hideIcon(ImageView icon);

	public void setHost(HomeContentFragment host) {
		this.host = host;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			instanceName = getArguments().getString("instanceName");
		}
		position = AbsChannelsListFragmentModule.getModuleIndex(instanceName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.quicktune_icon_module, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleView = (TextView) getView().findViewById(R.id.module_header_text);
		channelGrid = (GridView) getView().findViewById(R.id.module_channel_grid);
		emptyView = (TextView) getView().findViewById(R.id.module_empty_text);
		hideIcon((ImageView) getView().findViewById(R.id.module_icon));

		channelGrid.setOnItemClickListener(new DebouncedItemClickListener() {
			@Override
			public void onDebouncedItemClick(AdapterView<?> parent, View view, int index, long id) {
				ProgramAvailability channel = channels.get(index);
				View icon = view.findViewById(R.id.quicktune_grid_channelicon);
				new ChannelTuner().tune(getActivity(), icon.getTag().toString(), "NULL",
						String.valueOf(channel.getChannelId()), true);
			}
		});

		Button editButton = (Button) getView().findViewById(R.id.module_edit_button);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbsChannelsListFragmentModule.openEditor(AbsQuickTuneIconChannelListFragmentModule.this, host, v,
						createEditActivity(), instanceName, titleView);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The editor may have changed the name and the channels.
		bindTitle(titleView);
		channels = AbsChannelsListFragmentModule.getChannelsForIds(getIconKey());
		channelGrid.setAdapter(new QuickTuneGridAdapter(this, channels));
		if (channels.isEmpty()) {
			emptyView.setText(R.string.empty_module_message);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
}
