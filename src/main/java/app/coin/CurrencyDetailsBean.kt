package app.coin

/**
 * 币种明细记录的数据结构
 *
 * @param id 记录 ID / ID of the record
 * @param titleText 标题 / Title of the record
 * @param timeText 时间 / Time of the record
 * @param amountRaw 数量（正为收入，负为支出）/ Signed amount of the record
 * @param coinTypeText 币种类型 / The currency type of the record ("2" = gifted coins)
 */
data class CurrencyDetailsBean(
    val id: String? = null,                // 记录ID

    val titleText: String? = null,         // 标题

    val timeText: String? = null,          // 时间

    val amountRaw: Int = 0,                // 数量

    var coinTypeText: String? = null       // 币种类型
)
