package com.callevo.copilotcommercial.home.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.util.DensityUtils;

/**
 * This class maintains a bar of pagination icons, with one highlighted
 * as a means of showing the user which page of the pager is currently active. In addition,
 * tapping on a pagination item will cause a PaginationItemClickListener to fire
 * with the index of the clicked pagination item.
 * <p>
 * <b>N.B.:</b> Only 22 pagination items are ever used by this class,
 * regardless of the page count passed to {@link #setPageCount(int)}: the first 21 items,
 * plus an additional 22nd item for any items beyond the first 21.
 */
public class Hashmarks extends LinearLayout
{
	private int          highlightedIndex = 0;
	private ImageView[]  pageIcons;
	private Drawable     selectedIcon;
	private Drawable     idleIcon;
	
	private PaginationItemClickListener listener;

	public Hashmarks(Context context)
	{
		super(context);
	}

	private ImageView createPageIcon(Drawable background, int index)
	{
		ImageView icon = new ImageView(getContext());

		icon.setImageDrawable(background);
		icon.setPadding(DensityUtils.dpToPx(12.0F),0,DensityUtils.dpToPx(12.0F),0);
		// Each icon reports its own index to the listener when tapped.
		icon.setOnClickListener(createClickListener(index));
		addView(icon);

		return icon;
	}

	public void setPageCount(int count)
	{
		removeAllViews();
		
		// After a reset every icon is idle, and none is shown as selected until
		// setHighlightedIndex is called.
		highlightedIndex = 0;
		selectedIcon = getContext().getResources().getDrawable(R.drawable.element_pagination_select);
		idleIcon = getContext().getResources().getDrawable(R.drawable.element_pagination_idle);

		pageIcons = new ImageView[count];

		// Icons are created only for the first 22 pages. pageIcons keeps the full count as its
		// length, so slots from index 22 upward stay null.
		for (int index = 0; index < pageIcons.length && index < 22; ++index)
		{
			Drawable background = idleIcon;
			pageIcons[index] = createPageIcon(background, index);
		}
	}

	public void setHighlightedIndex(int index)
	{
		// This guard tests the previously highlighted index against the page count, not the new
		// index.
		if (pageIcons.length > highlightedIndex)
		{
			// Indexes 21 and above all share the 22nd icon; for example, index 30 lights
			// pageIcons[21].
			if (highlightedIndex < 21)
			{
				pageIcons[highlightedIndex].setImageDrawable(idleIcon);
			}
			else
			{
				pageIcons[21].setImageDrawable(idleIcon);
			}

			highlightedIndex = index;
			if (highlightedIndex < 21)
			{
				pageIcons[highlightedIndex].setImageDrawable(selectedIcon);
			}
			else
			{
				pageIcons[21].setImageDrawable(selectedIcon);
			}
		}
	}

	public Hashmarks(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	private View.OnClickListener createClickListener(final int index)
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onPaginationItemClick(index);
			}
		};
	}
	
	public void setOnPaginationItemClickListener(PaginationItemClickListener listener)
	{
		this.listener = listener;
	}
	
	public interface PaginationItemClickListener
	{
		void onPaginationItemClick(int index);
	}
}
