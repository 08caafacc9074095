/*
 * Declares no members, so the settings screen gets only what BaseViewModel provides.
 */
package com.garnolio.fj.viewmodel.mine;

import com.garnolio.fj.common.base.BaseViewModel;

public final class SettingViewModel extends BaseViewModel {
}
