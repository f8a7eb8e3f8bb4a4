package com.callevo.copilotcommercial.channel.lists.base;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.domain.ContentItem;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.util.DebouncedItemClickListener;
import com.callevo.commercialcommon.net.pgws3.ChannelScheduleLoader;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.commercialcommon.net.pgws3.data.ScheduleConverter;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.commondetail.CommonDetail;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.home.fragment.HomeContentFragment;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.util.ChannelTuner;
import com.callevo.copilotcommercial.util.GenericInfoLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the home modules that list channels with the program on now: a header bar with an icon
 * and an edit button, and a list of rows built by GuideListAdapter. Subclasses say which channels
 * (a ';'-separated string of channel ids in the preferences), how to load their schedules and
 * which editor opens. Tapping a row opens its Program Info and Watch On TV buttons.
 */
public abstract class AbsChannelsListFragmentModule extends BaseFragment implements
		GuideListAdapter.RowActionListeners, DirectvApplication.SelectionListener {

	private static final String TAG = AbsChannelsListFragmentModule.class.getSimpleName();

	protected AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();

	/**
	 * The module name from the layout, e.g. "QuickTune_2"; null for single-instance modules.
	 */
	protected String mInstanceName;

	/**
	 * The number after '_' in the module name, e.g. 2 for "QuickTune_2"; 0 when there is none. The
	 * module's preferences are keyed by it.
	 */
	protected int moduleIndex;

	private HomeContentFragment host;
	private TextView headerBar;
	private ImageView icon;
	private ListView channelList;
	private View progressBar;
	private TextView emptyView;
	private GuideListAdapter adapter;

	protected abstract void loadChannels(ChannelScheduleLoader.ChannelsCallback callback);

	protected abstract String getChannelIds();

	protected abstract void setHeaderText(TextView headerBar);

	protected abstract void setIcon(ImageView icon);

	/**
	 * An instance of the editor; only its class is used to start it.
	 */
	protected abstract AbsEditChannelsListActivity createEditActivity();

	/**
	 * By default a tap opens the row's buttons, and a second tap closes them.
	 */
	protected DebouncedItemClickListener createItemClickListener() {
		return new DebouncedItemClickListener() {
			@Override
			public void onDebouncedItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.selectedPosition = (adapter.selectedPosition == position) ? -1 : position;
				adapter.notifyDataSetChanged();
				if (adapter.selectedPosition != -1) {
					DirectvApplication.attachSelectionView(channelList, AbsChannelsListFragmentModule.this);
				}
			}
		};
	}

	public void setHost(HomeContentFragment host) {
		this.host = host;
	}

	public Fragment attachHost(HomeContentFragment host) {
		setHost(host);
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mInstanceName = getArguments().getString("instanceName");
		}
		moduleIndex = getModuleIndex(mInstanceName);
	}

	/**
	 * The number after '_' in a module name, e.g. 2 for "QuickTune_2"; 0 when there is none.
	 */
	static int getModuleIndex(String instanceName) {
		if (instanceName != null) {
			String[] split = instanceName.split("_");
			if (split.length == 2) {
				try {
					return Integer.parseInt(split[1]);
				} catch (NumberFormatException e) {
					// not numbered: 0
				}
			}
		}
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.channel_list_module, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		headerBar = (TextView) getView().findViewById(R.id.module_header_text);
		icon = (ImageView) getView().findViewById(R.id.module_icon);
		channelList = (ListView) getView().findViewById(R.id.module_channel_list);
		progressBar = getView().findViewById(R.id.module_progress);
		emptyView = (TextView) getView().findViewById(R.id.module_empty_text);
		channelList.setOnItemClickListener(createItemClickListener());
		setIcon(icon);

		Button editButton = (Button) getView().findViewById(R.id.module_edit_button);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openEditor(AbsChannelsListFragmentModule.this, host, v, createEditActivity(), mInstanceName, headerBar);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The editor may have changed the name and the channels.
		setHeaderText(headerBar);
		refreshChannels();
	}

	@Override
	public void onPause() {
		super.onPause();
		DirectvApplication.onListViewDetached(channelList);
	}

	/**
	 * Starts a module's editor for its instance and header text. While the host has clicks
	 * disabled another module is opening something, and the tap is ignored.
	 */
	static void openEditor(Fragment module, HomeContentFragment host, View v, AbsEditChannelsListActivity editor,
			String instanceName, TextView header) {
		if (host != null) {
			if (!host.isClickEnabled()) {
				return;
			}
			host.setClickEnabled(false);
			v.postDelayed(host.getEnableClickRunnable(), 1000);
		}
		Intent intent = new Intent(module.getActivity(), editor.getClass());
		intent.putExtra("instanceName", instanceName);
		intent.putExtra("moduleCustomName", header.getText().toString());
		module.startActivity(intent);
	}

	private void refreshChannels() {
		progressBar.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		loadChannels(new ChannelScheduleLoader.ChannelsCallback() {
			@Override
			public void onChannelsLoaded(List response, boolean done) {
				if (isAdded()) {
					showChannels(response);
				}
			}

			@Override
			public void onError(boolean loaded, Exception error) {
				if (isAdded()) {
					showEmptyMessage();
				}
			}
		});
	}

	/**
	 * One row per loaded channel: its id and the program on now.
	 */
	private void showChannels(List contentItems) {
		List rows = new ArrayList();
		for (Object item : contentItems) {
			ScheduleConverter converter = new ScheduleConverter((ContentItem) item);
			for (Object schedule : converter.getSchedules()) {
				rows.add(new Object[] { converter.getChannelData().getChannelId(), schedule });
			}
		}
		List orderedIds = new ArrayList();
		for (ProgramAvailability channel : getChannelsForIds(getChannelIds())) {
			orderedIds.add(channel.getChannelId());
		}
		progressBar.setVisibility(View.GONE);
		adapter = new GuideListAdapter(getActivity(), this, rows, orderedIds);
		channelList.setAdapter(adapter);
		emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	private void showEmptyMessage() {
		progressBar.setVisibility(View.GONE);
		channelList.setAdapter(null);
		emptyView.setText(R.string.empty_module_message);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void deselect(ViewGroup selected) {
		if (adapter != null) {
			adapter.selectedPosition = -1;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The row of a button inside it.
	 */
	private Object[] getRowFor(View button) {
		int position = channelList.getPositionForView(button);
		return position == AdapterView.INVALID_POSITION ? null : adapter.getRowAt(position);
	}

	@Override
	public View.OnClickListener getWatchOnTvListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object[] row = getRowFor(v);
				if (row == null) {
					return;
				}
				ProgramAvailability channel = DirectvApplication.getChannelMap2().get(row[0]);
				SimpleScheduleData schedule = (SimpleScheduleData) row[1];
				String programId = "NULL";
				if (schedule != null && schedule.getProgramID() != null) {
					programId = schedule.getProgramID().split("_")[0];
				}
				String channelNumber = channel != null ? String.valueOf(channel.getMajorChannelNumber()) : "";
				deselect(null);
				new ChannelTuner().tune(getActivity(), channelNumber, programId, String.valueOf(row[0]), true);
			}
		};
	}

	@Override
	public View.OnClickListener getProgramInfoListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object[] row = getRowFor(v);
				if (row == null || row[1] == null) {
					return;
				}
				deselect(null);
				Bundle bundle = new Bundle();
				bundle.putString("channel_id", String.valueOf(row[0]));
				GenericInfoLauncher.launchSimpleSchedule(CommonDetail.class, getActivity(),
						(SimpleScheduleData) row[1], bundle, TAG);
			}
		};
	}

	/**
	 * Watching on this device is not offered, and the adapter keeps that button hidden.
	 */
	@Override
	public View.OnClickListener getWatchOnListener() {
		return null;
	}

	/**
	 * Channel ids of the list, in order, joined by ';', the form the modules store. Entries that
	 * are not ProgramAvailability are left out.
	 */
	public static String getChannelIdsString(List channels) {
		StringBuilder builder = new StringBuilder();
		for (Object channel : channels) {
			if (channel instanceof ProgramAvailability) {
				if (builder.length() > 0) {
					builder.append(';');
				}
				builder.append(((ProgramAvailability) channel).getChannelId());
			}
		}
		return builder.toString();
	}

	/**
	 * The channels of a ';'-separated id string, in its order, from the application channel map.
	 * Ids that are not numbers or not in the map are skipped.
	 */
	public static List<ProgramAvailability> getChannelsForIds(String channelIds) {
		List<ProgramAvailability> channels = new ArrayList<ProgramAvailability>();
		if (TextUtils.isEmpty(channelIds)) {
			return channels;
		}
		Map<Integer, ProgramAvailability> channelMap = DirectvApplication.getChannelMap2();
		for (String id : channelIds.split(";")) {
			try {
				ProgramAvailability channel = channelMap.get(Integer.valueOf(id.trim()));
				if (channel != null) {
					channels.add(channel);
				}
			} catch (NumberFormatException e) {
				// not a channel id: skip it
			}
		}
		return channels;
	}
}
