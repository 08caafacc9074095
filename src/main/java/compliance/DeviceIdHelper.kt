package compliance

/**
 * 设备标识采集的合规入口（App.initCollectSDKs 调用 init()）：即 [app.consent.DeviceIdManager]。
 */
typealias DeviceIdHelper = app.consent.DeviceIdManager
