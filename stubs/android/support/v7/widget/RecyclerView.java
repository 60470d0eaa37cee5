package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the support library's RecyclerView: a scrolling vertical list that creates and binds
 * a holder for every item of its adapter.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout list;
    private int pendingPosition = -1;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
    }

    /**
     * The layout manager is ignored; RecyclerView lays items out through it, while here they
     * always stack vertically.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
    }

    /**
     * The animator is ignored, so changes are never animated as RecyclerView would.
     */
    public void setItemAnimator(ItemAnimator itemAnimator) {
    }

    public void setAdapter(Adapter adapter) {
        list.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every item gets view type 0 and its own holder, all at once; RecyclerView passes
            // getItemViewType and creates holders only for visible items.
            ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            list.addView(holder.itemView);
        }
    }

    /**
     * Scrolls to the item at the position once the list is laid out.
     */
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pendingPosition >= 0 && pendingPosition < list.getChildCount()) {
            scrollTo(0, list.getChildAt(pendingPosition).getTop());
            pendingPosition = -1;
        }
    }

    public abstract static class Adapter {
        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }
}
