package app.coin

/**
 * 支付方式列表中的一项
 *
 * One row of the payment method list.
 *
 * @param channel 支付渠道（payPlatform 或 entranceCode）/ Channel the server knows the method by
 * @param name 显示名称 / Name shown in the row
 * @param iconRes 图标资源 / Icon drawable resource
 * @param isSelected 是否选中 / Whether the row is the chosen one; the adapter flips it on taps
 */
data class PaymentMethod(
    val channel: String,                   // 支付渠道

    val name: String,                      // 名称

    val iconRes: Int,                      // 图标

    var isSelected: Boolean = false        // 是否选中
)
