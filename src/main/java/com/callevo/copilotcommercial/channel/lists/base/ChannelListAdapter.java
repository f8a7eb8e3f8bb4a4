/*
 * Lists the channels that pass the stored filter preferences and an auth-code check, lets the user
 * tick them, and supports fast scrolling by channel-number or first-letter sections. The
 * constructor filters the shared channel map, marks the already selected entries through the
 * activity, works out the start index of every number section and every letter section, and
 * finally sorts by number. sortedIds is the one ordering used by getItem, getView and both section
 * lookups, so it is re-sorted whenever the section mode changes. onClick keeps three records of
 * the selection in step: the caller's list, the activity's per-entry flag, and lastSelectedId in
 * single-selection mode.
 */
package com.callevo.copilotcommercial.channel.lists.base;

import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.util.LogoUtil;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * List view adapter class for choosing channels in the channel editor.<br>
 * <p>
 * Channels are shown sorted by number or by name, with matching sections
 * for the indexer, and a click toggles the selection of a channel.
 * 
 */
public class ChannelListAdapter extends BaseAdapter implements SectionIndexer, View.OnClickListener {
	
	/**
	 * Constructs a new channel adapter from the filtered channel map.
	 */
	public ChannelListAdapter(AbsEditChannelsListActivity activity, String moduleName, List selectedList) {
		// Must run before filterChannels, which reads filterOptions; the field itself already
		// exists because its initializer runs before this body.
		applyFilterOptions();			
		channelsById = filterChannels(DirectvApplication.getInstance2().getChannelMap2());
		selectedChannels = selectedList;
		// Key order from the HashMap is arbitrary here; the sorts in the section builders and
		// setSectionMode give it meaning.
		sortedIds = (Integer[]) channelsById.keySet().toArray(new Integer[channelsById.size()]);

		this.activity = activity;

		this.inflater = LayoutInflater.from(activity);
		this.assets = activity.getResources().getAssets();
		this.moduleName = moduleName;
		if(activity.isSingleSelectionMode()) {
			singleSelectionMode = true;
			// either set the only item selected, 
			// or clean the selected items, if the current selected channel has been removed
			if(selectedList.size() > 0) {
				// Only the first entry of the list counts in single-selection mode.
				ProgramAvailability entry = (ProgramAvailability)selectedList.get(0);
				if(entry != null) {
					Integer id = entry.getChannelId();
					// The prior choice is kept only if it survived filtering; otherwise its flag
					// is cleared on the unfiltered map entry and the list is emptied, so no hidden
					// channel stays selected.
					if(id != null && channelsById.containsKey(id)) {
						lastSelectedId = entry.getChannelId();
						activity.setSelectedFlag(entry, true);
					} else {
						activity.setSelectedFlag(DirectvApplication.getInstance2().getChannelMap2().get(id), false);
						selectedList.clear();
					}
				}
			}			
		} else {
			// In multi-selection mode every passed entry is flagged, whether or not it passed the
			// filter.
			for (ListIterator iter = selectedList.listIterator(); iter.hasNext(); ) {
				activity.setSelectedFlag((ProgramAvailability)iter.next(), true);
			}		
		}
		buildNumberSections();
		buildAlphaSections();
		
		// Each section builder leaves sortedIds in its own order, the name order last, so this
		// call is needed to put the rows back in number order to match the initial sections.
		setSectionMode(SORT_NUMBER);
	}
	
	/**
	 * Builds a filtered list of channels, for display.
	 */
	private Map filterChannels(Map source) {
		HashMap filteredChannels = new HashMap();
		
		for (Iterator iter = source.entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry entry = (Map.Entry) iter.next();
			ProgramAvailability val = (ProgramAvailability) entry.getValue();
						
			// Channels with no auth code, or with the auth code "NS" in any case, are left off the
			// edit list.
			boolean displayOnEditList = val.getAuthCode() != null && !val.getAuthCode().equalsIgnoreCase("NS");
		
			// A channel is kept only when the shared displayability check with the stored flags
			// passes and the auth-code test above holds; keys are the channel ids.
			if (GenieGoApplication.isChannelDisplayable((Integer)entry.getKey(), ((ProgramAvailability) entry.getValue()).getMajorChannelNumber(), filterOptions, debugLogging) && displayOnEditList) {
				filteredChannels.put((Integer) entry.getKey(), (ProgramAvailability) entry.getValue());
			}
		}

		if(debugLogging) {
		    String log1 ="filter hannel size" +
                    filteredChannels.size();

			String log2 = "ALl channel size" + source.size();
		}
		
		return filteredChannels;
	}

    private Object[] sectionItems;
    private int[] sectionStarts;
    private int sectionCount;
    private boolean numericSections;
    private String[] alphaLabels;
    private int[] alphaSectionStarts;
    private String[] numberLabels;
    private int[] numberSectionStarts;
		
    /**
     * Builds the channel number sections (1, 50, 100, ... 2000+) for channels.
     */
    private void buildNumberSections() {
        // Thresholds pair by index with the labels below, and getSectionForPosition uses the same
        // ranges.
        final int[] sectionStartNumbers = new int[] {
            1, 50, 100, 150, 200, 250, 300, 350, 400, 450, 500, 550, 600, 650, 700, 800, 2000, 3000
        };
        final Map channelMap = channelsById;
        final int[] starts = numberSectionStarts = new int[sectionStartNumbers.length];
        final String[] labels = numberLabels = new String[] { "1", "50", "100", "150", "200", "250", "300", "350", "400", "450", "500", "550", "600", "650", "700", "800", "2000", "2000+"};
        
        Arrays.fill(starts, -1);
        Arrays.sort(sortedIds, numberComparator);
        final int len = sortedIds.length;
        final int sectionLen = sectionStartNumbers.length;
        ProgramAvailability channel;
        int sectionNo = 0;
        // From the second pass on, i already points past every channel below this section's
        // threshold, so one check of channel i decides the start, and a section with no channels
        // of its own gets the start of the next one above. Example with numbers 2, 5 and 120:
        // section 1 records 0 and i moves to 2; sections 50 and 100 both record 2; i then reaches
        // 3 and sections 150 onward keep -1.
        for (int i = 0; i < len && sectionNo < sectionLen; ++sectionNo) {
            channel = (ProgramAvailability) channelMap.get(sortedIds[i]);
            if (channel.getMajorChannelNumber() >= sectionStartNumbers[sectionNo])
                starts[sectionNo] = i;
            // The last section has no upper bound, so i is not advanced there and the loop ends on
            // the section count.
            if (sectionNo < sectionLen - 1)
                while (i < sortedIds.length && ((ProgramAvailability) channelMap.get(sortedIds[i])).getMajorChannelNumber() < sectionStartNumbers[sectionNo + 1])
                    ++i;
        }
    }

    /**
     * Builds a set of labeled sections (A-Z, etc.) for channels.
     */
    private void buildAlphaSections() {
        // Index 0 gathers names whose first character sorts before A, which includes digits;
        // indexes 1 to 26 are the letters, matching getSectionForPosition.
        final String[] labels = alphaLabels = new String[] {
            "0", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
        };
        final Map channelMap = channelsById;
        final int[] starts = alphaSectionStarts = new int[labels.length];
        final char[] sectionStartNumbers = "0ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        
        Arrays.fill(starts, -1);
        // Name order compares case-insensitively and the tests below upper-case the first
        // character to match; every short name needs at least one character for charAt(0).
        Arrays.sort(sortedIds, nameComparator);
        final int len = sortedIds.length;
        final int sectionLen = sectionStartNumbers.length;
        char c;
        int sectionNo = 0;
        ProgramAvailability channel;
        // Same scheme as the number sections, but the section counter only advances at the end of
        // a full pass, so a skipped name does not use up a section.
        for (int i = 0; i < len && sectionNo < sectionLen; ) {
            channel = (ProgramAvailability) channelMap.get(sortedIds[i]);
            c = channel.getShortName().charAt(0);
            // labels starting with neither a letter nor a digit are skipped without moving to the next section
            if (!Character.isLetter(c) && !Character.isDigit(c)) {
                ++i;
                continue;
            }
            c = Character.toUpperCase(c);
            if (c >= sectionStartNumbers[sectionNo])
                starts[sectionNo] = i;
            // Scans forward to the first name that starts a later letter or begins with a symbol;
            // a symbol stops the scan so the outer loop can step over it.
            if (sectionNo < sectionLen - 1)
                for (; i < sortedIds.length; ++i)
                    if (!Character.isLetter(((ProgramAvailability) channelMap.get(sortedIds[i])).getShortName().charAt(0)) && !Character.isDigit(((ProgramAvailability) channelMap.get(sortedIds[i])).getShortName().charAt(0))
                            || Character.toUpperCase(((ProgramAvailability) channelMap.get(sortedIds[i])).getShortName().charAt(0)) >= sectionStartNumbers[sectionNo + 1])
                        break;
            ++sectionNo;
        }
    }

    /**
     * Reads filter options from the stored preferences.
     */
    private void applyFilterOptions() {
        // Copies four preference flags into filterOptions for isChannelDisplayable, one getter per
        // flag, e.g. hd takes isHdHidden.
        final AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();

        filterOptions.locked = prefs.isParentalLocked();
        filterOptions.hd = prefs.isHdHidden();
        filterOptions.sd = prefs.isHideSdDuplicate();
        filterOptions.unauthorized = prefs.isShowChannelsIget();
    }
    
    /**
     * Sets the section mode for the adapter and the indexer. Use SORT_NUMBER or SORT_ALPHA.
     * 
     * @param sortMode The indexer's new section mode. Only 0 or 1 are valid here; other values are ignored.
     */
    public void setSectionMode(int sortMode) {
        // Only re-sorts and swaps the ready-made arrays; it does not call notifyDataSetChanged,
        // and any value other than the two constants leaves the mode as it was.
        switch (sortMode) {
            case SORT_NUMBER:
                Arrays.sort(sortedIds, numberComparator);
                sectionItems = numberLabels;
                sectionStarts = numberSectionStarts;
                sectionCount = numberLabels.length;
                numericSections = true;
                break;
            case SORT_ALPHA:
                Arrays.sort(sortedIds, nameComparator);
                sectionItems = alphaLabels;
                sectionStarts = alphaSectionStarts;
                sectionCount = alphaLabels.length;
                numericSections = false;
                break;
        }
    }

    /**
     * Read once when the class loads, so it reflects whether the application was initialized at
     * that moment.
     */
    private static boolean debugLogging = DirectvApplication.isInitialized();
    
	public static final int SORT_NUMBER = 0;
	public static final int SORT_ALPHA = 1;
	
    private HashSet selectedIds = new HashSet();
    
    private Map channelsById;
    private AbsEditChannelsListActivity activity;
    private Integer[] sortedIds;
    private LayoutInflater inflater;
    private AssetManager assets;
    
    boolean singleSelectionMode;
    	    
    /**
     * Channel id of the current pick in single-selection mode; null when nothing is picked.
     */
    private Integer lastSelectedId;
    private List selectedChannels;
    
    
    
    private String moduleName = null;
    
    private GenieGoApplication.ChannelFlags filterOptions = new GenieGoApplication.ChannelFlags();
    
    
    @Override
    public void onClick(View v) {
    	// The row view carries its holder and the holder's checkbox carries the entry, both set in
    	// getView.
    	ChannelItemHolder holder = (ChannelItemHolder)v.getTag();
    	ProgramAvailability entry = (ProgramAvailability)holder.checkbox.getTag();
    	// Read before the single-selection reset below, so clicking the already picked channel in
    	// single mode deselects it: the reset clears its flag and removes it, then the selected
    	// branch only swaps the icon.
    	boolean selected = activity.getSelectedFlag(entry);
    	    	
    	// For the guide editor the custom name field is cleared on each click and refilled only
    	// when a channel is newly selected.
    	if(moduleName.endsWith(activity.getApplicationContext().getResources().getString(R.string.edit_channel_guide))){
    		activity.getCustomModuleNameView().setText("");
    	}
    	
    	if(singleSelectionMode && lastSelectedId != null) {
    		// The previous pick is looked up in the filtered map; if it is not there, the whole
    		// list is cleared instead.
    		ProgramAvailability lastSelectedEntry = (ProgramAvailability)channelsById.get(lastSelectedId);
    		if(lastSelectedEntry != null) {
    			activity.setSelectedFlag(lastSelectedEntry, false);
    			selectedChannels.remove(lastSelectedEntry);
    		} else {
    			selectedChannels.clear();
    		} 			
    		lastSelectedId = null;
    	}
    	
        if (selected) {
            holder.checkbox.setImageResource(R.drawable.checkbox_onlightbg_idle);
            // Do not attempt to remove() an entry that does not exist in a given list.
            if (entry != null && selectedChannels.contains(entry)) {
                selectedChannels.remove(entry);
                activity.setSelectedFlag(entry, false);
            }
        } else {
            holder.checkbox.setImageResource(R.drawable.checkbox_onlightbg_select);
            // Do not attempt to add() an entry that already exists in a given list.
            if (entry != null && !selectedChannels.contains(entry)) {
            	// Update the custom name view with the selected channel's name
            	    // In case of other modules, this mechanism is not needed
            	if (moduleName.endsWith(activity.getApplicationContext().getResources().getString(R.string.edit_channel_guide))) {
            		activity.getCustomModuleNameView().setText(entry.getName());
            	}
                selectedChannels.add(entry);
                activity.setSelectedFlag(entry, true);
                // Records the pick so the next click in single mode can undo it.
                lastSelectedId = entry.getChannelId();
             }
        }
        // Redraws all rows, which is what clears the old pick's checkbox, since getView reads the
        // activity flag rather than the icon set above.
        this.notifyDataSetChanged();
        // Pass the changed selection on to the content list
        String simpleChannelIds = AbsChannelsListFragmentModule.getChannelIdsString(selectedChannels);
        // The joined id string goes to the activity and its content list is refreshed, so both
        // lists show the same selection.
        activity.setContentChannelIds(simpleChannelIds);
        activity.getContentAdapter().notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channelsById.size();
    }
    @Override
    public Object getItem(int position) {
        // Positions follow sortedIds, so the item at a position changes with the section mode.
        return channelsById.get(sortedIds[position]);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Sorts channel ids by channel number.
     */
    private Comparator numberComparator = new Comparator() {
		@Override
		public int compare(Object o1, Object o2) {
			return compareByNumber((Integer) o1, (Integer) o2);
		}
		
        public int compareByNumber(Integer key1, Integer key2) {
            // Ascending by major channel number via subtraction; Arrays.sort on objects is stable,
            // so equal numbers keep their previous relative order.
            return ((ProgramAvailability) channelsById.get(key1)).getMajorChannelNumber() - ((ProgramAvailability) channelsById.get(key2)).getMajorChannelNumber();
        }
    };
    /**
     * Sorts channel ids alphabetically by channel label, ignoring case.
     */
    private Comparator nameComparator = new Comparator() {    	
    	@Override
    	public int compare(Object o1, Object o2) {
    		return compareByName((Integer) o1, (Integer) o2);
    	}
    	
        public int compareByName(Integer key1, Integer key2) {
            return ((ProgramAvailability) channelsById.get(key1)).getShortName().compareToIgnoreCase(((ProgramAvailability) channelsById.get(key2)).getShortName());
        }
    };
    
    /**
     * This SectionIndexer implementation uses the section starts of the current sort order
     * to determine the first position of a given section; empty sections fall through to the next one.
     */
    @Override
    public int getPositionForSection(int section) {
        // Sections at or below 0 go to the top. A section whose start is -1 falls through to the
        // next section that has one, and if none follows, the top is returned; e.g. with starts 0,
        // 2, 2, -1, -1, any section from 3 on returns 0.
        if (section <= 0) 
            return 0;
        if (section > sectionCount)
            section--;
        int pos = sectionStarts[section];
        while (pos < 0 && ++section < sectionCount)
            pos = sectionStarts[section];
        return pos > 0 ? pos : 0;
    }

    @Override
    //the pos based on the sort order
    public int getSectionForPosition(int position) {
        // Ranges mirror the thresholds in buildNumberSections, so 120 gives 2, the 100 section,
        // and 3000 or more gives 17.
        if (numericSections) {
            int channelNo = ((ProgramAvailability) channelsById.get(sortedIds[position])).getMajorChannelNumber();
            if (channelNo < 50)
                return 0;
            if (channelNo < 100)
                return 1;
            if (channelNo < 150)
                return 2;
            if (channelNo < 200)
                return 3;
            if (channelNo < 250)
                return 4;
            if (channelNo < 300)
                return 5;
            if (channelNo < 350)
                return 6;
            if (channelNo < 400)
                return 7;
            if (channelNo < 450)
                return 8;
            if (channelNo < 500)
                return 9;
            if (channelNo < 550)
                return 10;
            if (channelNo < 600)
                return 11;
            if (channelNo < 650)
                return 12;
            if (channelNo < 700)
                return 13;
            if (channelNo < 800)
                return 14;
            if (channelNo < 2000)
                return 15;
            if (channelNo < 3000)
                return 16;
            return 17;
        } else {
            // Letters map to 1 to 26, e.g. 'c' gives 'C' - 'A' + 1 = 3; digits and symbols give 0.
            final char c = ((ProgramAvailability) channelsById.get(sortedIds[position])).getShortName().charAt(0);
            if (Character.isLetter(c)) {
                return Character.toUpperCase(c) - 'A' + 1;
            }
            return 0;
        }
    }

    @Override
    public Object[] getSections() {
        return sectionItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ChannelItemHolder holder;
    	// Inflates only when no view is recycled; the holder keeps the child lookups on the view
    	// tag.
    	if(convertView == null) {
    		convertView = inflater.inflate(R.layout.edit_guide_item, null);
    		holder = new ChannelItemHolder();
    		holder.logoIcon = (ImageView)convertView.findViewById(R.id.logoIcon);
    		holder.channelNumber = (TextView)convertView.findViewById(R.id.channelNumber);
    		holder.shortName = (TextView)convertView.findViewById(R.id.shortName);
    		holder.description = (TextView)convertView.findViewById(R.id.description);
    		holder.checkbox = (ImageView)convertView.findViewById(R.id.checkbox);
    		convertView.setTag(holder);
    	} else {
    		holder = (ChannelItemHolder) convertView.getTag();
    	}
		ProgramAvailability data = (ProgramAvailability) getItem(position);
		// The holder's previous bitmap is passed in and the returned one kept on the holder for
		// the next bind of this row view.
		holder.cachedBitmap = LogoUtil.decodeLogoForEntry(holder.cachedBitmap, assets, LogoUtil.Background.LIGHT_BACKGROUND, data);

		holder.logoIcon.setImageBitmap(holder.cachedBitmap);
		holder.channelNumber.setText(String.valueOf(data.getMajorChannelNumber()));
		holder.shortName.setText(data.getShortName());
		holder.description.setText(data.getName());
		
	    boolean selected = activity.getSelectedFlag(data);
	    holder.checkbox.setImageResource(selected ? R.drawable.checkbox_onlightbg_select : R.drawable.checkbox_onlightbg_idle);
	    // Tagging the checkbox with the entry and listening on the whole row lets onClick find the
	    // channel from a tap anywhere on the row.
	    holder.checkbox.setTag(data);
		convertView.setOnClickListener(this);
       	return convertView;
    }
    
};
