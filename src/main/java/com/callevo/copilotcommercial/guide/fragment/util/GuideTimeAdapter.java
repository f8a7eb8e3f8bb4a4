/*
 * Backs the guide's time header. Each cell is a 30-minute slot counted from the fragment's loaded
 * start time and labeled in a form like "8:30p". The cell holding the current time on today's date
 * gets the selected style and an indicator placed by elapsed minutes. Slot count, start time and
 * time zones are reloaded by a DataSetObserver that the adapter registers on itself, so refresh
 * and notifyChanged both reload them. slotWidth, totalWidth and timeFormat are static and shared
 * by all instances.
 */
package com.callevo.copilotcommercial.guide.fragment.util;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.guide.fragment.GuideContentFragment;
import com.callevo.copilotcommercial.guide.fragment.GuideFragmentHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class GuideTimeAdapter extends BaseAdapter implements GuideFragmentHelper.Refreshable {

	/**
	 * getItem fills and returns one shared instance, so callers must copy startTime before the
	 * next call.
	 */
	public class SlotItem {

		public long startTime;
	}

	/**
	 * 60,000 ms.
	 */
	private static final long MINUTE_MILLIS = TimeUnit.MILLISECONDS.convert(1L, TimeUnit.MINUTES);

	private final Calendar calendar;
	protected Activity activity;
	private GuideContentFragment fragment;
	private LayoutInflater inflater;
	/**
	 * Per-minute width derived from totalWidth in setSlotMinutes and useDefaultSlot.
	 */
	public static float slotWidth;
	public static int totalWidth;
	/**
	 * getView expects this to start with a two-letter marker and a space, such as "PM 8:30", and
	 * cuts it at those positions.
	 */
	public static SimpleDateFormat timeFormat = new TimeZoneDateFormat("a h:mm");

	private TextAppearanceSpan normalStyle;
	private TextAppearanceSpan selectedStyle;

	private ViewGroup.MarginLayoutParams indicatorMargins = null;
	private Drawable indicatorDrawable;
	private int indicatorWidth = 0;
	/**
	 * US symbols keep the decimal point as "." so Float.valueOf can parse the result in any
	 * default locale.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

	private int slotMinutes;
	/**
	 * Taken from fragment.getScrollPosition() and treated as minutes; getCount divides it by 30.
	 */
	private int totalMinutes;
	private long startTime;
	private int cellWidth;

	/**
	 * Set for each cell in getView before setHeaderText and updateIndicator read it; the fields
	 * after it are scratch values for updateIndicator.
	 */
	private boolean isNowSlot;
	private long nowMillis;
	private long elapsedMillis;
	private long elapsedMinutes;
	private float pixelsPerMinute;

	private ImageView indicatorView;

	private DataSetObserver dataObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			// Reloads the span and start time and re-applies the selected time zone whenever the
			// adapter notifies a change.
			totalMinutes = fragment.getScrollPosition();
			startTime = fragment.getLoadedStartTime();

			TimeZone timeZone = TimeZoneDateFormat.getSelectedTimeZone();
			calendar.setTimeZone(timeZone);
			timeFormat.setTimeZone(timeZone);
		}
	};
	private SlotItem slotItem = new SlotItem();

	/**
	 * A single reused builder; the span applied to it depends on whether the
	 * slot contains the current time.
	 */
	private SpannableStringBuilder headerText = new SpannableStringBuilder();

	public GuideTimeAdapter(GuideContentFragment fragment) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();

		inflater = activity.getLayoutInflater();

		totalMinutes = this.fragment.getScrollPosition();
		startTime = this.fragment.getLoadedStartTime();

		// The time header must already be measured; a width of 0 gives a cellWidth of 0.
		totalWidth = this.fragment.getTimeHeader().getMeasuredWidth();

		TimeZone timeZone = TimeZoneDateFormat.getSelectedTimeZone();
		calendar = Calendar.getInstance(timeZone);
		timeFormat.setTimeZone(timeZone);

		// Default: three hours across totalWidth, e.g. 1080 px gives 6.0 px per minute and 180 px
		// cells.
		setSlotMinutes(3);

		normalStyle = new TextAppearanceSpan(activity, R.style.guideDayTimeHeaderItemStyle_Idle);
		selectedStyle = new TextAppearanceSpan(activity, R.style.guideDayTimeHeaderItemStyle_On);

		this.registerDataSetObserver(dataObserver);
	}

	private long slotStartMillis(int pos) {
		// Each position is 30 minutes later; for example pos 2 is startTime + 3,600,000 ms.
		return startTime + pos * 30 * MINUTE_MILLIS;
	}

	/**
	 * Only the first cell can be the now cell, and only on today; the range is half-open.
	 */
	private boolean isNowSlot(int pos) {
		boolean nowSlot = false;

		// Only the first cell can be the now cell, and only when fragment.isTodaySelected() is true;
		// the range is half-open.
		if (pos == 0) {
			if (fragment.isTodaySelected()) {
				long start = slotStartMillis(0);
				long end = slotStartMillis(1);
				long now = System.currentTimeMillis();

				if (now >= start && now < end) {
					nowSlot = true;
				}
			}
		}

		return nowSlot;
	}

	/**
	 * Creates layout params if the view has none, so freshly inflated views also get cellWidth.
	 */
	private ViewGroup.LayoutParams applyCellWidth(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			params.width = cellWidth;
		}
		view.setLayoutParams(params);
		return params;
	}

	/**
	 * The subSequence copy carries the span, so the TextView does not share the reused builder
	 * that the next call clears.
	 */
	private void setHeaderText(String label, TextView labelView) {
		int length = label.length();

		headerText.clear();
		headerText.append(label);
		headerText.setSpan(this.isNowSlot ? selectedStyle : normalStyle, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		labelView.setText(headerText.subSequence(0, length));
	}

	/**
	 * Elapsed time is measured from startTime, which is slot 0's start and the only slot that can
	 * be the now slot.
	 */
	private void updateIndicator(ImageView indicator) {
		if (!this.isNowSlot) {
			indicator.setImageDrawable(null);
			return;
		}

		nowMillis = System.currentTimeMillis();
		elapsedMillis = nowMillis - startTime;
		elapsedMinutes = TimeUnit.MINUTES.convert(elapsedMillis, TimeUnit.MILLISECONDS);

		// Dividing by 29 puts the indicator flush with the cell's right edge at minute 29.
		// Example: cellWidth 180 and indicatorWidth 10 give 170/29 ≈ 5.86 px; 15 minutes gives a
		// margin of round(87.9) = 88.
		pixelsPerMinute = (cellWidth - indicatorWidth) / 29.0f;
		// Requires the indicator's parent in guide_time_item to be a RelativeLayout.
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
		layout.leftMargin = Math.round(elapsedMinutes * pixelsPerMinute);
		indicator.setLayoutParams(layout);
		indicator.setImageDrawable(indicatorDrawable);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TimeCellHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.guide_time_item, parent, false);

			holder = new TimeCellHolder();
			holder.label = (TextView) convertView.findViewById(R.id.time);
			holder.indicator = (ImageView) convertView.findViewById(R.id.timeIndicator);
			indicatorView = holder.indicator;

			// The drawable is loaded once and its intrinsic width is cached for the margin
			// calculation.
			if (indicatorDrawable == null) {
				indicatorDrawable = activity.getResources().getDrawable(R.drawable.guide_time_indicator);
				indicatorWidth = indicatorDrawable.getIntrinsicWidth();
			}

			convertView.setTag(holder);
		} else {
			holder = (TimeCellHolder) convertView.getTag();
		}

		applyCellWidth(convertView);
		applyCellWidth(holder.label);

		// Example: "PM 8:30" gives "8:30" plus "p", so "8:30p"; any marker other than "PM" gives
		// "a".
		String format = timeFormat.format(slotStartMillis(pos));
		String leadingZeroRemoved = format.substring(3);
		String amOrPm = format.substring(0, 2);
		String appended = leadingZeroRemoved + (amOrPm.equals("PM") ? "p" : "a");
		// Must precede setHeaderText and updateIndicator, which both read the field.
		isNowSlot = isNowSlot(pos);
		setHeaderText(appended, holder.label);
		updateIndicator(holder.indicator);

		return convertView;
	}

	@Override
	public SlotItem getItem(int pos) {
		slotItem.startTime = slotStartMillis(pos);
		return slotItem;
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports the same id.
		return 0;
	}

	public void setSlotMinutes(int value) {
		slotMinutes = value;
		// The per-minute width is rounded to one decimal before a cell is taken as 30 minutes of
		// it; for 1000 px and a value of 3, 5.555… becomes 5.6 and cellWidth becomes 168. The
		// value must be positive.
		slotWidth = Float.valueOf(decimalFormat.format(totalWidth / (value * 60.0f)));
		cellWidth = Math.round(slotWidth * 30.0f);
	}

	public void useDefaultSlot() {
		slotMinutes = 1;
		// One cell spans about the whole header (1080 px gives 36.0 and a cellWidth of 1080), yet
		// getSlotMinutes then reports 1, the same as setSlotMinutes(1), which gives half this
		// width.
		slotWidth = Float.valueOf(decimalFormat.format(totalWidth / 30.0));
		cellWidth = Math.round(slotWidth * 30.0f);
	}

	public int getSlotMinutes() {
		return this.slotMinutes;
	}

	@Override
	public int getCount() {
		// A partial slot is dropped; for example 100 minutes gives 3 cells.
		return totalMinutes / 30;
	}

	@Override
	public void refresh() {
		notifyDataSetChanged();
	}

	public void notifyChanged() {
		notifyDataSetChanged();
	}

	private class TimeCellHolder {

		TextView label;
		ImageView indicator;
	}
}
