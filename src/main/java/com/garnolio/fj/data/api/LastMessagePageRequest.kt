/*
 * Paging parameters as two Ints; the class itself checks neither range nor sign.
 */
package com.garnolio.fj.data.api

data class LastMessagePageRequest(
    val pageNum: Int,
    val pageSize: Int,
)
