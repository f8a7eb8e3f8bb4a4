/*
 * Horizontal strip of thumbnails under a section title. showSection, called once the layout is
 * inflated, puts a ThumbnailAdapter into the horizontal list and forwards taps as the tapped
 * item's id and position. The adapter inflates one of three cell layouts and binds title, role and
 * image for each item. ThumbNail is the item and is Parcelable so it can be put in bundles, and
 * ThumbnailComparator orders items by sortOrder.
 */
package com.callevo.copilotcommercial.commondetail;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.widget.HorizontalListView;

import java.util.Comparator;
import java.util.List;

public class PicHorizontalScroller extends LinearLayout {

	public interface ItemClickListener{
		public void onThumbnailClick(String id, int position);
	}

	public PicHorizontalScroller(Context context) {
		super(context);
	}

	public void showSection(final ThumbnailAdapter adapter,final int titleRes, final ItemClickListener listener){
		TextView tv = (TextView) findViewById(R.id.section_title_tv);
		tv.setText(titleRes);
		HorizontalListView lv = (HorizontalListView) findViewById(R.id.horizontal_lv);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Called on every tap, so the listener must not be null while the list can be
				// clicked.
				listener.onThumbnailClick(adapter.getItem(position).id, position);
			}
		});
	}

	public PicHorizontalScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PicHorizontalScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static class ThumbnailComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			ThumbNail thumb1 = (PicHorizontalScroller.ThumbNail) o1;
			ThumbNail thumb2 = (PicHorizontalScroller.ThumbNail) o2;
			return compareSortOrder(thumb1, thumb2);
		}

		/**
		 * Ascending by sortOrder; equal orders compare as 0, so a stable sort keeps their input
		 * order.
		 */
		public int compareSortOrder(ThumbNail t1, ThumbNail t2) {
			if (t1.sortOrder < t2.sortOrder)
				return -1;
			if (t1.sortOrder == t2.sortOrder)
				return 0;
			return 1;
		}
	}

	public static class ThumbnailAdapter extends BaseAdapter {

		private final Activity activity;
		/**
		 * Raw list that must hold only ThumbNail objects, since getView and getItem cast each
		 * element.
		 */
		private List items;
		private boolean showTitle;
		private boolean showSubtitle;
		private int placeholderRes;
		private boolean isPoster = false;
		private ImageLoader imageLoader = DirectvApplication.getInstance2().getImageLoader();
		/**
		 * True when any item has a media type other than "V"; it selects the landscape cell layout
		 * for every item.
		 */
		private boolean hasLandscape = false;

		public ThumbnailAdapter(Activity activity, int placeholderRes, boolean showTitle, boolean showSubtitle, List items, boolean isPoster) {
			this.showTitle = showTitle;
			this.showSubtitle = showSubtitle;
			this.activity = activity;
			this.placeholderRes = placeholderRes;
			this.items = items;
			// The flag is computed once here, so items added to the list later do not change it.
			updateLandscapeFlag();
			this.isPoster = isPoster;
		}

		private void updateLandscapeFlag() {
			for(ThumbNail t : (List<ThumbNail>) items) {
				if(!t.mediaType.equalsIgnoreCase("V")) {
					hasLandscape = true;
					break;
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// if there is no view, create one
			View view = convertView;
			// Cells are only created when no recycled view is offered. The layout choice and which
			// text views are looked up depend only on adapter-wide flags, so every recycled cell
			// fits the current item.
			if (view == null) {
				LayoutInflater inflater = activity.getLayoutInflater();
				if(!isPoster) {
					if(hasLandscape) {
						view = inflater.inflate(R.layout.thumbnail_pic_txt_landscape, parent, false);
					} else {
						view = inflater.inflate(R.layout.thumbnail_pic_txt, parent, false);
					}
				}
				else {
					view = inflater.inflate(R.layout.thumbnail_poster_txt, parent, false);
				}
				ViewHolder holder = new ViewHolder();
				// Holder text fields stay null when their flag is off; the binding below checks
				// the same flags before using them.
				if (showTitle) {
					holder.titleView = (TextView) view.findViewById(R.id.tv1);
					holder.titleView.setVisibility(VISIBLE);
				}
				if (showSubtitle) {
					holder.subtitleView = (TextView) view.findViewById(R.id.tv2);
					holder.subtitleView.setVisibility(VISIBLE);
				}

				NetworkImageView iv = (NetworkImageView) view.findViewById(R.id.imgv);
				holder.imageView = iv;
				if (placeholderRes != 0) {
					holder.imageView.setBackgroundResource(placeholderRes);
				} else {
					holder.imageView.setBackgroundResource(android.R.color.black);
				}
				view.setTag(holder);
			}
			// fill data
			ViewHolder holder = (ViewHolder) view.getTag();
			ThumbNail item = (ThumbNail) items.get(position);

			// In a mixed list, "V" items get a black background instead of the placeholder.
			if(hasLandscape && item.mediaType.equalsIgnoreCase("V"))
				holder.imageView.setBackgroundResource(android.R.color.black);
			else
				holder.imageView.setBackgroundResource(placeholderRes != 0 ? placeholderRes : android.R.color.black);

			String url = item.imageUrl;

			if (showTitle) {
				holder.titleView.setText(item.title);
			}
			if (showSubtitle) {
				// Plural role labels become singular by dropping the last letter. The change is
				// stored back in the item, so "Actors" turns into "Actor" once and later binds
				// leave it alone.
				if(item.role.equals("Actors") || item.role.equals("Directors")) {
					item.role = item.role.substring(0, item.role.length()-1);
				}
				holder.subtitleView.setText(item.role);
			}

			// A null or empty URL is passed on as null.
			if (!TextUtils.isEmpty(url)) {
				holder.imageView.setImageUrl(url, imageLoader);
			} else {
				holder.imageView.setImageUrl(null, imageLoader);
			}

			return view;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public ThumbNail getItem(int p) {
			return (ThumbNail) items.get(p);
		}

		@Override
		public long getItemId(int p) {
			// Every item reports id 0.
			return 0;
		}

		static class ViewHolder {
			public TextView titleView;
			public TextView subtitleView;
			public NetworkImageView imageView;
		}
	}

	public static class ThumbNail implements Parcelable {

		public ThumbNail(){

		}

		/**
		 * Fields are read in the exact order writeToParcel writes them; changing one list without
		 * the other shifts every later value.
		 */
		private void readFromParcel(Parcel in){
			id=in.readString();
			imageUrl=in.readString();
			title=in.readString();
			role=in.readString();
			mediaType = in.readString();
			sortOrder = in.readInt();
			secondaryText = in.readString();
			seriesId = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(imageUrl);
			dest.writeString(title);
			dest.writeString(role);
			dest.writeString(mediaType);
			dest.writeInt(sortOrder);
			dest.writeString(secondaryText);
			dest.writeString(seriesId);
		}

		public ThumbNail(Parcel in) {
			readFromParcel(in);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<ThumbNail> CREATOR =
				new Creator<ThumbNail>() {
					@Override
					public ThumbNail createFromParcel(Parcel source) {
						return new ThumbNail(source);
					}

					@Override
					public ThumbNail[] newArray(int size) {
						return new ThumbNail[size];
					}
				};

		public String id;
		public String imageUrl;
		public String title;
		public String secondaryText;
		public String seriesId;

		String role;
		/**
		 * Defaults to "V", so items whose type is never set do not switch the adapter to the
		 * landscape layout.
		 */
		String mediaType = "V";
		int sortOrder;
	}
}
