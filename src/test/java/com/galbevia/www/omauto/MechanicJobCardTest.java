/*
 * Walks from the mechanic landing screen to the job card builder and checks how the job list
 * changes. An input of only spaces is rejected with an error and adds no row. A padded entry is
 * trimmed, added and clears the input. The row's delete button empties the list again.
 */
package com.galbevia.www.omauto;

import static com.galbevia.www.omauto.TestSupport.follow;
import static com.galbevia.www.omauto.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MechanicJobCardTest {

    @Test
    public void landingOpensBuilderWhereJobsAreAddedCheckedAndDeleted() {
        MechanicDashbordActivity landing = Robolectric.setupActivity(MechanicDashbordActivity.class);
        tap(landing, "Add Job Card");
        JobCardActivity builder = follow(landing, JobCardActivity.class);
        AutoCompleteTextView input = builder.findViewById(R.id.AddJob);
        ListView list = builder.findViewById(R.id.job_list);

        // Spaces alone count as empty, so the error is set and the adapter count stays 0.
        input.setText("   ");
        tap(builder, "Add");
        assertEquals("Select Product", String.valueOf(input.getError()));
        assertEquals(0, list.getAdapter().getCount());

        input.setText(" Wheel alignment ");
        tap(builder, "Add");
        // A successful add clears the input.
        assertEquals("", input.getText().toString());
        // Robolectric does not lay out list rows by itself; populateItems creates them so
        // getChildAt(0) returns a view.
        shadowOf(list).populateItems();
        assertEquals("Wheel alignment", ((TextView) list.getChildAt(0).findViewById(R.id.AddJob)).getText().toString());

        // The delete button inside the row removes its own entry from the adapter.
        list.getChildAt(0).findViewById(R.id.deletebtn).performClick();
        assertEquals(0, list.getAdapter().getCount());
    }
}
