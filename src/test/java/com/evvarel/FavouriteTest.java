/*
 * Tests favourites at three levels: DBConnection directly, PlayVideo's text and toggle button, and
 * the Favourites tab's list and card actions inside MainActivity. favourite(id) builds a record
 * whose fields all derive from the id, so a stored row can be checked field by field. Each
 * database check starts by asserting the store is empty.
 */
package com.evvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.evvarel.model.BeanFavourite;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class FavouriteTest extends AppTest {

    private static BeanFavourite favourite(String id) {
        return new BeanFavourite(id, "Title " + id, "About " + id, "4:13", "1,234", "56", "7", "http://127.0.0.1/" + id);
    }

    @Test
    public void databaseAddsChecksAndRemovesById() {
        DBConnection db = new DBConnection(RuntimeEnvironment.getApplication());
        assertEquals(0, db.getFavourites().size());
        db.addToFav(favourite("a1"));
        db.addToFav(favourite("b2"));
        List<BeanFavourite> stored = db.getFavourites();
        assertEquals(2, stored.size());
        // Index 1 being b2 shows that getFavourites returns rows in insertion order here.
        BeanFavourite b = stored.get(1);
        // Joining all eight getters with "|" lets one assertion catch any field that landed in
        // another column.
        assertEquals("b2|Title b2|About b2|4:13|1,234|56|7|http://127.0.0.1/b2", b.getVideo_id() + "|" + b.getTitle() + "|"
                + b.getDescription() + "|" + b.getDuration() + "|" + b.getView_count() + "|" + b.getLike_count() + "|"
                + b.getDislike_count() + "|" + b.getImage());
        assertTrue(db.checkIsFav("a1"));
        assertFalse(db.checkIsFav("c3"));

        // Removing an id that was never stored changes nothing, so the count stays 2.
        db.removedFromFav("c3");
        assertEquals(2, db.getFavourites().size());
        db.removedFromFav("a1");
        assertFalse(db.checkIsFav("a1"));
        assertTrue(db.checkIsFav("b2"));
    }

    @Test
    public void playVideoShowsExtrasPlaysAndTogglesFavourite() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideo.class);
        // Every extra's value is its key plus "!", so any text on screen shows which extra it came
        // from.
        String[] keys = {"title", "description", "duration", "view_count", "like_count", "dislike_count", "video_id", "image"};
        for (String key : keys) {
            intent.putExtra(key, key + "!");
        }
        PlayVideo activity = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
        assertEquals("title!", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        // The " views" suffix is added by PlayVideo.
        assertEquals("view_count! views", ((TextView) activity.findViewById(R.id.txtViewCount)).getText().toString());
        assertEquals("https://www.youtube.com/embed/video_id!",
                shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());

        Button button = activity.findViewById(R.id.btnFavourite);
        // A second DBConnection on the same context sees what the button's clicks wrote.
        DBConnection db = new DBConnection(activity);
        assertEquals("Add to favourites", button.getText().toString());
        button.performClick();
        assertTrue(db.checkIsFav("video_id!"));
        // The image extra is stored even though PlayVideo never displays it.
        assertEquals("image!", db.getFavourites().get(0).getImage());
        assertEquals("Remove from favourites", button.getText().toString());
        button.performClick();
        assertFalse(db.checkIsFav("video_id!"));
    }

    @Test
    public void favouritesTabListsOpensAndSharesStoredVideos() throws InterruptedException {
        // Tab 4 is Favourites, the last of the five.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(4).select();
        waitFor(() -> shown(activity) instanceof FragmentFavourite && shown(activity).isResumed());
        View screen = shown(activity).getView();
        // With nothing stored, the fragment shows its error text.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtError).getVisibility());

        new DBConnection(activity).addToFav(favourite("a1"));
        // The row is added after the tab first loaded, so the test drives a pause and resume
        // before expecting it in the list.
        controller.pause().resume();
        RecyclerView recycler = screen.findViewById(R.id.recyclerViewVideo);
        waitFor(() -> recycler.getChildCount() == 1);
        View card = recycler.getChildAt(0);
        assertEquals("Title a1", ((TextView) card.findViewById(R.id.video_title)).getText().toString());

        // The thumbnail opens PlayVideo with the stored fields as extras, such as like count "56".
        card.findViewById(R.id.video_thumbnail).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("a1", play.getStringExtra("video_id"));
        assertEquals("56", play.getStringExtra("like_count"));

        // Sharing sends ACTION_SEND whose text is a watch URL built from the id.
        card.findViewById(R.id.video_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://www.youtube.com/watch?v=a1", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
