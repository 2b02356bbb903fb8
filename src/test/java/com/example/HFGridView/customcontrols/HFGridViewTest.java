/*
 * Checks that a header added to a three-column grid takes a full row of adapter positions ahead of
 * the items, with the adapter set from the grid's listener once the activity shows the grid.
 */
package com.example.HFGridView.customcontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HFGridViewTest {

    @Test
    public void headerTakesAWholeRowBeforeTheItems() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final HFGridView grid = new HFGridView(activity);
        grid.setNumColumns(3);
        TextView header = new TextView(activity);
        grid.addHeaderView(header, null, false);
        final ArrayAdapter<String> items = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[] {"a", "b"});
        final boolean[] ready = new boolean[1];
        // The adapter is set only inside the listener, so ready also proves that the listener ran
        // before the assertions.
        grid.setListener(() -> {
            ready[0] = true;
            grid.setAdapter(items);
        });
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ready[0]);
        ListAdapter adapter = grid.getAdapter();
        // One header row of three columns takes positions 0 to 2, and the two items follow at 3
        // and 4, giving 5.
        assertEquals(5, adapter.getCount());
        assertSame(header, ((android.view.ViewGroup) adapter.getView(0, null, grid)).getChildAt(0));
        // Position 2 is a filler cell in the header row and must be invisible.
        assertEquals(View.INVISIBLE, adapter.getView(2, null, grid).getVisibility());
        assertEquals("a", adapter.getItem(3));
    }
}
