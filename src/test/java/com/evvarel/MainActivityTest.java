/*
 * Checks that MainActivity builds five tabs from Videos to Favourites, shows FragmentVideo
 * straight after setup without any tab selection, and swaps in a resumed FragmentFavourite when
 * the last tab is selected.
 */
package com.evvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnVideosAndSwitchesTabs() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Videos", tabs.getTabAt(0).getText());
        assertEquals("Favourites", tabs.getTabAt(4).getText());
        assertTrue(shown(activity) instanceof FragmentVideo);

        tabs.getTabAt(4).select();
        // waitFor is needed because the tab's fragment transaction is only scheduled, not run, by
        // the selection.
        waitFor(() -> shown(activity) instanceof FragmentFavourite && shown(activity).isResumed());
    }
}
