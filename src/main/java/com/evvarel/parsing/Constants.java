package com.evvarel.parsing;

import com.google.api.services.youtube.YouTube;

/**
 * Shared flags and the YouTube Data API settings.
 */
public class Constants {
    /**
     * Set from ConnectionDetector each time a list screen resumes.
     */
    public static boolean IS_INTERNET = true;

    public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    public static final String CHANNEL_ID = "UCn8PqZkW3b1vT7yFhXr2mQa";
    public static final long PAGE_SIZE = 10;
    /**
     * The API's root URL; a run against the stub server of stubs/ points it there.
     */
    public static String ROOT_URL = YouTube.DEFAULT_ROOT_URL;
}
