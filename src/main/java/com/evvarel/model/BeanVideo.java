package com.evvarel.model;

import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos loaded so far, in the order search returned them, and the token of the next page.
 */
public class BeanVideo {
    private List<Video> videos = new ArrayList<>();
    private String nextPageToken;

    public BeanVideo(List<Video> videos, String nextPageToken) {
        this.videos.addAll(videos);
        this.nextPageToken = nextPageToken;
    }

    /**
     * Appends a following page and takes over its token.
     */
    public void addPage(BeanVideo page) {
        videos.addAll(page.videos);
        nextPageToken = page.nextPageToken;
    }

    public int size() {
        return videos.size();
    }

    public Video get(int position) {
        return videos.get(position);
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
