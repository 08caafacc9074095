/*
 * Holds the third-party SDK disclosure list, the consent texts shown to users and a stored consent
 * flag. SDK_INFOS is built once when the object initializes, and each entry's collection-method
 * text embeds getChannelConfigNotice(), which reads CURRENT_CHANNEL. The texts are therefore fixed
 * for the life of the process. getSdkInfosForChannel() filters that list by channel and feeds both
 * buildSdkList() and getSdkCount(), while the policy text splices in getControllerNotice().
 * recordConsent, revokeConsent and hasConsent share CONSENT_GRANTED_KEY through
 * SharedPrefsUtils.instance.
 */
package app.consent

import android.content.Context
import com.garnolio.fj.common.utils.SharedPrefsUtils

/**
 * 第三方 SDK 信息收集说明。
 *
 * 字段语义：name 组件名；company 归属公司；purpose 使用目的；
 * collected 收集信息；method 收集方式；frequency 收集频率；
 * platform 广告聚合通道归属（null/空=通用，taku/gromore=对应聚合）。
 */
object PrivacyNotice {

    /**
     * Preference key for the consent flag. recordConsent sets it to true, revokeConsent sets it to
     * false, and hasConsent reads it with false as the default.
     */
    const val CONSENT_GRANTED_KEY = "sdk_consent_granted"
    /**
     * The channel checks in getControllerNotice and getChannelConfigNotice, and the SDK_INFOS
     * platform values, all use literal text equal to these two constants. Changing either value
     * means changing those literals as well.
     */
    const val CHANNEL_TAKU = "taku"
    /**
     * Written only by recordConsent. revokeConsent leaves it alone, so a timestamp from an earlier
     * consent can remain after the flag is revoked.
     */
    const val CONSENT_TIME_KEY = "sdk_consent_time"
    const val CHANNEL_GROMORE = "gromore"

    /** 当前广告聚合通道："taku" 或 "gromore" */
    @JvmField
    val CURRENT_CHANNEL: String = "taku"

    /** 第三方 SDK 清单，按 platform 与当前通道过滤后展示 */
    @JvmField
    val SDK_INFOS = listOf(
        SdkInfo("TopOn(AnyThink) 聚合广告 SDK", "AdMaster / 上海夏逸", "广告聚合竞价与分发",
                "设备标识符(OAID/Android ID)、IP 地址、设备型号与系统信息、网络信息",
                "SDK 自动采集；${getChannelConfigNotice()}", "仅在广告请求与竞价时；同意前与冷启动阶段不自启动、不采集", "taku"),

        SdkInfo("穿山甲 / Pangle SDK", "北京巨量引擎(字节跳动)", "广告投放、广告反作弊",
                "设备标识符(OAID/Android ID)、IP 地址、网络与设备信息", "SDK 自动采集；${getChannelConfigNotice()}",
                "开屏/激励视频/插屏/信息流/Banner 广告请求时，后台不采集", null),

        SdkInfo("优量汇(GDT) SDK", "深圳市腾讯计算机系统", "广告投放",
                "设备标识符(OAID/Android ID)、IP 地址、网络信息", "SDK 自动采集；${getChannelConfigNotice()}",
                "广告请求时，后台不采集", null),

        SdkInfo("百度移动广告联盟 SDK", "北京百度网讯科技", "广告投放",
                "设备标识符(OAID/Android ID)、IP 地址、设备与网络信息", "SDK 自动采集；${getChannelConfigNotice()}",
                "广告请求时", null),

        SdkInfo("快手联盟 SDK", "北京快手科技", "广告投放",
                "设备标识符(OAID/Android ID)、IP 地址、网络与设备信息", "SDK 自动采集；${getChannelConfigNotice()}",
                "广告请求时", null),

        SdkInfo("Sigmob(Windmill) SDK", "北京静米互联科技", "广告投放",
                "设备标识符(OAID/Android ID)、IP 地址、设备与网络信息", "SDK 自动采集；${getChannelConfigNotice()}",
                "广告请求时", "gromore"),

        SdkInfo("酷盈 ADX SDK（Taku 聚合适配器）", "上海智推时代 / 酷盈网络", "广告聚合竞价与分发",
                "设备标识符(OAID/Android ID)、IP 地址、设备与网络信息",
                "SDK 自动采集；其自启动组件已在应用清单中禁用，仅在 Taku 下发该渠道广告请求时初始化；" +
                    getChannelConfigNotice(),
                "广告请求时", "taku"),

        SdkInfo("MobRain（Taku 聚合适配器）", "广州汇量信息科技", "广告投放与聚合竞价",
                "设备标识符(OAID/Android ID)、IP 地址、设备与网络信息", "SDK 自动采集；${getChannelConfigNotice()}",
                "广告请求时", "taku"),

        SdkInfo("数美(SmAntiFraud) SDK", "北京数美时代科技", "设备风险识别与反欺诈",
                "设备型号与系统信息、网络信息、IP 地址、风控设备指纹（BoxID）",
                "SDK 自动采集；本应用已通过其 notCollect 配置项（adid/drmId/props_sn/ssid/bssid/" +
                    "wifiip/oaid/xpApp/virtualUid/input/hookJava/sysEnv）关闭 Android ID、DRM 标识、设备" +
                    "序列号、Wi-Fi 相关信息与 OAID 的自行读取通道，并关闭其多开/虚拟环境、输入法列表、" +
                    "运行环境等应用枚举类检测项，设备指纹仅基于设备型号、网络信息等非唯一信息生成",
                "初始化及风控校验时", null),

        SdkInfo("友盟组件化基础库(com.umeng.commonsdk)", "友盟同欣(北京)科技", "为统计 SDK 提供初始化、设备去重、UMID/设备指纹生成、渠道与广告归因基础能力",
                "设备型号与系统信息、网络状态、Android ID、OAID、GAID(Google 广告标识符, AAID)、应用集成与运行状态",
                "SDK 自动采集；GAID 经 Google Play 服务广告接口(com.google.android.gms.ads.identifier.AdvertisingIdClient)尝试读取；本应用未声明 Google 广告标识符权限(com.google.android.gms.permission.AD_ID)，在 Android 12+ 及无 Google 服务的机型上均不会取得该标识；您可在系统「Google 设置 — 广告」中重置或停用该标识",
                "仅在您同意后应用冷启动初始化时读取 1 次并本地缓存，不重复读取、不在后台采集", null),

        SdkInfo("友盟+ 移动统计 SDK(com.umeng.analytics)", "友盟同欣(北京)科技", "应用使用行为统计、崩溃与异常分析、渠道效果分析",
                "设备型号与系统信息、屏幕分辨率、网络信息、IP 地址、Android ID、OAID、GAID(经由上述友盟组件化基础库获取)、应用使用日志",
                "SDK 自动采集", "启动/页面访问/事件触发时记录、本地缓存后合并上报 1 次；崩溃时采集日志；不做秒级轮询", null),

        SdkInfo("移动智能终端补充设备标识(MDID/OAID)", "移动安全联盟", "获取可重置的 OAID 用于替代不可重置的唯一设备标识",
                "OAID、设备制造商与型号",
                "SDK 自动采集；为读取厂商标识服务，会按白名单查询设备厂商标识服务包名与内容提供者的安装/可用状态（仅判断是否存在，不枚举、不上传全量应用列表）",
                "应用启动获取设备标识时 1 次并本地缓存，缓存有效期内不再查询", null),

        SdkInfo("阿里云设备 / 号码认证 SDK", "阿里云计算", "一键登录与设备认证",
                "设备与网络信息、IP 地址、设备标识符(Android ID/OAID)",
                "SDK 自动采集；仅在您点击一键登录时初始化并采集，用于运营商本机号码校验与设备认证",
                "使用登录/认证功能时", null),

        SdkInfo("微信 OpenSDK", "深圳市腾讯计算机系统", "微信登录、分享与支付",
                "网络信息、设备信息", "SDK 自动采集", "使用微信登录/分享/支付时", null),

        SdkInfo("抖音开放 SDK / 抖音支付 SDK", "北京微播视界科技 / 北京字节跳动科技", "抖音登录、分享与支付",
                "网络信息、设备信息", "SDK 自动采集", "使用抖音登录/分享/支付时", null),

        SdkInfo("支付宝 SDK", "蚂蚁科技集团", "支付结算", "网络信息、设备信息",
                "SDK 自动采集；为判断支付宝客户端是否已安装以正确唤起收银台，会查询其固定包名安装状态",
                "使用支付宝支付时", null),

        SdkInfo("网页广告 SDK(webadsdk / webutil2)", "网页广告服务商", "网页广告展示与加载",
                "设备标识符(Android ID)、网络信息、设备与系统信息",
                "SDK 自动采集；该 SDK 未对外提供可关闭设备标识读取的隐私配置接口，因此其会在您同意隐私政策后的初始化及广告页面加载时读取 Android ID 用于设备去重与反作弊；本应用已移除 Wi-Fi 状态、位置与应用列表全量查询权限并接管包可见性，其无法取得设备 MAC 地址与全量应用安装列表",
                "同意后初始化及广告页面展示、刷新时；后台不采集", null)
    )

    /** 记录已同意标志与同意时间 */
    @JvmStatic
    fun recordConsent(context: Context) {
        // The flag is stored before the epoch-millisecond timestamp. Calling this again keeps the
        // flag true and overwrites the timestamp with the newer time.
        val sp = SharedPrefsUtils.instance
        sp.putBoolean2(context, CONSENT_GRANTED_KEY, true) // 已同意标志
        sp.putLong2(context, CONSENT_TIME_KEY, System.currentTimeMillis()) // 同意时间戳
    }

    /** 撤回用户隐私同意 */
    @JvmStatic
    fun revokeConsent(context: Context) {
        // Only the flag is reset. hasConsent then returns false, while CONSENT_TIME_KEY keeps its
        // last value.
        SharedPrefsUtils.instance.putBoolean2(context, CONSENT_GRANTED_KEY, false)
    }

    /** 判断用户是否已同意隐私政策 */
    @JvmStatic
    fun hasConsent(context: Context): Boolean =
        SharedPrefsUtils.instance.getBoolean2(context, CONSENT_GRANTED_KEY, false)

    /** 构建隐私条款完整正文 */
    @JvmStatic
    fun buildPolicyText(detailed: Boolean): String {
        // Builds seven numbered sections. Sections 1 to 6 end with a newline and section 7 does
        // not, so the non-detailed text has no trailing line break.
        val sb = StringBuilder()

        // 设备标识符
        sb.append("1. 设备标识符（Android ID / OAID / UMID / 设备指纹）：\n")
        sb.append("    收集目的：为您创建并识别匿名账号、维持登录状态、账号安全风控、广告投放归因与统计去重；\n")
        sb.append("    收集方式：本应用通过系统接口 Settings.Secure.getString(ANDROID_ID) 读取 Android ID；")
        sb.append("OAID 由标识服务 SDK 经设备厂商移动服务接口读取；UMID/设备指纹由统计与风控 SDK 生成。")
        sb.append("除本应用外，友盟统计与组件化基础库、网页广告 SDK 会在其初始化时自行读取 Android ID；")
        sb.append("广告类 SDK 在广告请求时也可能读取该标识，本应用已通过其隐私配置接口（数美 notCollect、")
        // This channel-dependent fragment sits in the middle of a sentence. If
        // getControllerNotice's wording changes, it must still read correctly between these
        // surrounding literals.
        sb.append(getControllerNotice())
        sb.append("关闭可关闭的读取通道，但不排除个别广告平台内核仍会读取；\n")
        sb.append("    收集范围：仅上述匿名标识字符串本身，不关联您的手机号等可直接识别身份的信息；\n")
        sb.append("    收集频率：本应用仅在您点击「同意并使用」后的应用冷启动初始化阶段读取 1 次并本地与进程内")
        sb.append("缓存，后续网络请求与广告请求均复用缓存值、不再调用系统接口；不在后台、静默状态读取。\n")

        // GAID
        sb.append("2. GAID（Google 广告标识符，AAID）：\n")
        sb.append("    收集目的：由友盟组件化基础库读取，用于设备去重、渠道与广告归因，")
        sb.append("以可重置的广告标识替代不可变更的设备标识；\n")
        sb.append("    收集方式：经 Google Play 服务广告接口（com.google.android.gms.ads.identifier）尝试读取；")
        sb.append("本应用未在应用清单中声明 Google 广告标识符权限（com.google.android.gms.permission.AD_ID），")
        sb.append("因此在 Android 12 及以上机型与无 Google 服务的机型上均不会取得该标识；\n")
        sb.append("    收集范围：仅 GAID 标识字符串本身，不关联个人身份；")
        sb.append("您可在系统「Google 设置 — 广告」中重置或停用该标识，停用后无法再获取；\n")
        sb.append("    收集频率：仅在您同意后应用冷启动初始化时读取 1 次并本地缓存，不重复读取、不在后台采集。\n")

        // MAC 地址
        sb.append("3. 设备 MAC 地址：\n")
        sb.append("    收集目的：广告类 SDK 在构建广告请求参数时会读取本机网络硬件地址，用于其内部设备去重与反作弊；")
        sb.append("本应用自身不提供任何依赖 MAC 地址的功能，广告反作弊与地域定向改用 IP 与可重置设备标识；\n")
        sb.append("    收集方式：该读取由广告类 SDK 内核自行发起（WifiInfo.getMacAddress、")
        sb.append("NetworkInterface.getHardwareAddress 等系统接口）；本应用已从应用清单中移除 Wi-Fi 状态与变更")
        sb.append("（ACCESS_WIFI_STATE/CHANGE_WIFI_STATE）、电话状态与位置等读取入口权限，并通过")
        // Uses the same channel-dependent fragment as section 1, here naming the interfaces used
        // to limit collection items.
        sb.append(getControllerNotice())
        sb.append("限制可关闭的采集项；统计与风控 SDK 也已关闭 Wi-Fi 相关")
        sb.append("信息（ssid/bssid/wifiip）的采集项；\n")
        sb.append("    收集范围：在上述权限与开关限制下，任何读取尝试仅能得到系统返回的固定占位值")
        sb.append(" 02:00:00:00:00:00，本应用不会取得、也不会将其上传至服务器；\n")
        sb.append("    收集频率：仅在您同意后广告请求参数构建时发生，静默与后台状态均不主动采集、不上报。\n")

        // 安装应用
        sb.append("4. 应用安装信息（按最小化白名单查询特定包名，不收集全量软件列表）：\n")
        sb.append("    收集目的：三类确有必要的场景——① 获取可重置的匿名设备标识 OAID 时，需确认设备厂商")
        sb.append("标识服务组件是否存在；② 您使用微信/支付宝/抖音支付或跳转浏览器、应用市场时，需判断对应")
        sb.append("客户端是否已安装以便正确唤起；③ 广告类 SDK 在竞价与落地页跳转时亦会查询目标应用是否存在；\n")
        sb.append("    收集方式：本应用已移除应用列表全量查询权限（QUERY_ALL_PACKAGES），并由宿主应用清单以 tools:node=\"replace\" 接管 Android 11+ 的包可见性声明，仅保留 OAID 厂商服务包名与内容提供者、已集成的支付客户端包名、浏览器与应用市场跳转能力，剔除了各广告 SDK 清单合并进来的上百个广告主包名白名单与全量启动器查询；本应用以指定包名方式查询安装状态，不监听应用安装、卸载、更新广播；\n")
        sb.append("    收集范围：仅上述固定包名的安装状态（是/否），不收集、不上传您的全量软件安装列表，也不读取列表中其他应用的名称等信息；各 SDK 即使调用全量已安装应用查询接口，也仅能取得上述白名单内的少数包名；\n")
        sb.append("    收集频率：仅在您触发获取设备标识或使用支付、跳转功能时查询，不周期性枚举、不后台上报。\n")

        // IP
        sb.append("5. IP 地址：随本应用与第三方 SDK 的网络请求，由网络层与服务器获取并记录，")
        sb.append("用于网络通信、安全风控与广告地域定向，不用于精确定位。\n")

        // 设备与网络信息
        sb.append("6. 设备与网络信息（型号、系统版本、运营商、网络类型）：用于兼容性适配、")
        sb.append("反作弊与统计。\n")

        // 应用使用日志
        sb.append("7. 应用使用日志：用于崩溃分析、运营统计与问题排查。")

        // 完整版补充权限说明
        if (detailed) {
            // Added only when detailed is true. The two leading newlines leave a blank line
            // between section 7 and this permission paragraph.
            sb.append("\n\n本应用及第三方 SDK 不收集通讯录、短信、通话记录、日历信息，")
            sb.append("也未申请对应权限；相机、麦克风、位置、Wi-Fi 状态、电话状态、应用列表全量查询等")
            sb.append("权限已从应用清单中移除。仅在您主动选图、保存图片或安装版本更新时，才会使用")
            sb.append("媒体图片读取（Android 13+ 为 READ_MEDIA_IMAGES，12 及以下为存储读取，已限定")
            sb.append(" maxSdkVersion=32）、存储写入（仅 Android 9 及以下）与安装未知应用三项权限，")
            sb.append("您均可拒绝，拒绝后仅对应功能不可用，不影响聊天核心功能。")
        }

        // No channel-dependent text appears here apart from the two getControllerNotice()
        // insertions.
        return sb.toString()
    }

    // 关键条目分层提醒
    @JvmStatic
    fun getKeyItemsNotice(): String {
        // Three highlighted items separated by newlines. The last item has no newline, so callers
        // get no trailing line break.
        val sb = StringBuilder()
        sb.append("【重点明示一 · 设备标识符（Android ID）】收集目的：创建识别匿名账号、维持登录、账号风控与广告归因去重。")
        sb.append("收集方式：同意后本应用经 Settings.Secure.getString(ANDROID_ID) 读取，友盟统计与广告类SDK 亦可能")
        sb.append("读取用于去重与反作弊。收集范围：仅匿名标识字符串，不关联手机号。收集频率：仅同意后冷启动读取 1 次")
        sb.append("并缓存，不在广告请求时重复读取、不在后台读取。\n")
        sb.append("【重点明示二 · 设备MAC地址】收集目的：广告类SDK 构建请求参数时读取本机网络硬件地址，用于设备去重与反作弊。")
        sb.append("收集方式：其调用 WifiInfo.getMacAddress 等系统网络接口；本应用已移除 Wi-Fi 状态、电话状态、位置等读取权限，")
        sb.append("并经各广告SDK 渠道级隐私配置接口限制该采集项。收集范围：受限后系统仅返回固定占位值 02:00:00:00:00:00，")
        sb.append("本应用不收集、不上传。收集频率：仅同意后广告请求时读取，静默与后台不采集。\n")
        sb.append("【重点明示三 · 应用安装信息（软件列表）】收集目的：获取 OAID 时确认厂商标识服务是否存在；")
        sb.append("唤起微信/支付宝/抖音支付或跳转浏览器、应用市场时判断客户端是否已安装；广告类SDK 竞价与跳转时查询目标应用。")
        sb.append("收集方式：本应用以指定包名查询安装状态；已移除 QUERY_ALL_PACKAGES，由清单白名单接管包可见性，")
        sb.append("并经上述配置关闭广告SDK 列表枚举项，其查询仅得白名单内少数包名。收集范围：仅固定包名的安装状态，")
        sb.append("不收集、不上传全量软件列表。收集频率：仅在触发上述功能时查询，不周期枚举、不后台上报。")
        return sb.toString()
    }

    // 后台静默状态提示
    @JvmStatic
    fun getBackgroundNotice(): String {
        // Four numbered points. Each point except the last ends with a newline, matching the
        // layout of the other notice builders.
        var sb: StringBuilder = StringBuilder()
        sb.append("1. 应用退至后台、屏幕锁定或进入静默状态时，本应用停止一切数据采集行为，")
        sb.append("已接入的第三方 SDK 亦不会在后台主动收集设备 MAC 地址、软件安装列表、设备标识符（含 GAID）；\n")
        sb.append("2. 本应用不使用前台服务或后台服务持续采集个人信息，不进行后台定位；\n")
        sb.append("3. 若您长时间未与本应用交互，SDK 不会因定时器而重复上传个人信息；下一次采集仅会在您重新打开应用并触发相应广告或功能场景时发生；\n")
        sb.append("4. 您可随时在“我的 — 设置 — 第三方SDK收集授权”中撤回同意，撤回后本应用会停用已开启的三方 SDK 自启动组件并停止通过第三方 SDK 处理您的上述个人信息，下次启动时重新征求您的同意。")
        return sb.toString()
    }

    /** 采集原则说明文案 */
    @JvmStatic
    fun getCollectionPrinciples(): String {
        // Builds a heading line followed by three numbered principles. Only the heading and the
        // first two principles end with a newline.
        val sb = StringBuilder()
        sb.append("第三方 SDK 采用「按需、低频」的方式收集个人信息：\n")
        sb.append("1. 广告类 SDK 仅在广告展示场景（开屏、激励视频、插屏、信息流、Banner）发起请求时采集，不缓存、不周期性地后台采集；其自启动组件已在应用清单中禁用，不会在应用冷启动阶段、进入广告场景前提前初始化；\n")
        sb.append("2. 统计 / 风控类 SDK 在应用启动及关键事件触发时采集，采集频率与用户操作次数相关，不做定时轮询；本应用读取的 Android ID 与友盟读取的 GAID 均仅在您同意后应用冷启动初始化时读取 1 次并缓存；\n")
        sb.append("3. 应用进入静默、锁屏或切至后台后，上述 SDK 停止主动采集个人信息，不会在后台周期性地读取设备 MAC 地址、软件安装列表、设备标识符（含 GAID）。")
        return sb.toString()
    }

    // 构建第三方 SDK 清单
    @JvmStatic
    fun buildSdkList(maxCount: Int): String {
        // Filtering runs again on every call and keeps SDK_INFOS order, so the numbering follows
        // declaration order among the entries that pass.
        val filtered = getSdkInfosForChannel()
        // A maxCount of zero or less means no limit; any other value is clamped to the list size.
        // With the current channel, 16 of the 17 entries pass the filter. maxCount 5 then gives 5
        // entries plus the truncation note, while 0 or 20 gives all 16 entries and no note.
        val count = if (maxCount <= 0) filtered.size else minOf(maxCount, filtered.size)
        val sb = StringBuilder()
        for (i in 0 until count) {
            val info = filtered[i]
            // Numbering is 1-based. Each entry takes five lines, and every one of those lines ends
            // with a newline.
            sb.append("${i + 1}. ${info.getDisplayName()}（${info.getVendor()}）\n")
            sb.append("    使用目的：${info.getUsagePurpose()}\n")
            sb.append("    收集信息：${info.getCollectedInfo()}\n")
            sb.append("    收集方式：${info.getCollectionMethod()}\n")
            sb.append("    收集频率：${info.getCollectionFrequency()}\n")
        }
        // 截断提示
        if (filtered.size > count) {
            // Reached only when maxCount cut the list short. The note ends without a newline.
            sb.append("（以上仅展示前 $count 个，完整清单请查看下方《第三方信息共享清单》）")
        }
        // trimEnd removes the final entry's newline when no note was added. An empty filtered list
        // yields an empty string.
        return sb.toString().trimEnd()
    }

    // 当前通道适用的 SDK 数量
    @JvmStatic
    fun getSdkCount(): Int = getSdkInfosForChannel().size

    /** 返回当前聚合通道用于关闭设备标识读取的隐私配置接口名称 */
    @JvmStatic
    fun getControllerNotice(): String {
        // Any CURRENT_CHANNEL value other than the CHANNEL_GROMORE text takes the second branch,
        // including a null. With the current value, the result names the aggregator's
        // deniedUploadDeviceInfo together with the per-network configuration interfaces.
        return if (CURRENT_CHANNEL == "gromore") "穿山甲/GroMore 的 TTCustomController"
        else "Taku 聚合SDK 的 deniedUploadDeviceInfo 与穿山甲/优量汇/百度/快手的渠道级隐私配置接口"
    }

    fun getChannelConfigNotice(): String {
        val sb = StringBuilder()
        // The channel selects one of two openings, and both are followed by the shared tail about
        // removed manifest permissions.
        if (CURRENT_CHANNEL == "gromore") {
            sb.append("本应用已通过穿山甲/GroMore 的 TTCustomController 将")
            sb.append(" isCanUseAndroidId/isCanUsePhoneState/isCanUseWifiState/isCanUseLocation/isCanUseWriteExternal")
            sb.append(" 全部置为 false，并向其下发空的 Android ID、IMEI、MAC 值；")
        } else {
            sb.append("本应用已通过 Taku 聚合SDK 的 deniedUploadDeviceInfo 关闭其上传")
            sb.append(" android_id/gaid/bld_serial 的通道，并已向穿山甲（TTCustomController，含关闭应用列表的")
            sb.append(" alist 开关）、优量汇（GDTATCustomController）、百度（BaiduATCustomController）、")
            sb.append("快手（KSATCustomController）逐个下发渠道级隐私配置，关闭其自行读取 Android ID、")
            sb.append("MAC、ICCID 与应用列表的通道；同时已在应用清单中禁用 Taku 聚合核心与酷盈 ADX 的自启动组件，")
            sb.append("仅在您进入真实广告场景时才显式初始化；")
        }
        // This tail ends without punctuation because each SDK_INFOS entry places the returned text
        // at the end of its method string.
        sb.append("同时本应用已从应用清单移除 ACCESS_WIFI_STATE/CHANGE_WIFI_STATE、READ_PHONE_STATE、位置与")
        sb.append(" QUERY_ALL_PACKAGES 权限，并由宿主清单接管 Android 11+ 的包可见性，故其在本应用内无法取得您的")
        sb.append("真实设备 MAC 地址与全量应用安装列表")
        return sb.toString()
    }

    /** 按 CURRENT_CHANNEL 过滤适用于当前渠道的SDK信息 */
    fun getSdkInfosForChannel(): List<SdkInfo> =
        SDK_INFOS.filter { it.getPlatformName().isNullOrEmpty() || it.getPlatformName() == CURRENT_CHANNEL }

    /**
     * SDK 信息节点。通过方法访问字段。
     * platform 为空表示通用，否则仅在与当前聚合通道相同时列出。
     */
    data class SdkInfo(
        private val name: String,
        private val company: String,
        private val purpose: String,
        private val collected: String,
        private val method: String,
        private val frequency: String,
        private val platform: String? = null
    ) {
        /**
         * The properties are private, so these accessors are the only way to read them from
         * outside. The generated equals, hashCode and copy still cover all seven fields, platform
         * included.
         */
        fun getDisplayName(): String = name
        fun getVendor(): String = company
        fun getUsagePurpose(): String = purpose
        fun getCollectedInfo(): String = collected
        fun getCollectionMethod(): String = method
        fun getCollectionFrequency(): String = frequency
        /**
         * A null or empty value marks the entry as common to every channel; any other value must
         * equal CURRENT_CHANNEL for getSdkInfosForChannel to keep it.
         */
        fun getPlatformName(): String? = platform
    }
}
