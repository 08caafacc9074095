package app.coin

/**
 * 币种明细记录的数据结构
 *
 * @param id 记录 ID / ID of the record
 * @param title 标题 / Title of the record
 * @param time 时间 / Time of the record
 * @param amount 数量 / Amount of the record
 * @param coinType 币种类型 / The currency type of the record
 */
data class CurrencyDetailsBean(
    val id: String? = null,                // 记录ID

    val title: String? = null,             // 标题

    val time: String? = null,              // 时间

    val amount: Int = 0,                   // 数量

    var coinType: String? = null           // 币种类型
)
