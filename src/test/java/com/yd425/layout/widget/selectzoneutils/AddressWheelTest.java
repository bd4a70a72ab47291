/*
 * Tests the address picker. Province, city and county arrays must line up row for row.
 * ArrayWheelAdapter and CountryAdapter must show the array entries as item text. A WheelView must
 * tell its changing listener the old and new index, and keep its choice when given an index past
 * the end.
 */
package com.yd425.layout.widget.selectzoneutils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddressWheelTest {

    @Test
    public void everyProvinceAndCityHasTheRowsTheDialogIndexes() {
        // CITIES and COUNTIES are indexed first by province and then by city. Their outer lengths
        // must equal the province count, and each city needs a county row with at least one entry.
        assertEquals(AddressData.PROVINCES.length, AddressData.CITIES.length);
        assertEquals(AddressData.PROVINCES.length, AddressData.COUNTIES.length);
        for (int p = 0; p < AddressData.PROVINCES.length; p++) {
            assertEquals(AddressData.CITIES[p].length, AddressData.COUNTIES[p].length);
            for (int c = 0; c < AddressData.CITIES[p].length; c++) {
                assertTrue(AddressData.COUNTIES[p][c].length > 0);
            }
        }
    }

    @Test
    public void wheelShowsItsAdapterAndReportsTheChoice() {
        Context context = RuntimeEnvironment.getApplication();
        WheelView wheel = new WheelView(context);
        ArrayWheelAdapter<String> cities = new ArrayWheelAdapter<String>(context, AddressData.CITIES[2]);
        wheel.setViewAdapter(cities);
        assertEquals(AddressData.CITIES[2][1], cities.getItemText(1).toString());
        assertEquals(AddressData.PROVINCES[3], new CountryAdapter(context).getItemText(3).toString());

        // An array, so the anonymous listener can store values the test reads afterwards; -1 shows
        // the listener never ran.
        final int[] change = {-1, -1};
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView w, int oldValue, int newValue) {
                change[0] = oldValue;
                change[1] = newValue;
            }
        });
        // The wheel starts at item 0, so moving to 2 must report oldValue 0 and newValue 2.
        wheel.setCurrentItem(2);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals(0, change[0]);
        assertEquals(2, change[1]);
        // past the end: the choice stays
        wheel.setCurrentItem(AddressData.CITIES[2].length);
        assertEquals(2, wheel.getCurrentItem());
    }
}
