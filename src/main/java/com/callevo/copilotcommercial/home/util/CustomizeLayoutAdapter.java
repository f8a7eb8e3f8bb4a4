package com.callevo.copilotcommercial.home.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.home.activity.CustomizeLayoutActivity;
import com.callevo.copilotcommercial.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the modules not yet placed in the layout. Tapping one adds a name to selectedItems and,
 * for single-instance modules, removes it from this list.
 */
public class CustomizeLayoutAdapter extends BaseAdapter   {
	
	 
	private List items;
			
	private Map itemOrder;
	
	private LayoutInflater inflater;
	//This list maintains the selected modules which the user has selected from non selected modules.
	public List selectedItems =null;
	
	CustomizeLayoutActivity activity = null;

	private Context context;
	
	private String recommendationAText = "Loading...";
	private String recommendationBText = "Loading...";
	
	//Modules the user has tapped in this list.
	public List addedItems;
	
	/**
	 * Creates the adapter for the given modules, sorted by the given item order.
	 * @param context
	 * @param items
	 * @param selecteditems
	 * @param itemOrder
	 * @param inflator
	 */
	public CustomizeLayoutAdapter(Context context, List items,List selecteditems,
			String[] itemOrder,CustomizeLayoutActivity inflator) {
		this.items = items;
		this.addedItems = new ArrayList();
		// Maps each module name to its position in itemOrder, so {"A","B"} gives A to 0 and B to
		// 1. For a duplicate name, the last index wins.
		this.itemOrder = new HashMap();

		int index = 0;
				for (String item: itemOrder) {
					this.itemOrder.put(item, index++);
				}
				inflater = LayoutInflater.from(inflator);
				this.selectedItems=selecteditems;
				this.activity = inflator;
				this.context = context;
	}

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
	
	//will arrange the list based on the order of the items
	/**
	 * Sort based on order
	 */
	public void sortItems() {
		// Every item must have an entry in itemOrder, because unboxing a missing entry throws
		// NullPointerException. Subtraction is enough because the values are small non-negative
		// indexes.
		Collections.sort(this.items, new Comparator() {
			
			@Override
			public int compare(Object object1, Object object2) {
				String modName1 = (String) object1;
				String modName2 = (String) object2;
				return ((Integer) itemOrder.get(modName1)) - ((Integer) itemOrder.get(modName2));
			}
		});

		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

    public void setRecommendationAText(String text) {
        this.recommendationAText = text;
    }

    public void setRecommendationBText(String text) {
        this.recommendationBText = text;
    }

	
	/*this function handles the title changes based number for each module
	 */
	/**
	 * Title
	 * LayoutHolder
	 * @param holder
	 * @param modulename
	 */
	public void bindTitle(CustomizeItemHolder holder,String modulename)
	{		
		if (modulename.equalsIgnoreCase("Recently Watched"))
		{
			holder.getTitleView().setText(com.callevo.copilotcommercial.R.string.currently_watching_heading);		
		}
		else if (modulename.equals("Recommendation A")) {
			// Recommendation titles read "Loading..." until setRecommendationAText or
			// setRecommendationBText is called.
			holder.getTitleView().setText(this.recommendationAText);
		} else if (modulename.equals("Recommendation B")) {
			holder.getTitleView().setText(this.recommendationBText);
		} else {
			holder.getTitleView().setText(modulename);
		}		
	}

	
	/*
	 * This function generates the unique names for the module based on the numbers of the same module already added to the layout.
	 * 
	 * @Param modName
	 */
	/**Returns unique names of item added another **/
	public String nextUniqueName(String modName)
	{
		//for channel guide, quicktune and favourite channels build a unique name eg : "QuickTune_1"
		// for others the name is returned unchanged.
		if(modName.equalsIgnoreCase("Channel Guide")||modName.equalsIgnoreCase("QuickTune Icon")
				||modName.equalsIgnoreCase("QuickTune")||modName.equalsIgnoreCase("Favorite Channels"))
	    {
			// Selected names must have the form name_number, since the part after "_" is parsed as
			// an int. The match uses endsWith, not equals.
			List<Integer> nos = new ArrayList<Integer>();
			for (String name:(List<String>) selectedItems) {
				//Gets only the name, ignoring all else.
				String[] strs = name.split("_");
				if(modName.endsWith(strs[0])) {
					nos.add(Integer.parseInt(strs[1]));
				}
			}
			
			if(nos.size()==0) {
				return modName+"_1";
			}
			else {
				//Get the last number, that is going to the one which is greater, if you sort it. 
				Collections.sort(nos);
				int last = nos.get(nos.size()-1);
				return modName+"_"+(last+1);
			}
	    }
		else
		{
			return modName;
		}
	}
	
	//this function displays the Add another functionality based on the modules added to the layout
	/**
	 * @param holder
	 * @param modulename
	 * @return true if multiple instances of the module may be added to the layout
	 */
	public boolean bindAddAnotherLayout(final CustomizeItemHolder holder,final String modulename)
	{		
		// These four modules may be added many times and always return true. The add-another note
		// appears only once an instance is already selected.
		if(modulename.equalsIgnoreCase("Channel Guide")||modulename.equalsIgnoreCase("QuickTune Icon")
				||modulename.equalsIgnoreCase("QuickTune")||modulename.equalsIgnoreCase("Favorite Channels"))
		{			
			List<String> modNames = new ArrayList<String>();

			for (String name:(List<String>) selectedItems) {
				// Strips the _n suffix so "QuickTune_2" counts as "QuickTune". The contains check
				// below is case-sensitive.
				modNames.add(name.split("_")[0]);
			}

			boolean visible = modNames.contains(modulename);

			if(visible)
			{
				holder.getAnotherMessageView().setVisibility(View.VISIBLE);

				holder.getTitleContainer().setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.manage_module_text_width_with_addanother),
						(int) context.getResources().getDimension(R.dimen.manage_module_height)));	
			}
			else
			{
				holder.getAnotherMessageView().setVisibility(View.GONE);

				holder.getTitleContainer().setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.manage_module_text_width_without_addanother),
						(int) context.getResources().getDimension(R.dimen.manage_module_height)));	
			}
			
			return true;
		}
		else
		{
			holder.getAnotherMessageView().setVisibility(View.GONE);

			return false;
		}

	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}
	/*this the view which defines the Click handling of the modules . this contains add another functionality.
	 * All the xml widget related works are set here and updated based on the actions
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
    @Override
    public View getView(int position, View theView, ViewGroup parent) {
    	// A view whose tag is a String is inflated afresh, because only a CustomizeItemHolder tag
    	// can be cast below.
    	if(null==theView || (null!=theView && theView.getTag() instanceof String))
       	{
       		theView = inflater.inflate(R.layout.nonselectedlayoutitem, null);
        	final CustomizeItemHolder mHolder = new CustomizeItemHolder(theView);		
       		//set the view item information into tag object
            theView.setTag(mHolder);      		
       	}
    	//get holder from tag
    	final CustomizeItemHolder theHolder = (CustomizeItemHolder) theView.getTag();		
    	//set tag	    	
		theHolder.getNonSelectedContainer().setTag(position+","+(String) items.get(position));
		//set text for help
		bindHelpMessage(theHolder, (String) items.get(position));	    	
		//set click listener	    	
		theHolder.getNonSelectedContainer().setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// The container tag holds "position,name" from bind time. index[0] is the row
				// position and index[1] is the module name.
				String index[] = v.getTag().toString().split(",");
				// The name is added before bindAddAnotherLayout runs, so that check already sees
				// the new instance.
				selectedItems.add(nextUniqueName(index[1]));
				activity.selectedAdapter.refresh();
				// Only single-instance modules leave this list. Multi-instance ones stay so that
				// more can be added.
				if(bindAddAnotherLayout(theHolder, index[1])!=true)
				{					
					AppPreferences appPrefs = DirectvApplication.getInstance2().getPrefs();
					if(index[1].equalsIgnoreCase("Kids & Family"))
					{
						// Adding Kids & Family or News Channels selects every channel in that
						// category.
						appPrefs.setSelectedChannelsKids(appPrefs.getChannelsKids());
					}
					else if(index[1].equalsIgnoreCase("News Channels"))
					{
						appPrefs.setSelectedChannelsNews(appPrefs.getChannelsNews());
					}
					else if(index[1].equalsIgnoreCase("Live TV Streaming"))
					{
					}
					if(index.length>0)
					{
						String name = index[0];
						if(name != null)
						{
							int removeIdx = Integer.parseInt(name.trim());
							// The position came from bind time, so it is range-checked before
							// removal.
							if( items != null && items.size() > removeIdx && removeIdx >= 0)
									{
								items.remove( Integer.parseInt(index[0].trim()));
									}
						}
					}
					// Sorting after a removal restores itemOrder order and notifies the list.
					sortItems();
				}
				
				activity.isChangeHappened=true;
				activity.refreshSelectedLayout();
				
				//add to the model
				if(!addedItems.contains(index[1]))
				{
					// Each module name is recorded once, without any _n suffix.
					addedItems.add(index[1]);
				}
			}
		});

		//set the title		
		bindTitle(theHolder, (String)items.get(position));
		// Recycled views carry the previous row's add-another state, so it is rebound on every
		// call.
		bindAddAnotherLayout(theHolder,(String)items.get(position));
	    return theView;	
    }//end of the function

	public void bindHelpMessage(CustomizeItemHolder theHolder,String title) {
		
    	DirectvApplication.getInstance2().getPrefs();
    	
		if(title.equalsIgnoreCase("What's Hot"))
    	{
			theHolder.getHelpView().setText(R.string.whats_hot_message);
    	}
		else if(title.equalsIgnoreCase("Channel Guide"))
		{
			theHolder.getHelpView().setText(R.string.channel_guide_message);
		}
		else if(title.equalsIgnoreCase("Sports On Today"))
    	{
			theHolder.getHelpView().setText(R.string.sports_today_message);
    	}
		else if(title.equalsIgnoreCase("Sports On Today"))
    	{
			theHolder.getHelpView().setText(R.string.sports_today_message);
    	}
		else if(title.equalsIgnoreCase("News Channels"))
    	{
			theHolder.getHelpView().setText(R.string.news_channel_message);
    	}
		else if(title.equalsIgnoreCase("QuickTune Icon"))
		{
			theHolder.getHelpView().setText(R.string.quick_tune_icon_message);
		}
		else if(title.equalsIgnoreCase("QuickTune"))
		{
			theHolder.getHelpView().setText(R.string.quick_tune_message);
		}
		else if(title.equalsIgnoreCase("Recently Watched"))
		{
			theHolder.getHelpView().setText(R.string.currently_watching_message);
		}
		else if(title.equalsIgnoreCase("Guide Favorites"))
		{
			theHolder.getHelpView().setText(R.string.guide_favourite_message);
		}
		else if(title.equalsIgnoreCase("Kids & Family"))
		{
			theHolder.getHelpView().setText(R.string.kids_family_message);
		}
		else if(title.equalsIgnoreCase("Favorite Channels"))
		{
			theHolder.getHelpView().setText(R.string.favourite_channel);
		}
		else if(title.equalsIgnoreCase("Live TV Streaming"))
		{
			theHolder.getHelpView().setText(R.string.live_streaming_message);
		}
		else if(title.equalsIgnoreCase("On Demand Streaming"))
		{
			theHolder.getHelpView().setText(R.string.on_demand_streaming_message);
		}
		else if(title.equalsIgnoreCase("Recommendation A"))
		{
			theHolder.getHelpView().setText(R.string.recommendation_message);
		}
		else if(title.equalsIgnoreCase("Recommendation B"))
		{
			theHolder.getHelpView().setText(R.string.recommendation_message);
		}
				
	}
}
