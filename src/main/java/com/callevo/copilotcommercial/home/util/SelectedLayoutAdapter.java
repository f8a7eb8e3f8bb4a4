/*
 * Backs the list of modules the user has chosen for the home layout in CustomizeLayoutActivity.
 * Each entry is a string holding a module kind and, for kinds with several instances, an instance
 * key joined by an underscore, such as "QuickTune_2". getView binds each row's title from custom
 * names held in AppPreferences and wires its edit and delete controls. Dragging calls moveItem,
 * and the delete handler removes the entry, clears its stored settings, may return it to
 * availableItems and records it in removedItems. After either change the adapter sets
 * activity.isChangeHappened and asks the activity to refresh the selected layout.
 */
package com.callevo.copilotcommercial.home.util;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.MenuLabels;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.favorites.fragment.EditChannelFavoriteActivity;
import com.callevo.copilotcommercial.favorites.fragment.EditGuideFavoriteActivity;
import com.callevo.copilotcommercial.home.activity.CustomizeLayoutActivity;
import com.callevo.copilotcommercial.home.activity.EditChannelGuideActivity;
import com.callevo.copilotcommercial.home.activity.EditQuickTuneActivity;
import com.callevo.copilotcommercial.home.activity.EditQuickTuneIconActivity;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.sports.activity.EditSportsActivity;
import com.callevo.copilotcommercial.widget.DragAndDropListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectedLayoutAdapter extends BaseAdapter implements DragAndDropListView.DropListener {
	private final String TAG = SelectedLayoutAdapter.class.getSimpleName();

	private LayoutInflater inflater;
	/**
	 * Entries are read back as Strings everywhere, so anything added must be a String in "kind" or
	 * "kind_key" form.
	 */
	List items = null;
	/**
	 * Collects every entry deleted through a row's delete icon, each at most once.
	 */
	public List removedItems = null;
	/**
	 * Passed in by the activity. Deleted kinds are added to it and reorderAvailable rewrites it in
	 * place, so the activity's nonSelectedAdapter is notified after each delete.
	 */
	public List availableItems = null;
	Map channelMap = null;
	SelectedLayoutItemHolder holder = null;
	private final CustomizeLayoutActivity activity;
    /**
     * Shown for the Recommendation A and B rows until setRecommendationAText or
     * setRecommendationBText replaces it. Changing it does not redraw any rows by itself.
     */
    private String recommendationAText = "Loading...";
    private String recommendationBText = "Loading...";
    private AppPreferences  prefs    =   (DirectvApplication.getInstance2()).getPrefs();

	public SelectedLayoutAdapter(List items,List availableItems, CustomizeLayoutActivity act) {
		super();
		this.inflater   =   LayoutInflater.from(act);
		this.activity   =   act;
		this.items      =   items;
		this.availableItems = availableItems;
		this.channelMap = (DirectvApplication.getInstance2()).getChannelMap2();
		removedItems = new ArrayList();
		
	}

	/**
	 * Moves an item of the selected list when the user drags it. The first
	 * position is fixed and is never moved from or to.
	 * 
	 * @param from position from where item is moved
	 * @param to position to where item is moved
	 */
	@Override
	public void moveItem(int from, int to) {
		// Position 0 is pinned, so a drag from or onto the first row is ignored and leaves the
		// list unchanged.
		if(from==0||to==0)
		{
			return;
		}
		String item = (String) items.get(from);
		// The insertion index applies to the list after removal: moving from 1 to 3 in [A,B,C,D]
		// first gives [A,C,D] and then [A,C,D,B].
		items.remove(from);
		items.add(to, item);
		activity.isChangeHappened =true;
		activity.refreshSelectedLayout();
		
	}

	/**
	 * Sets titles for kinds without a custom name. Recently Watched uses a string resource, the
	 * two Recommendation rows use the text set through their setters, and any other label is shown
	 * as it is.
	 */
	public void setLabelText(SelectedLayoutItemHolder holder, String label) {

		if (label.equalsIgnoreCase("Recently Watched")) {

			holder.getTitleView().setText(R.string.currently_watching_heading);
		}else if(label.equals("Recommendation A")){
			holder.getTitleView().setText(recommendationAText);
		} else if(label.equals("Recommendation B")){
			holder.getTitleView().setText(recommendationBText);
		}
		else {
			holder.getTitleView().setText(label);
			
		}
	}

	/**
	 * Binds a selected layout row: its title, the move and delete icons and
	 * the edit button.
	 */
	@Override
	public View getView(int position, View reusableView, ViewGroup parent) {
		
		SelectedLayoutItemHolder viewHolder;
		// A new row is inflated only when there is nothing to recycle, and the holder is kept as
		// the view's tag so later binds reuse it.
		if (reusableView == null) {
			reusableView = inflater.inflate(R.layout.selectedlayoutitem, parent, false);			
			viewHolder = new SelectedLayoutItemHolder(reusableView);
			reusableView.setTag(viewHolder);
		} else {
			viewHolder = (SelectedLayoutItemHolder) reusableView.getTag();

		}
		// The kind is sa[0] and the instance key is sa[1]; no later parts are used.
		String[] sa = ((String) items.get(position)).split("_");
		
		// Recycled rows keep the state of whatever row they showed last, so the icons and button
		// are reset to visible and enabled before the Receivers case hides them again.
		viewHolder.getMoveIcon().setVisibility(View.VISIBLE);
        viewHolder.getDeleteIcon().setVisibility(View.VISIBLE);
        viewHolder.getDeleteIcon().setEnabled(true);
        viewHolder.getEditButton().setEnabled(true);
		// Receivers is a fixed row: it has no move handle, no edit button, and an invisible,
		// disabled delete icon.
		if(sa[0].equalsIgnoreCase("Receivers")){
            viewHolder.getDeleteIcon().setEnabled(false);
			viewHolder.getEditButton().setEnabled(false);
            viewHolder.getEditButton().setVisibility(View.GONE);
            viewHolder.getMoveIcon().setVisibility(View.GONE);
            viewHolder.getDeleteIcon().setVisibility(View.INVISIBLE);
		} 
		if (sa[0].equalsIgnoreCase("Channel Guide")) {

			// This branch and the three after it read sa[1], so entries of these kinds need an
			// instance key. A stored name of "default", the kind name or an empty string shows the
			// plain kind; otherwise the row reads, for example, "Channel Guide - Sports".
			String guideNumber = prefs.getChannelGuideCustomName(sa[1]);
			if (guideNumber.equals("default") || guideNumber.equals("Channel Guide") || guideNumber.equals("")) {

				viewHolder.getTitleView().setText(sa[0]);
			} else {
		
				viewHolder.getTitleView().setText(sa[0] + " - " + guideNumber);
			}

		} else if (sa[0].equalsIgnoreCase("QuickTune")) {
			String quickName = prefs.getQuickModuleCustomName(sa[1]);
			if (quickName.equals("default") || quickName.equals("QuickTune") || quickName.equals("")) {
				
				viewHolder.getTitleView().setText(sa[0]);
			} else {
				
				viewHolder.getTitleView().setText(sa[0] + " - " + quickName);
			}
		}else if(sa[0].equalsIgnoreCase("QuickTune Icon")){
			String quickIconName = prefs.getQuickIconModuleCustomName(sa[1]);
			if (quickIconName.equals("default") || quickIconName.equals("QuickTune Icon") || quickIconName.equals("")) {
				viewHolder.getTitleView().setText(sa[0]);
			} else {
				viewHolder.getTitleView().setText(sa[0] + " - " + quickIconName);
			}
        } else if (sa[0].equalsIgnoreCase("Favorite Channels")) {
		
			String favoritesName = prefs.getChannelFavModuleCustomName(sa[1]);
			if (favoritesName.equals("default") || favoritesName.equals("Favorite Channels") || favoritesName.equals("")) {
				
				viewHolder.getTitleView().setText(sa[0]);
			} else {
				
				viewHolder.getTitleView().setText(sa[0] + " - " + favoritesName);
			}
			} else 
			{
			setLabelText(viewHolder, sa[0]);
			}
		// The tag carries the bound position and kind, for example "3,QuickTune", for the delete
		// handler to parse.
		viewHolder.getDeleteIcon().setTag(position + "," + sa[0]);
		// The tag carries the kind and the whole entry, for example "QuickTune,QuickTune_2", which
		// the edit handler splits on the comma.
		viewHolder.getEditButton().setTag(sa[0] + "," + (String) items.get(position));
		// These kinds get no edit action; INVISIBLE hides the button but keeps its space in the
		// row.
		if (sa[0].equalsIgnoreCase("What's Hot")
				|| sa[0].equalsIgnoreCase("Recently Watched")
				|| sa[0].equalsIgnoreCase("On Demand Streaming")
                || sa[0].equalsIgnoreCase("Recommendation A")
                || sa[0].equalsIgnoreCase("Recommendation B")
                || sa[0].equalsIgnoreCase("Receivers")) {
			viewHolder.getEditButton().setVisibility(View.INVISIBLE);
		} else {
			viewHolder.getEditButton().setVisibility(View.VISIBLE);
			viewHolder.getEditButton().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String sa[] = v.getTag().toString().split(",");
					
					// Sports On Today opens its own editor with the extra features flag and no
					// instance extras.
					if(sa[0].equalsIgnoreCase("Sports On Today")){
						Intent i = new Intent(activity, EditSportsActivity.class);
						i.putExtra("show_extra_features", true);
						activity.startActivity(i);
					} else {
						// For "QuickTune,QuickTune_2", sa1 is ["QuickTune","2"], and the intent
						// gets instanceName "QuickTune_2" plus the custom name stored under key
						// "2". Kinds with no mapped class do nothing.
						String[] sa1 = sa[1].split("_");
						Class menuClass = getEditActivityClass(sa[0]);
						if (menuClass != null) {
							Intent i = new Intent(activity, menuClass);
							i.putExtra("instanceName", sa[1]);
							i.putExtra("moduleHeader", "Edit " + sa[0]);
							i.putExtra("moduleCustomName",getModuleCustomName(sa[0], (sa1 != null && sa1.length >= 2) ? sa1[1] : null));
							i.putExtra("callFromCustomActivity",true);
							activity.startActivity(i);
						}
					}
				}
			});
		}
		viewHolder.getDeleteIcon().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String sa[] = v.getTag().toString().split(",");
						// The position comes from the tag set at bind time, so it is checked
						// against the current size before use.
						int seletedItemPosition = Integer.parseInt(sa[0]);

						if (seletedItemPosition >= (items.size())
								|| seletedItemPosition < 0) {
							return;
						}

						String item = (String) items
								.get(seletedItemPosition);
						// sa1[1] is the instance key used below to reset that instance's stored
						// settings.
						String[] sa1 = item.split("_");
						items.remove(Integer.parseInt(sa[0]));
						
						refresh();
						// Multi-instance kinds are not returned to the available list. Other kinds
						// go back, and reorderAvailable then keeps only entries found in
						// MenuLabels.receiverLabels.
						if (!sa[1]
								.equalsIgnoreCase("Channel Guide") && !sa[1]
								.equalsIgnoreCase("QuickTune Icon") && !sa[1]
								.equalsIgnoreCase("QuickTune") &&!sa[1]
								.equalsIgnoreCase("Favorite Channels"))
						{
							availableItems.add(sa[1]);
							reorderAvailable();
						}
						
						// Deleting an instance clears its stored content and resets its custom
						// name to "default", so a later instance under the same key starts blank.
						if (sa[1].equalsIgnoreCase("Channel Guide")) {
							prefs
									.setChannelGuide(sa1[1], "");
							prefs.setChannelGuideCustomName(
													sa1[1], "default");
						} else if (sa[1].equalsIgnoreCase("QuickTune Icon")) {
							prefs.setQuickTuneIcon(sa1[1],"");
							prefs.setQuickIconModuleCustomName(sa1[1],"default");
						} else if (sa[1].equalsIgnoreCase("QuickTune")) {
							prefs.setQuickTune(sa1[1], "");
							prefs.setQuickModuleCustomName(sa1[1], "default");
						} else if (sa[1].equalsIgnoreCase("Favorite Channels")) {
							prefs.setFavoriteChannel(sa1[1],"");
							prefs.setChannelFavModuleCustomName(sa1[1],"default");
						} else if (sa[1].equalsIgnoreCase("Guide Favorites")) {
						}else if(sa[1].equalsIgnoreCase("Kids & Family")){
							prefs.setSelectedChannelsKids("");
						} else if(sa[1].equalsIgnoreCase("News Channels")){
							prefs.setSelectedChannelsNews("");
						}
                        if (!(sa[1].equalsIgnoreCase("Receivers") || sa[1].equalsIgnoreCase("Recently Watched"))) {
                            viewHolder.getEditButton().setVisibility(View.VISIBLE);
                        }
						// removedItems holds the full entry, such as "QuickTune_2", at most once.
						if(! removedItems.contains(item))
						{
							removedItems.add(item);
						}

						activity.isChangeHappened =true;
						
						// Both lists have changed, so the available list is redrawn and the
						// activity rebuilds the selected layout.
						activity.nonSelectedAdapter.notifyDataSetChanged();
						
						activity.refreshSelectedLayout();
					}
				});
		return reusableView;
	}

	/**
	 * Looks up the stored custom name for one instance: for example, ("QuickTune","2") reads key
	 * "2" and returns the kind name when the stored value is "default". A null key becomes the
	 * string "null" through concatenation. Only "default" maps back to the kind name here, so an
	 * empty stored name is returned as it is; kinds other than the four listed return null.
	 */
	public String getModuleCustomName(String moduleName,String moduleCustomName) {
		
		String customName = moduleName;
		if(moduleName.equalsIgnoreCase("QuickTune")) {
			customName = prefs.getQuickModuleCustomName(moduleCustomName+"");
			if(!customName.equals("default")) {
				return customName;
			}
			return "QuickTune";
		} else if(moduleName.equalsIgnoreCase("QuickTune Icon")) {
			customName = prefs.getQuickIconModuleCustomName(moduleCustomName+"");
			if(!customName.equals("default")) {
				return customName;
			}
			return "QuickTune Icon";
		} else if (moduleName.equalsIgnoreCase("Favorite Channels")) {
			customName = prefs.getChannelFavModuleCustomName(moduleCustomName+"");
			if(!customName.equals("default")) {
				return customName;
			}
			return "Favorite Channels";
		}else if(moduleName.equalsIgnoreCase("Channel Guide")) {
			customName = prefs.getChannelGuideCustomName(moduleCustomName+"");
			if(!customName.equals("default")) {
				return customName;
			}
			return "Channel Guide";
		} else {
			return null;
		}
	}

	/**
	 * Maps a kind to its edit screen, ignoring case. A null result means the edit click does
	 * nothing.
	 */
	public Class getEditActivityClass(String sectionName) {
		if(sectionName.equalsIgnoreCase("QuickTune")) {
			return EditQuickTuneActivity.class;
		} else if(sectionName.equalsIgnoreCase("QuickTune Icon")) {
			return EditQuickTuneIconActivity.class;
		} else if(sectionName.equalsIgnoreCase("Guide Favorites")) {
			return EditGuideFavoriteActivity.class;
		} else if(sectionName.equalsIgnoreCase("Favorite Channels")) {
			return EditChannelFavoriteActivity.class;
		} else if(sectionName.equalsIgnoreCase("Channel Guide")) {
			return EditChannelGuideActivity.class;
		} else {
			return null;
		}
	}

	/**
	 * Rebuilds availableItems in the order of MenuLabels.receiverLabels, keeping each label at
	 * most once and dropping any entry not in that array.
	 */
	public void reorderAvailable() {
		List al = new ArrayList();
		String[] receiverLabels = MenuLabels.receiverLabels;
		for(int i=0;i<receiverLabels.length;i++)
		{
			if(availableItems.contains(receiverLabels[i]))
			{
			al.add(receiverLabels[i]);
			}
		}
		availableItems.clear();
		availableItems.addAll(al);
	}
	public void  refresh(){
		this.notifyDataSetChanged();
	}

	public List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public String getItem(int position) {
		return (String) items.get(position);
	}

	/**
	 * The id is the position, so ids change whenever entries move.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * No row is selectable or clickable as a whole; only the controls inside a row react to
	 * touches.
	 */
	@Override
	public boolean isEnabled (int position)
	{
		return false;		
	}

    public void setRecommendationAText(String recAText) {
        recommendationAText = recAText;
    }

    public void setRecommendationBText(String recBText) {
        recommendationBText = recBText;
    }

}
