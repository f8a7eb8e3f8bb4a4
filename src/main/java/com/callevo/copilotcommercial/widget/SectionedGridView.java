/*
 * Shows a grid whose items are grouped into sections, and each section starts on a fresh row.
 * setAdapter wraps the caller's adapter in SectionAdapter, which builds a padded display list from
 * the wrapped adapter's header flags and the column count. The grid itself only ever sees that
 * display list. The column count reaches the wrapper through onMeasure and setNumColumns, which
 * post columnUpdater, and the wrapped adapter's change notifications also trigger a rebuild.
 * Display positions differ from wrapped positions, so performItemClick translates them back.
 * getAdapter hands out the wrapped adapter except while a touch event is being handled.
 */
package com.callevo.copilotcommercial.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A {@link GridView} implementation which supports item sections that are delineated by one or more rows of items. If separators are required
 * between sections, these need to be implemented by the supplied adapter (which must be at least {@link HeaderAdapter}).
 */
public class SectionedGridView extends GridView {
    /**
     * Set to {@code true} when {@link #onTouchEvent(MotionEvent)} is called and {@code false} after it exits.
     */
    private boolean touching;
    /**
     * Null until setAdapter is called with an adapter; every use below checks for that.
     */
    private SectionAdapter sectionAdapter;
    /**
     * Column count last seen by onMeasure. The value -1 means none has been seen yet, so the first
     * measure always posts a rebuild.
     */
    private int columnCount = -1;
    /**
     * Posted rather than run inline, so the rebuild, which ends in notifyDataSetChanged, happens
     * after the current measure pass returns. It reads getNumColumns at the time it runs.
     */
    private final Runnable columnUpdater = new Runnable() {
        @Override
        public void run() {
            if (sectionAdapter != null) {
                sectionAdapter.updateSections(getNumColumns());
            }
        }
    };

    public SectionedGridView(final Context context) {
        super(context);
    }

    public SectionedGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionedGridView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthSpec, final int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        final int numColumns = getNumColumns();

        // Posting only when the count changes means a stable layout does not rebuild the sections
        // on every measure.
        if (columnCount != numColumns) {
            columnCount = numColumns;

            post(columnUpdater);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        touching = true;

        // While the flag is set, any getAdapter call made during touch handling gets the section
        // adapter, whose positions match the grid's children.
        final boolean handled = super.onTouchEvent(ev);

        touching = false;

        return handled;
    }

    /**
     * Translates a display position to the wrapped adapter's position and id before click
     * listeners see it. Example with 3 columns and wrapped entries header, four items, header:
     * display position 3 is SectionItem(ADAPTER, 1), so listeners get position 1 and the wrapped
     * adapter's id for position 1.
     */
    @Override
    public boolean performItemClick(final View view, int position, long id) {
        if (sectionAdapter != null) {
            // If sections is null, getItem returns a wrapped item and the cast fails, which leaves
            // position and id unchanged. Position is assigned after id, so a failing getItemId
            // also leaves both untouched.
            try {
                final SectionAdapter.SectionItem sectionItem = (SectionAdapter.SectionItem) sectionAdapter.getItem(position);


                id = sectionAdapter.getWrappedAdapter().getItemId(sectionItem.position);
                position = sectionItem.position;
            } catch (final Exception e) {
                // Ignore cast errors etc.
            }
        }

        return super.performItemClick(view, position, id);
    }

    @Override
    public void setNumColumns(final int numColumns) {
        // The update is posted on every call. columnUpdater reads getNumColumns when it runs, not
        // the value passed here.
        super.setNumColumns(numColumns);

        post(columnUpdater);
    }

    @Override
    public void setStackFromBottom(final boolean stackFromBottom) {
        if (stackFromBottom) {
            throw new UnsupportedOperationException(
                    "Stack from bottom mode is not supported for " + SectionedGridView.class.getName());
        }

        super.setStackFromBottom(stackFromBottom);
    }

    @Override
    public ListAdapter getAdapter() {
        // Outside touch handling, callers get the adapter they passed to setAdapter, or null,
        // never the wrapper.
        return touching ? sectionAdapter : sectionAdapter != null ? sectionAdapter.getWrappedAdapter() : null;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // A new wrapper is made on every call, so observers and measurements from an earlier
        // adapter are not carried over.
        sectionAdapter = adapter == null ? null : new SectionAdapter(adapter, getResources().getDisplayMetrics());

        final int numColumns = getNumColumns();

        // While the count is still -1 the build is skipped and left to the update that onMeasure
        // posts.
        if (sectionAdapter != null && numColumns != -1) {
            sectionAdapter.updateSections(numColumns);
        }

        super.setAdapter(sectionAdapter);
    }

    /**
     * Forces the column count to be re-evaluated on the next measure.
     */
    public void resetColumnCount() {
        columnCount = -1;
    }

    /**
     * Wraps the supplied adapter. With more than one column and a HeaderAdapter, it pads
     * each header to a full row with spacers, and each section's last row with fillers. Example, 3
     * columns, header, 4 items, header: H S S A A A A F F H S S.
     */
    private static final class SectionAdapter extends BaseAdapter implements WrapperListAdapter {
        /**
         * Display list of SectionItem entries, or null when calls pass straight through to the
         * wrapped adapter.
         */
        private List sections;

        /**
         * Column count of the last build. The data observer reuses it when the wrapped adapter
         * changes.
         */
        private int numColumns;
        /**
         * Largest separator size measured so far, and spacer cells take this size. These maxima
         * are never lowered.
         */
        private int maxSeparatorHeight;
        private int maxSeparatorWidth;
        /**
         * Size of the most recently bound regular item, which filler cells copy.
         */
        private int itemHeight;
        private int itemWidth;

        private final ListAdapter wrappedAdapter;
        /**
         * AT_MOST the screen size, so a view measured with these specs can take any size up to the
         * display's height and width.
         */
        private final int heightMeasureSpec;
        private final int widthMeasureSpec;
        /**
         * Rebuilds with the stored column count whenever the wrapped data changes or is
         * invalidated.
         */
        private final DataSetObserver dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                updateSections(numColumns);
            }

            @Override
            public void onInvalidated() {
                onChanged();
            }
        };

        /**
         * A rebuild sets both flags to true, so the first view of each kind bound afterwards is
         * measured explicitly with the screen specs.
         */
        private boolean separatorNeedsMeasure = true;
        private boolean itemNeedsMeasure = true;

        public SectionAdapter(final ListAdapter wrappedAdapter, final DisplayMetrics displayMetrics) {
            this.wrappedAdapter = wrappedAdapter;

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, MeasureSpec.AT_MOST);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, MeasureSpec.AT_MOST);
        }

        public void updateSections(final int newColumnCount) {
            numColumns = newColumnCount;

            // With one column or an empty wrapped adapter, sections are cleared so calls pass
            // straight through. A plain adapter leaves sections null. The change is always
            // announced.
            if (newColumnCount > 1 && !wrappedAdapter.isEmpty()) {
                if (wrappedAdapter instanceof HeaderAdapter) {
                    final HeaderAdapter supplierAdapter = (HeaderAdapter) wrappedAdapter;
                    final List newSections = new LinkedList();
                    final List sectionRows = new ArrayList();

                    // Each wrapped position yields one SEPARATOR or ADAPTER entry that carries
                    // that position, which is how a display entry maps back to the wrapped
                    // adapter.
                    for (int i = 0; i < supplierAdapter.getCount(); ++i) {
                        if (supplierAdapter.isHeader(i)) {
                            if (!sectionRows.isEmpty()) {
                                // 1. Fill the last row if not empty.
                                final int partialItemCount = sectionRows.size() % newColumnCount;

                                if (partialItemCount != 0) {
                                    for (int j = 0, fillerCount = newColumnCount - partialItemCount; j < fillerCount; ++j) {
                                        sectionRows.add(new SectionItem(SectionItem.FILLER_TYPE));
                                    }
                                }

                                // 2. Add full section rows from prior adapter entries.
                                newSections.addAll(sectionRows);
                                sectionRows.clear();
                            }

                            // 3. If the item is a separator row, add it and add spacers for all items on the row except the first.
                            newSections.add(new SectionItem(SectionItem.SEPARATOR_TYPE, i));
                            for (int j = 0; j < newColumnCount - 1; ++j) {
                                newSections.add(new SectionItem(SectionItem.SPACER_TYPE));
                            }
                        } else {
                            // 4. For non-seperator rows, save for fill.
                            sectionRows.add(new SectionItem(SectionItem.ADAPTER_TYPE, i));
                        }
                    }

                    // 5. Step 4 may leave items for flush.
                    if (!sectionRows.isEmpty()) {
                        // Items after the last header are added without fillers, so the final row
                        // may stay short.
                        newSections.addAll(sectionRows);
                    }

                    // 6. Setup measurement flags and pass off the new list.
                    separatorNeedsMeasure = true;
                    itemNeedsMeasure = true;

                    sections = newSections;
                }
            } else {
                sections = null;
            }

            notifyDataSetChanged();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getCount() {
            return sections == null ? wrappedAdapter.getCount() : sections.size();
        }

        @Override
        public Object getItem(final int position) {
            return sections == null ? wrappedAdapter.getItem(position) : sections.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // In sectioned mode the id is the display position itself, which fits hasStableIds
            // returning false.
            return sections == null ? wrappedAdapter.getItemId(position) : position;
        }

        /**
         * Reserves type 0 for spacers and type 1 for fillers, and shifts every wrapped type up by
         * 2, both here and in the pass-through case. For example, wrapped type 1 becomes 3.
         * getViewTypeCount adds the same 2, so every type stays below the count.
         */
        @Override
        public int getItemViewType(final int position) {
            int type;

            if (sections == null) {
                type = wrappedAdapter.getItemViewType(position);
            } else {
                final SectionItem sectionItem = (SectionItem) sections.get(position);

                switch (sectionItem.type) {
                    case SectionItem.ADAPTER_TYPE:
                    case SectionItem.SEPARATOR_TYPE:
                        type = wrappedAdapter.getItemViewType(sectionItem.position);
                        break;
                    case SectionItem.FILLER_TYPE:
                        return 1;
                    case SectionItem.SPACER_TYPE:
                        return 0;
                    default:
                        throw new IllegalStateException(
                                "Unknown display item type " + sectionItem.type + " at position " + position);
                }
            }

            return type + 2;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            if (sections == null) {
                return wrappedAdapter.getView(position, convertView, parent);
            }

            final SectionItem sectionItem = (SectionItem) sections.get(position);
            View retView = convertView;

            switch (sectionItem.type) {
                case SectionItem.FILLER_TYPE:
                    // Fillers and spacers have their own view types, so a recycled convertView
                    // here is already a SpacerView.
                    SpacerView spacerView = (SpacerView) convertView;

                    if (spacerView == null) {
                        retView = spacerView = new SpacerView(parent.getContext());

                        spacerView.setBackgroundColor(Color.GREEN);
                    }

                    spacerView.setSize(itemWidth, itemHeight);
                    break;
                case SectionItem.SPACER_TYPE:
                    spacerView = (SpacerView) convertView;

                    if (spacerView == null) {
                        retView = spacerView = new SpacerView(parent.getContext());

                        spacerView.setBackgroundColor(Color.YELLOW);
                    }

                    spacerView.setSize(maxSeparatorWidth, maxSeparatorHeight);
                    break;
                case SectionItem.ADAPTER_TYPE:
                    retView = wrappedAdapter.getView(sectionItem.position, convertView, parent);

                    // An item followed by a filler ends its section's last row. It is remeasured
                    // so the fillers bound next copy its size.
                    if (position + 1 < sections.size() && ((SectionItem) sections.get(position + 1)).type == SectionItem.FILLER_TYPE) {
                        itemNeedsMeasure = true;
                    }

                    if (itemNeedsMeasure) {
                        retView.measure(widthMeasureSpec, heightMeasureSpec);

                        itemNeedsMeasure = false;
                    }

                    // These are read after every bind, whether or not a measure ran, so fillers
                    // copy whatever size the latest item view reports.
                    itemHeight = retView.getMeasuredHeight();
                    itemWidth = retView.getMeasuredWidth();
                    break;
                case SectionItem.SEPARATOR_TYPE:
                    retView = wrappedAdapter.getView(sectionItem.position, convertView, parent);

                    if (separatorNeedsMeasure) {
                        retView.measure(widthMeasureSpec, heightMeasureSpec);

                        separatorNeedsMeasure = false;
                    }

                    // The size only grows, so one tall header makes every later spacer that tall.
                    maxSeparatorHeight = Math.max(retView.getMeasuredHeight(), maxSeparatorHeight);
                    maxSeparatorWidth = Math.max(retView.getMeasuredWidth(), maxSeparatorWidth);
                    break;

                default:
                    throw new IllegalStateException(
                            "Unknown display item type " + sectionItem.type + " at position " + position);
            }

            return retView;
        }

        @Override
        public int getViewTypeCount() {
            return wrappedAdapter.getViewTypeCount() + 2;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return sections == null || wrappedAdapter.isEmpty();
        }

        @Override
        public boolean isEnabled(final int position) {
            // Filler and spacer cells are never enabled. Wrapped entries keep the wrapped
            // adapter's enabled state.
            if (sections == null) {
                return wrappedAdapter.isEnabled(position);
            } else {
                final SectionItem sectionItem = (SectionItem) sections.get(position);

                switch (sectionItem.type) {
                    case SectionItem.ADAPTER_TYPE:
                    case SectionItem.SEPARATOR_TYPE:
                        return wrappedAdapter.isEnabled(sectionItem.position);
                    default:
                        return false;
                }
            }
        }

        @Override
        public void registerDataSetObserver(final DataSetObserver dataSetObserver) {
            // Each outer registration also registers the internal observer on the wrapped adapter,
            // and each unregistration removes it again.
            super.registerDataSetObserver(dataSetObserver);

            wrappedAdapter.registerDataSetObserver(this.dataSetObserver);
        }

        @Override
        public void unregisterDataSetObserver(final DataSetObserver dataSetObserver) {
            super.unregisterDataSetObserver(dataSetObserver);

            wrappedAdapter.unregisterDataSetObserver(this.dataSetObserver);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return wrappedAdapter;
        }

        static final class SectionItem {
            // A regular item of the wrapped adapter.
            public static final int ADAPTER_TYPE = 3;
            // A section header that spans a whole row.
            public static final int SEPARATOR_TYPE = 2;
            // Pads the last, partial row of a section.
            public static final int FILLER_TYPE = 0;
            // Fills the rest of a section header's row.
            public static final int SPACER_TYPE = 1;

            final int position;

            final int type;

            /**
             * Fillers and spacers carry position -1 because they have no wrapped entry.
             */
            SectionItem(final int type) {
                this(type, -1);
            }

            SectionItem(final int type, final int position) {
                this.type = type;
                this.position = position;
            }
        }

        static final class SpacerView extends View {
            SpacerView(final Context context) {
                super(context);

                // Invisible views still take part in layout, so the cell keeps its size while
                // showing nothing.
                setVisibility(INVISIBLE);
            }

            @Override
            public void draw(final Canvas canvas) {
                // Never draw anything - this is just for measurement and layout.
            }

            void setSize(final int width, final int height) {
                // Compares against the laid-out size, so new LayoutParams, and the layout request
                // that comes with them, are set only when the size differs.
                if (getWidth() != width || getHeight() != height) {
                    setLayoutParams(new AbsListView.LayoutParams(width, height));
                }
            }
        }
    }
}
