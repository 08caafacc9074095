package adhelper

/** The screen-side ad entry under another import path: the same object as [app.ads.AdDisplayHelper]. */
typealias AdDisplayHelper = app.ads.AdDisplayHelper
