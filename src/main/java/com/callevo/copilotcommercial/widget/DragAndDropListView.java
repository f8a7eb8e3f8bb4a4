package com.callevo.copilotcommercial.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.callevo.copilotcommercial.R;

/**
 * A ListView whose rows can be reordered by dragging. A drag starts only on a visible row child
 * with the id moveIcon; on release the row under the finger is the target, and the DropListener
 * is told the two positions. The list itself changes nothing: the listener moves the item.
 */
public class DragAndDropListView extends ListView {

    /**
     * Told where a dragged row was dropped, as adapter positions.
     */
    public interface DropListener {
        void moveItem(int from, int to);
    }

    private DropListener dropListener;
    private ListAdapter inputAdapter;
    /**
     * Position of the dragged row; INVALID_POSITION when no drag is running.
     */
    private int dragPosition = INVALID_POSITION;
    private View dragView;

    public DragAndDropListView(Context context) {
        super(context);
    }

    public DragAndDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragAndDropListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    /**
     * The adapter given to setAdapter, not a header/footer wrapper.
     */
    public ListAdapter getInputAdapter() {
        return inputAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        inputAdapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dropListener != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            if (position != INVALID_POSITION) {
                View row = getChildAt(position - getFirstVisiblePosition());
                View handle = row != null ? row.findViewById(R.id.moveIcon) : null;
                if (handle != null && handle.getVisibility() == View.VISIBLE && isOnHandle(row, handle, x, y)) {
                    startDrag(row, position);
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            dragView.setTranslationY(ev.getY() - (dragView.getTop() + dragView.getHeight() / 2));
            break;
        case MotionEvent.ACTION_UP:
            dragView.setTranslationY(0);
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (to == INVALID_POSITION) {
                // Dropped past the rows: above the first row goes to the top, else to the end.
                to = ev.getY() < 0 ? 0 : getCount() - 1;
            }
            int from = dragPosition;
            stopDrag();
            if (dropListener != null && to >= 0) {
                dropListener.moveItem(from, to);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            stopDrag();
            break;
        }
        return true;
    }

    private boolean isOnHandle(View row, View handle, int x, int y) {
        Rect rect = new Rect();
        handle.getHitRect(rect);
        // The hit rect is relative to the handle's parent, which may sit inside the row.
        for (View parent = (View) handle.getParent(); parent != null && parent != row; parent = (View) parent.getParent()) {
            rect.offset(parent.getLeft(), parent.getTop());
        }
        rect.offset(row.getLeft(), row.getTop());
        return rect.contains(x, y);
    }

    private void startDrag(View row, int position) {
        dragPosition = position;
        dragView = row;
        dragView.setAlpha(0.5f);
    }

    private void stopDrag() {
        if (dragView != null) {
            dragView.setAlpha(1.0f);
            dragView.setTranslationY(0);
        }
        dragView = null;
        dragPosition = INVALID_POSITION;
    }
}
