/*
 * Tests HorizontalListView with an adapter of four positions, where position 1 yields no view. The
 * picker's first child is the container of item views, so it ends up with three children holding
 * positions 0, 2 and 3. The tests check that clicks report adapter positions, that highlighting
 * picks a child, and that a null adapter changes nothing.
 */
package com.zaldelia.vhs_vintgae_camera.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldelia.vhs_vintgae_camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

    private Activity activity;
    private HorizontalListView picker;
    private ViewGroup items;

    /** Four positions of the picker's item layout; position 1 has no view. */
    private class FilterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Position 1 returns null, which the picker skips rather than adding.
            return position == 1 ? null : LayoutInflater.from(activity).inflate(R.layout.filter_item, parent, false);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        picker = new HorizontalListView(activity, null);
        picker.setAdapter(new FilterAdapter());
        // The item views exist right after setAdapter, without a layout pass.
        items = (ViewGroup) picker.getChildAt(0);
    }

    @Test
    public void aClickReportsTheItemsAdapterPosition() {
        List<Integer> clicked = new ArrayList<>();
        picker.setOnItemClickListener((view, position) -> clicked.add(position));

        // Child 1 holds position 2 because position 1 was skipped, so the listener gets 2 and then
        // 0.
        items.getChildAt(1).performClick();
        items.getChildAt(0).performClick();

        assertEquals(List.of(2, 0), clicked);
    }

    @Test
    public void highlightShowsTheFrameAndTickOnTheChosenItemOnly() {
        // The first argument is a child index: 2 lights the third child, which holds position 3.
        picker.highlightItem(2, 3);
        assertEquals(List.of(false, false, true), shown(R.id.selected_filter));
        assertEquals(List.of(false, false, true), shown(R.id.selected_filter_tick));

        // On child 0 the frame shows but the tick stays hidden.
        picker.highlightItem(0, 3);
        assertEquals(List.of(true, false, false), shown(R.id.selected_filter));
        assertEquals(List.of(false, false, false), shown(R.id.selected_filter_tick));
    }

    @Test
    public void aNullAdapterLeavesTheItemsInPlace() {
        View first = items.getChildAt(0);
        // A null adapter leaves the three children in place, and they are the very same views.
        picker.setAdapter(null);
        assertEquals(3, items.getChildCount());
        assertEquals(first, items.getChildAt(0));
    }

    private List<Boolean> shown(int id) {
        List<Boolean> visible = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            // One entry per child, true where the view with that id is visible.
            visible.add(items.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE);
        }
        return visible;
    }
}
