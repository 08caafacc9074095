package app.coin

/**
 * 币种套餐数据模型
 *
 * Data model for a currency package.
 */
data class CurrencyPackageBean(
    val id: String? = null,                      // 套餐 ID / Package ID

    val tag: String? = null,                     // 套餐标签 / Package tag

    val giftName: String? = null,                // 礼包名称 / Gift name

    val packageImg: String? = null,              // 套餐图片 / Package image

    val coin: String? = null,                    // 币数量 / Amount of coins in the package

    val price: String? = null,                   // 套餐价格 / Price of the package
)
