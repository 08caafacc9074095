/*
 * Callbacks for a self-rendered ad's video player. NMPlayerView calls onVideoStart when playback
 * begins on a new surface and onVideoCompleted when the video ends.
 */
package com.zenvero.advista.mob.ad.self;

/** Hears a self-rendered ad's video player. */
public interface NativeVideoViewListener {
    void onVideoReady();

    void onVideoStart();

    void onVideoStop();

    void onVideoLoading();

    void onVideoPause();

    void onVideoResume();

    void onVideoProgress(double progress);

    void onVideoCompleted();

    void onVideoError(int code);
}
