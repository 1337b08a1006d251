/*
 * Searches the channel for the "keyword" extra and shows the results as a growing list, reusing
 * the fragment_video layout. onCreate starts the first search, and a pull repeats it from page
 * one. Every search hands the keyword to VideoLoader. Its callback appends a later page, or else
 * rebuilds the screen from page one or shows an error. Each new adapter gets its own end-of-list
 * listener, which requests the next token only while loading is false.
 */
package com.evvarel;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvarel.adapter.AdapterVideo;
import com.evvarel.model.BeanVideo;
import com.evvarel.parsing.VideoLoader;

/**
 * Lists the channel's videos that match the "keyword" extra, page by page.
 */
public class VideoListActivity extends AppCompatActivity {

    public interface LastItemReachedListener {
        void onLastItem(int position, String nextPageToken);
    }

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeContainer;
    private TextView txtError;
    private String keyword;
    private BeanVideo beanVideo;
    private AdapterVideo adapterVideo;
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the fragment's layout is reused, the same view ids are found here; this screen
        // looks up no ad view.
        setContentView(R.layout.fragment_video);
        keyword = getIntent().getStringExtra("keyword");
        setTitle(keyword);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewVideo);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        txtError = (TextView) findViewById(R.id.txtError);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                search(null);
            }
        });
        // A null token asks for page one, so the first callback takes the replacing path.
        search(null);
    }

    private void search(final String pageToken) {
        // Set before the task runs and cleared in its callback; the end-of-list listener checks
        // it.
        loading = true;
        new VideoLoader(pageToken, keyword, new VideoLoader.OnVideosLoadedListener() {
            @Override
            public void onVideosLoaded(BeanVideo page) {
                loading = false;
                swipeContainer.setRefreshing(false);
                // A later page that arrived is appended and the method returns; everything below
                // handles page one or a failed request. Example: with 10 results shown and a page
                // of 8, start is 10 and rows 10 to 17 are inserted.
                if (page != null && pageToken != null) {
                    int start = beanVideo.size();
                    beanVideo.addPage(page);
                    adapterVideo.notifyItemRangeInserted(start, page.size());
                    return;
                }
                // A failed later page also lands here, so the load-failed text replaces the list
                // on screen while beanVideo keeps its videos.
                boolean found = page != null && page.size() > 0;
                // The text is chosen even when found is true, but it is then hidden. A null page
                // picks the failure message, and an empty page picks the no-videos one.
                txtError.setText(page == null ? R.string.load_failed : R.string.no_videos);
                txtError.setVisibility(found ? View.GONE : View.VISIBLE);
                mRecyclerView.setVisibility(found ? View.VISIBLE : View.INVISIBLE);
                if (found) {
                    beanVideo = page;
                    // Each page-one result gets a new adapter with its own listener, so a refresh
                    // drops the appended pages.
                    adapterVideo = new AdapterVideo(beanVideo, new LastItemReachedListener() {
                        @Override
                        public void onLastItem(int position, String nextPageToken) {
                            // Skips end-of-list calls that arrive while a fetch is still running.
                            if (!loading) {
                                search(nextPageToken);
                            }
                        }
                    });
                    mRecyclerView.setAdapter(adapterVideo);
                }
            }
        }).execute();
    }
}
