/*
 * Plain data holder for a bid reply: response and creative ids, display options for the creative,
 * a list of bids, pricing and timing metrics, and a status code.
 */
package com.zenvero.advista.entity;

import java.util.ArrayList;
import java.util.List;

public class BidResponse {
    public String responseId;
    public String creativeId;
    public ResponseOptions options;
    /**
     * Starts as an empty list, so callers can add to it or loop over it without a null check.
     */
    public List bids = new ArrayList();
    public ResponseMetrics metrics;
    public int statusCode;

    public static class ResponseOptions {
        public String title;
        public String description;
        public String imageUrl;
        public String videoUrl;
        public String landingUrl;
        public String clickUrl;
        public String impressionUrl;
        public boolean closable;
        public String deeplink;
        public boolean fullscreen;
        public boolean muted;
        public boolean skippable;
    }

    public static class ResponseMetrics {
        public double price;
        public String currency;
        public String label;
        public int rank;
        public double score;
        public String timestamp;
        public String format;
        public int width;
        public int height;
        /**
         * startTime and endTime are longs, while duration is a separate int field that is not
         * computed from them here.
         */
        public long startTime;
        public long endTime;
        public int duration;
        public boolean isVideo;
    }
}
