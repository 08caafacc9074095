package com.mirerex.ad.utils;

/** The half-screen dialog an ad renderer may hold. */
public class HalfScreenDialogManager {
}
