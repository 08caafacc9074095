package com.garnolio.fj.common.utils

/**
 * ExoPlayer 视频缓存工具：与 [VideoPlayerHelper] 是同一个实现（共享缓存、播放器数量上限、释放）。
 */
typealias ExoPlayerCacheUtil = VideoPlayerHelper
