package com.garnolio.fj.common.base

/** State of a request that a screen shows while it runs. */
enum class LoadingState {
    Loading,
    Success,
    Error
}
