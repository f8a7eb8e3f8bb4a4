/*
 * Adapts a mixed list for display: String items are non-clickable section headers, and every other
 * item is a SearchResultData row. getView asks getItemViewType which kind it has and builds either
 * a header TextView or a result row. Result rows keep their views and the bound result's data in a
 * ViewHolder stored as the row's tag, so recycled rows skip lookups. The title shows the matched
 * part of the text in the highlight color, or all of the first entity's text when one exists. The
 * category comes from a string array indexed by the result kind.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws3.model.EntityData;
import com.callevo.commercialcommon.lib.net.pgws3.model.SearchResultData;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;

import java.util.List;

public class SearchResultAdapter extends ArrayAdapter {

    private List results;
    private Context context;
    private int highlightColor;
    private String[] resultTypes;
    private boolean highlighted=false;
    /**
     * text and entityText are reset on each bind, so they only ever hold the values of the row
     * bound last.
     */
    private String text;
    private String entityText;
    private boolean adultEnabled = DirectvApplication.getInstance2().getPrefs().isParentalLocked();

    public SearchResultAdapter(Context context, List results){
        super(context, R.layout.simplelistitem1,results);
        this.results = results;
        this.context = context;
        Resources res = context.getResources();
        highlightColor = res.getColor(R.color.smartsearch_highlight_color);
        resultTypes = res.getStringArray(R.array.smartsearch_result_types);
    }

    /**
     * Gets the user-friendly description for the current result type
     *
     * @param position The position of the item to work with
     */
    private String getResultType(int position) {
        int kind = ((SearchResultData)results.get(position)).getKind();
		// The kind is used directly as an index, so it must fall within the bounds of the
		// smartsearch_result_types array.
		return resultTypes[kind];
    }

    private View bindSearchRow(int position, View convertView, ViewGroup parent) {

        // Only newly inflated rows get a ViewHolder; recycled rows already carry one in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simplelistitem1, null);
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.TextSearch);
            holder.categoryView = (TextView) convertView.findViewById(R.id.TextCategory);
            convertView.setTag(holder);
        }
        
        ColorStateList colorStatesList = context.getResources().getColorStateList(R.color.listview_black_color_selector);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        SearchResultData s = (SearchResultData) results.get(position);
        text=null;
        entityText=null;
       
        
    	// When an entity exists, its first entry's content replaces the result content as the
    	// title and is shown fully highlighted.
    	if (s.getEntity() != null && !s.getEntity().isEmpty()) {
    		entityText = s.getEntity().get(0).getContent();
    		holder.entityCount = s.getEntity().size();
    		
    		
    	} 

        if (!TextUtils.isEmpty(entityText)) {
        
            text = entityText;
            highlighted = true;

        } else	{
		
            text = s.getContent();
            highlighted = false;
        }
		
		
		
		int matchStart = s.getMatchStart();
		int matchLength = s.getMatchLength();

		// Quotes, braces, parentheses and backslashes become single spaces rather than being
		// removed, so the text keeps its length and the match offsets still line up. Null or empty
		// text becomes "".
		text = !TextUtils.isEmpty(text) ? text.replaceAll("[\"\\{\\}\\(\\)\\\\]", " ") : "";
		// For kind 6, the text is wrapped in quotes and the start is shifted past the opening
		// quote. For example, a start of 0 becomes 1, which sends the row to the contains branch
		// below.
		if (s.getKind() == 6) {
			text = "\"" + text + "\"";
			if (matchStart >= 0)
				matchStart++;
		}
		holder.titleView.setTextColor(colorStatesList);
        if(highlighted){
        	
        	holder.titleView.setText(Html.fromHtml("<font color=#09ace3>"+ text + "</font>"));
        	
        }else{
		try{
			if (matchStart == 0) {
		        // Because the start is 0, matchLength also works as the end index. For example,
		        // "Friends" with length 3 highlights "Fri" and leaves "ends" plain.
		        String highlight = text.substring(matchStart, matchLength);
		        String notHighlight = text.substring(matchLength);

		        holder.titleView.setText(Html.fromHtml("<font color=#09ace3>"+ highlight + "</font>" + notHighlight));
			}else if (matchStart > 0) { // Contains search
		        // For example, "The Office" with start 4 and length 6 gives before "The ",
		        // selected "Office" and after "". A start at or past the end shows the whole text
		        // as before, with an empty highlight.
		        String before = "", selected = "", after = "";
		        if (matchStart < text.length()) {
		            before = text.substring(0, matchStart);
		            selected = text.substring(matchStart, matchStart+matchLength);
		            if (text.length() > matchStart+matchLength)
		                after = text.substring(matchStart+matchLength);
		        } else {
					before = text;
				}

		        holder.titleView.setText(Html.fromHtml(before + "<font color=#09ace3>"+selected+"</font>" + after));
			} else {
		        // A negative start means no match; the raw content is shown without the character
		        // replacement.
		        holder.titleView.setText(s.getContent());
			}
			holder.titleView.setContentDescription(text);
		}catch(StringIndexOutOfBoundsException se){
			se.printStackTrace();
	     
		}
        }

 

        holder.categoryView.setTextColor(colorStatesList);
        holder.categoryView.setText(Html.fromHtml(getResultType(position)));

        holder.kind = s.getKind();
       
        // The holder records the text source that the title used: the entity text when it exists,
        // otherwise the result content.
        if(entityText!=null&&!entityText.isEmpty()){
 
        	  holder.content = entityText;
        }else{
        	
        	  holder.content = s.getContent();
        }
        
        
        
        // The entity id and label default to "" when they are null.
        if (s.getEntity() != null && !s.getEntity().isEmpty()) {

			holder.entityId = s.getEntity().get(0).getId() == null ? ""
					: s.getEntity().get(0).getId();

			holder.label = s.getEntity().get(0).getLabel() != null ? s
					.getEntity().get(0).getLabel() : "";

			holder.entity = s.getEntity().get(0);

		}
       
        return convertView;

    }

    /**
     * Shows the item's toString in a header_center TextView; a recycled view passed in must be a
     * TextView.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        TextView section = (TextView) convertView;
        if (convertView == null) {
            section = (TextView) LayoutInflater.from(context).inflate(R.layout.header_center, null);
        }

        String text = getItem(position).toString();
        section.setText(text);

        return section;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        if (getItemViewType(position) == 0) { // Header
            view = getHeaderView(position, convertView, parent);
        } else { // Item
            view = bindSearchRow(position, convertView, parent);
        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Any String item counts as a header, and every other item counts as a result row.
        if (getItem(position) instanceof String) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        if (getItemViewType(position) == 0) {
            return false;
        }
        return true;
    }


      /**
       * Per-row cache holding the row's views plus the kind, content and entity data of the result
       * bound to it.
       */
      public class ViewHolder {
        public int kind;
        public String content;
        public TextView titleView;
        public TextView categoryView;
        public String  label,entityId,extra;
        public int entityCount;
        public EntityData entity;
    }
}
