package model

/** One group-photo template: its drawable [resId], and whether it is free or still locked behind an ad. */
data class AdInfoConverter(
    val resId: Int,
    val isFree: Boolean,
)
