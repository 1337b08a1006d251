/*
 * Tests the image tabs of MainActivity: item counts per tab, survival of a recreation, search
 * filtering and opening a preview. showTab selects a tab and idles the main looper so the fragment
 * transaction runs. It then waits until a resumed FragmentImages is shown and its RecyclerView has
 * an adapter, and returns that RecyclerView.
 */
package com.evvarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ImagesTest extends AppTest {

    private static RecyclerView showTab(MainActivity activity, int tab) throws InterruptedException {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        // commit only schedules the transaction, so the looper must run before the new fragment
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> shown(activity) instanceof FragmentImages && shown(activity).isResumed());
        RecyclerView recycler = shown(activity).getView().findViewById(R.id.recyclerViewCategory);
        waitFor(() -> recycler.getAdapter() != null);
        return recycler;
    }

    @Test
    public void imageTabsShowTheirImages() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The expected counts are 5 for Exercise, 2 for Yoga and 3 for Diet.
        assertEquals(5, showTab(activity, 1).getAdapter().getItemCount());
        assertEquals(2, showTab(activity, 2).getAdapter().getItemCount());
        assertEquals(3, showTab(activity, 3).getAdapter().getItemCount());
        // A turned screen resumes the restored fragment before its window is attached.
        RecyclerView restored = controller.recreate().get().findViewById(R.id.recyclerViewCategory);
        // Diet was the last tab shown, so it is the restored screen and must still hold 3 items.
        assertEquals(3, restored.getAdapter().getItemCount());
    }

    @Test
    public void searchBoxFiltersAndEmptyQueryRestores() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recycler = showTab(activity, 1);
        MenuBuilder menu = new MenuBuilder(activity);
        // Asks the activity to build its options menu into this MenuBuilder, which is how the
        // fragment's search item gets there.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // With submit false only the text-change path runs; "squat" matches none of the five
        // Exercise items.
        searchView.setQuery("squat", false);
        assertEquals(0, recycler.getAdapter().getItemCount());
        searchView.setQuery("", false);
        // Clearing the query brings back all five items.
        assertEquals(5, recycler.getAdapter().getItemCount());
    }

    @Test
    public void tappingAnImageOpensItsPreview() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recycler = showTab(activity, 2);
        // Waits until at least two rows are laid out, so that child 1 exists.
        waitFor(() -> recycler.getChildCount() > 1);
        recycler.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreview.class.getName(), intent.getComponent().getClassName());
        // The second Yoga item is R.drawable.bb, passed as an int extra.
        assertEquals(R.drawable.bb, intent.getIntExtra("img_url", 0));

        // Builds the preview from the very intent the click started.
        ImagePreview preview = Robolectric.buildActivity(ImagePreview.class, intent).setup().get();
        // The ImageView is the only child of the content frame, placed there by setContentView.
        ImageView image = (ImageView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow reports the resource id the drawable was created from.
        assertEquals(R.drawable.bb, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
