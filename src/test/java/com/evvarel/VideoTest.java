/*
 * Checks, in Robolectric, the videos tab with its paging, the search flow, the two error messages
 * and AdapterVideo's formatting. The first three tests build real activities and wait for their
 * asynchronous loads, so the expected titles and counts follow the video data the app is served.
 * The last binds the adapter by hand to Video objects built in the test and needs no server. The
 * error test changes the static Constants.ROOT_URL partway through, so its two halves must stay in
 * that order.
 */
package com.evvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvarel.adapter.AdapterVideo;
import com.evvarel.model.BeanVideo;
import com.evvarel.parsing.ConnectionDetector;
import com.evvarel.parsing.Constants;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class VideoTest extends AppTest {

    /**
     * The same lookup serves both roots: the activity's container in the first test and
     * VideoListActivity's decor view in the search test.
     */
    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerViewVideo);
    }

    /**
     * Casts without a check, so the id must name a TextView inside the view or the call throws.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void videosTabShowsPageOneAndLoadsPageTwoAtTheLastItem() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recycler = list(activity.findViewById(R.id.container));
        // Loading is asynchronous, so the rows are read only once an adapter is set and at least
        // one child has been laid out.
        waitFor(() -> recycler.getAdapter() != null && recycler.getChildCount() > 0);
        assertEquals(10, recycler.getAdapter().getItemCount());
        View first = recycler.getChildAt(0);
        assertEquals("Full Body HIIT Workout", text(first, R.id.video_title));
        // The duration is formatted from an ISO 8601 value and the view count is grouped with
        // commas, as the adapter test traces in detail.
        assertEquals("4:13", text(first, R.id.video_dutation_text));
        assertEquals("1,234,567 views", text(first, R.id.video_view_count));

        // Position 9 is the last of page one's ten; reaching it makes the adapter ask for the next
        // page, and a count of 12 means page two added two videos.
        recycler.scrollToPosition(9);
        waitFor(() -> recycler.getAdapter().getItemCount() == 12);
        recycler.scrollToPosition(11);
        // Scrolling lays out later, so the holder for position 11 is awaited before its title is
        // read.
        waitFor(() -> recycler.findViewHolderForAdapterPosition(11) != null);
        assertEquals("Post Workout Cool Down", text(recycler.findViewHolderForAdapterPosition(11).itemView, R.id.video_title));
    }

    @Test
    public void searchOpensVideoListWithTheMatchingVideo() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building the options menu into a MenuBuilder gives the test the SearchView to type into;
        // submit=true fires the query listener as pressing search would.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("dance ", true);
        // Robolectric records the started intent instead of launching it; building
        // VideoListActivity with that intent passes on whatever extras the search put in it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());

        VideoListActivity search = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        RecyclerView recycler = list(search.getWindow().getDecorView());
        waitFor(() -> recycler.getChildCount() > 0);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("Cardio Dance Party", text(recycler.getChildAt(0), R.id.video_title));
    }

    @Test
    public void noConnectionOrFailedCallShowsError() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A DISCONNECTED active network makes ConnectionDetector report offline; the assert below
        // confirms that before the activity depends on it.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(new ConnectionDetector(RuntimeEnvironment.getApplication()).isConnectingToInternet());
        View offline = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.container);
        waitFor(() -> offline.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        assertEquals("No internet connection", text(offline, R.id.txtError));

        // Reconnecting lets the second activity pass the connection check, so it reaches the API
        // call and shows the call-failure text instead.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Adding a path segment to the shared root sends the app's requests to an address that
        // gives no videos, which takes the failed-call branch.
        Constants.ROOT_URL += "missing/";
        View failed = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.container);
        waitFor(() -> failed.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        assertEquals("Could not load videos", text(failed, R.id.txtError));
    }

    /**
     * Fills only what a row shows: duration, title, a high thumbnail and the given statistics,
     * which may be null.
     */
    private static Video video(String duration, VideoStatistics statistics) {
        Thumbnail thumbnail = new Thumbnail().setUrl("http://127.0.0.1/none.jpg");
        return new Video().setId("id").setContentDetails(new VideoContentDetails().setDuration(duration))
                .setSnippet(new VideoSnippet().setTitle("t").setThumbnails(new ThumbnailDetails().setHigh(thumbnail)))
                .setStatistics(statistics);
    }

    @Test
    public void adapterFormatsDurationsAndCountsAndStopsWithoutToken() throws InterruptedException {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        // Making the FrameLayout an activity's content view attaches it to a window, so the row
        // views added to it are laid out as in a list.
        Robolectric.buildActivity(MainActivity.class).setup().get().setContentView(root);
        // Views and a dislike but no like count: the like text reads 0. Passing null statistics
        // instead hides the view count and shows N/A for likes.
        VideoStatistics noLikes = new VideoStatistics().setViewCount(BigInteger.valueOf(1234)).setDislikeCount(BigInteger.ONE);
        List<Video> videos = Arrays.asList(video("PT4M13S", noLikes), video("PT45S", null), video("PT4M", noLikes),
                video("PT4M5S", noLikes), video("PT1H2M3S", noLikes));
        List<Integer> calls = new ArrayList<>();
        // A null next-page token means the list is complete; the listener only records each
        // position it is called with.
        AdapterVideo adapter = new AdapterVideo(new BeanVideo(videos, null),
                (FragmentVideo.LastItemReachedListener) (position, token) -> calls.add(position));
        // Traced: PT4M13S gives 4:13, PT45S gives 0:45, PT4M pads seconds to 4:00, PT4M5S to 4:05,
        // and PT1H2M3S adds hours with two-digit minutes, 1:02:03.
        String[] durations = {"4:13", "0:45", "4:00", "4:05", "1:02:03"};
        for (int i = 0; i < 5; i++) {
            AdapterVideo.ViewHolder holder = adapter.onCreateViewHolder(root, 0);
            root.addView(holder.itemView);
            adapter.onBindViewHolder(holder, i);
            assertEquals(durations[i], holder.mDurationText.getText().toString());
            if (i == 1) {
                assertEquals(View.GONE, holder.mViewCountText.getVisibility());
                assertEquals("N/A", holder.mLikeCountText.getText().toString());
            } else {
                assertEquals("1,234 views", holder.mViewCountText.getText().toString());
                assertEquals("0", holder.mLikeCountText.getText().toString());
            }
        }
        // Runs any work posted to the main looper, so a last-item callback queued while binding
        // the last row would be counted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Binding position 4, the last item, with no token must not ask for another page.
        assertEquals(0, calls.size());
    }
}
