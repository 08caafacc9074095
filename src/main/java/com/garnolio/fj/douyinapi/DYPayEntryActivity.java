/*
 * Pay-callback activity whose behavior comes wholly from DYPayEntryBaseActivity.
 */
package com.garnolio.fj.douyinapi;

import com.garnolio.fj.wxapi.DYPayEntryBaseActivity;

public final class DYPayEntryActivity extends DYPayEntryBaseActivity {

}
