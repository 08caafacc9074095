package consent

/**
 * 撤回隐私同意时清理设备标识回调（SettingActivity 调用 reset()）：即 [app.consent.DeviceIdManager]。
 */
typealias DeviceIdHelper = app.consent.DeviceIdManager
