/*
 * Shows adapter-supplied views side by side in a horizontally scrolling strip with no scrollbar.
 * The constructor makes one horizontal LinearLayout the only child. setAdapter refills that layout
 * and gives each view a handler that remembers its adapter position and forwards clicks to the
 * listener. highlightItem shows the tick overlays on one item, hides them on the others and
 * smooth-scrolls to centre that item.
 */
package com.zaldelia.vhs_vintgae_camera.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.zaldelia.vhs_vintgae_camera.R;

public class HorizontalListView extends HorizontalScrollView {

    private String tag = "HorizontalListView";
    private ViewGroup layout = null;
    private Context context = null;
    private ListAdapter adapter = null;
    private OnItemClickListener listener = null;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    int selectedPosition = 0;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout = linearLayout;

        this.addView(layout);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Expects size to be no larger than the child count, the context to be an Activity, and each
     * child with filter_image to have both tick views; index 0 gets only the selected_filter
     * overlay.
     */
    public void highlightItem(int index, int size) {

        ViewGroup containers = (ViewGroup) getChildAt(0);

        View selectedView = containers.getChildAt(index);
        for (int i = 0; i < size; i++) {
            View v = containers.getChildAt(i);
            ImageView img_thumb = v.findViewById(R.id.filter_image);
            ImageView selected_tick = v.findViewById(R.id.selected_filter);
            ImageView selected_filter_tick = v.findViewById(R.id.selected_filter_tick);

            if (img_thumb != null) {
                if (i == index) {
                    if(i!=0) {
                        selected_tick.setVisibility(View.VISIBLE);
                        selected_filter_tick.setVisibility(View.VISIBLE);
                    }else{
                        selected_tick.setVisibility(View.VISIBLE);
                        selected_filter_tick.setVisibility(View.GONE);
                    }

                } else {
                    selected_tick.setVisibility(View.GONE);
                    selected_filter_tick.setVisibility(View.GONE);
                }

                img_thumb.setVisibility(View.VISIBLE);

            }
        }

        // center the image on screen
        int display_center =

                ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 2;
        // Example: with a 1080 px display (centre 540), an item at left 600 and 100 wide gives a
        // scroll target of 600 - 540 + 50 = 110.
        smoothScrollTo(selectedView.getLeft() - display_center + selectedView.getWidth() / 2, 0);

        selectedPosition = index;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null adapter is still stored, but the old views stay. Items whose getView returns null are
     * skipped, so child indexes match adapter positions only when nothing was skipped.
     */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (this.getChildCount() == 0)
            return;
        if (adapter == null)
            return;
        layout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, layout);
            if (v != null) {
                v.setOnClickListener(new ItemClickHandler(i));
                layout.addView(v);
            }
        }
    }

    /**
     * The position is fixed when the view is added, but the listener is read at click time, so a
     * listener set after setAdapter still receives clicks.
     */
    public class ItemClickHandler implements OnClickListener {

        private int position;

        public ItemClickHandler(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {

            if (listener != null) {
                listener.onItemClick(v, position);
            }
        }

    }

}
