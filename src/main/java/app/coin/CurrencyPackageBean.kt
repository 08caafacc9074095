package app.coin

/**
 * 币种套餐数据模型
 *
 * Data model for a currency package.
 */
data class CurrencyPackageBean(
    val idText: String? = null,                  // 套餐 ID / Package ID

    val tagText: String? = null,                 // 套餐标签 / Package tag

    val giftNameText: String? = null,            // 礼包名称 / Gift name

    val packageImgText: String? = null,          // 套餐图片 / Package image

    val coinText: String? = null,                // 币数量 / Amount of coins in the package

    val priceText: String? = null,               // 套餐价格 / Price of the package
)
