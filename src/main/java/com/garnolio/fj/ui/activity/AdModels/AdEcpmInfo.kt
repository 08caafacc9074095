package com.garnolio.fj.ui.activity.AdModels

/** The ad-event bean under an older import path: the same class as [adinfo.AdEcpmInfo]. */
typealias AdEcpmInfo = adinfo.AdEcpmInfo
