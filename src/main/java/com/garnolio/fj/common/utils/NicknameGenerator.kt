/*
 * Turns a string of digits into a repeatable nickname of random Chinese characters, sometimes with
 * one decoration symbol added. The Random is seeded from the input's hashCode, so the same ID
 * always gives the same name. The output only stays the same while the character lists and the
 * order of random calls do not change.
 */
package com.garnolio.fj.common.utils

import kotlin.random.Random

object NicknameGenerator {
    // 预置常用中文字符
    private val NAME_CHARS = listOf(
        "星", "夜", "风", "雾", "凉", "浅", "墨", "辞", "屿", "寻", "梦", "尘", "月", "歌", "悠",
        "诺", "希", "澈", "羽", "凌", "沐", "言", "熙", "冉", "洛", "芊", "帆", "曜", "岚", "柒",
        "辰", "然", "安", "忆", "初", "柔", "晚", "念", "惜", "韵", "夏", "秋", "冬", "春", "云",
        "雪", "霜", "雨", "晴", "汐", "染", "陌", "凉", "逸", "诗", "语", "凝", "萱", "菲", "茉",
        "樱", "桃", "杏", "梨", "竹", "兰", "梅", "菊", "荷", "莲", "瑾", "瑜", "瑶", "琼", "琳",
        "琅", "珂", "玥", "珊", "瑚", "宸", "泽", "瀚", "洋", "浩", "涵", "清", "澜", "淇", "沐",
        "煜", "炫", "熠", "烁", "灿", "炜", "燃", "煦", "熙", "曦", "瑾", "宸", "泽", "翊", "宥",
        "琛", "骐", "骞", "睿", "博", "哲", "智", "涵", "语", "晨", "霖", "枫", "皓", "冉", "绍",
        "坤", "峻", "崇", "涛", "瑞", "锋", "钧", "钢", "铂", "铎", "骁", "骏", "驰", "骋", "翰",
        "霖", "霏", "霓", "霖", "霜", "霄", "霆", "震", "雷", "电", "雾", "霭", "霁", "虹", "雯",
        "霏", "霖", "霜", "雪", "露", "霞", "曦", "曜", "晟", "晔", "晗", "晞", "晟", "晢", "晧",
        "晨", "晴", "朗", "澈", "清", "淳", "涵", "温", "柔", "雅", "致", "静", "安", "宁", "康",
        "泰", "祥", "福", "瑞", "禧", "禄", "寿", "嘉", "悦", "乐", "欣", "怡", "惠", "慈", "仁",
        "善", "贤", "淑", "婉", "娴"
    )

    // 可选的装饰符号
    private val DECORATIONS = listOf(
        "°", "·", "゛", "ゝ", "ゞ", "ヾ", "_", "~", "•", "✧", "⋆", "♡", "゜", "〆", "ゾ", "シ",
        "氵", "丿", "乀", "⋆"
    )

    /**
     * Throws IllegalArgumentException from require when the input is empty or has a non-digit
     * character; Char.isDigit also accepts non-ASCII Unicode digits.
     */
    fun generateNickname(digitId: String): String {
        AppLogger.w("NicknameGenerator","digitId:" + digitId)
        require(digitId.isNotEmpty() && digitId.all { it.isDigit() }) {
            "必须输入纯数字，且不能为空"
        }

        // 确保每次都能输出相同结果
        val random = Random(digitId.hashCode())

        // 决定名字长度（2-6个字）
        val nameLength = when((digitId.length % 5) + 2) {
            // (length % 5) + 2 always falls in 2..6, so the else branch only catches 6; for
            // example, "12345" gives 0 + 2 = 2 characters and a 9-digit ID gives 4 + 2 = 6.
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            else -> 6
        }

        // 生成基础昵称
        val baseName = buildString {
            // NAME_CHARS lists some characters more than once, such as 凉 and 霖, so those are
            // picked more often than the others.
            repeat(nameLength) {
                append(NAME_CHARS.random(random))
            }
        }

        // 随机添加装饰符号，位置在前或在后
        val withDecoration = if (random.nextBoolean()) {
            // The first nextBoolean decides whether a symbol is added at all and the second
            // decides prefix or suffix. Adding or reordering random calls changes the nickname of
            // every existing ID.
            val decoration = DECORATIONS.random(random)
            if (random.nextBoolean()) "$decoration$baseName" else "$baseName$decoration"
        } else {
            baseName
        }

        return withDecoration
    }
}
