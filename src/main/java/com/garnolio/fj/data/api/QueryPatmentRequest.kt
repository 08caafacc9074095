package com.garnolio.fj.data.api

/**
 * Holds one required orderId string; equals, hashCode and copy derive from it alone.
 */
data class QueryPatmentRequest(val orderId: String)
