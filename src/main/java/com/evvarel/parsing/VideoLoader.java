/*
 * Each task builds its own YouTube client against Constants.ROOT_URL, so tests can point it at a
 * local server by changing that static. Both requests carry only the API key as authorization, and
 * the keyword goes in as the search query. The result is handed to the listener in onPostExecute,
 * on the main thread, so the listener can touch views directly. As an AsyncTask, an instance can
 * be executed only once, and callers create a new one per page.
 */
package com.evvarel.parsing;

import android.os.AsyncTask;
import android.util.Log;

import com.evvarel.model.BeanVideo;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of the channel's videos off the main thread: search.list gives the ids in date
 * order and the next page's token, videos.list their details. The listener gets null on failure.
 */
public class VideoLoader extends AsyncTask<Void, Void, BeanVideo> {
    private static final String TAG = "VideoLoader";

    public interface OnVideosLoadedListener {
        void onVideosLoaded(BeanVideo page);
    }

    private final String pageToken;
    private final String keyword;
    private final OnVideosLoadedListener listener;

    /**
     * A null pageToken loads page one; a null keyword lists the channel without a search term.
     */
    public VideoLoader(String pageToken, String keyword, OnVideosLoadedListener listener) {
        this.pageToken = pageToken;
        this.keyword = keyword;
        this.listener = listener;
    }

    @Override
    protected BeanVideo doInBackground(Void... params) {
        try {
            // The null request initializer attaches no credentials; the key parameter on each
            // request is the only authorization.
            YouTube youTube = new YouTube.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                    .setRootUrl(Constants.ROOT_URL).setApplicationName("evvarel").build();
            // The client leaves out parameters whose value is null, so page one and a listing
            // without a keyword use this same call.
            SearchListResponse search = youTube.search().list("id").setChannelId(Constants.CHANNEL_ID)
                    .setType("video").setOrder("date").setMaxResults(Constants.PAGE_SIZE)
                    .setPageToken(pageToken).setQ(keyword).setKey(Constants.API_KEY).execute();
            List<Video> videos = new ArrayList<>();
            // An empty search page skips videos.list, and the result has no videos but still
            // carries the search's token.
            if (!search.getItems().isEmpty()) {
                StringBuilder ids = new StringBuilder();
                for (SearchResult result : search.getItems()) {
                    // Builds a comma-separated id list, so three results give "id1,id2,id3"; the
                    // comma goes only before the second and later ids.
                    ids.append(ids.length() > 0 ? "," : "").append(result.getId().getVideoId());
                }
                videos = youTube.videos().list("snippet,contentDetails,statistics").setId(ids.toString())
                        .setKey(Constants.API_KEY).execute().getItems();
            }
            // The token comes from the search response, since paging follows search.list and not
            // videos.list.
            return new BeanVideo(videos, search.getNextPageToken());
        } catch (IOException e) {
            // Only IOException is caught here; the null return makes the screens show their
            // load-failed text.
            Log.e(TAG, "Loading videos failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(BeanVideo page) {
        listener.onVideosLoaded(page);
    }
}
