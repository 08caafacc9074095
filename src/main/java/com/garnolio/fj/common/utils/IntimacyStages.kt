package com.garnolio.fj.common.utils

import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.model.remote.chat.IntimacyConfigData
import com.garnolio.fj.data.model.remote.chat.StagesData

/**
 * 亲密度配置工具类
 * 通过stages列表配置决定用户处于哪个阶段
 *
 * Callers reach it both as `IntimacyStages.getStageIndex(...)` and, Java style, as
 * `IntimacyStages.INSTANCE.getStageIndex(...)`; [INSTANCE] is this object for the latter.
 */
object IntimacyStages {

    /** This object, for callers written as `IntimacyStages.INSTANCE.…`. */
    val INSTANCE: IntimacyStages
        @JvmName("instanceRef") get() = this

    /**
     * 获取亲密度配置
     */
    fun getIntimacyConfig(): IntimacyConfigData? {
        return AppDataManager.getIntimacyConfigData()
    }

    /**
     * 获取当前亲密度所在的阶段（从0开始计数）
     *
     * @param intimacy 用户当前亲密度
     * @return 当前所在阶段的索引（0表示第一阶段），如果配置为空返回0
     */
    fun getStageIndex(intimacy: Int): Int {
        // getSortedStages returns null when there is no config, no stages, or no stage with a
        // threshold. All of these count as stage 0.
        val sortedStages = getSortedStages() ?: return 0
        // The sorted list is non-empty and holds only stages with a threshold, so index 0 is the
        // lowest threshold.
        val firstThreshold = sortedStages[0].threshold ?: return 0

        // 确定当前阶段
        // 规则：找到最后一个满足条件的阶段，即intimacy >= threshold[i] && intimacy < threshold[i+1]
        // 如果是最后一个阶段，则intimacy >= threshold[last]即可
        if (intimacy < firstThreshold) {
            // Below the lowest threshold the user still counts as stage 0. Without this check
            // findStageIndex would return the last index.
            return 0
        }

        // With thresholds [0, 100, 300]: intimacy 150 gives 1, and intimacy 300 or more gives 2.
        return findStageIndex(intimacy, sortedStages)
    }

    /**
     * 获取排序后的阶段列表
     */
    fun getSortedStages(): List<StagesData>? {
        val config = getIntimacyConfig() ?: return null

        // Gson may leave the list null when the key is absent from cached JSON.
        val stages: List<StagesData>? = config.stages
        if (stages.isNullOrEmpty()) {
            return null
        }

        // 过滤掉threshold为空的阶段
        val validStages = stages.filter { it.threshold != null }

        if (validStages.isEmpty()) {
            return null
        }

        // 按threshold升序排序
        return validStages.sortedWith { a, b ->
            compareValues(a.threshold ?: Int.MAX_VALUE, b.threshold ?: Int.MAX_VALUE)
        }
    }

    fun getStageAt(index: Int): StagesData? {
        val sortedStages = getSortedStages() ?: return null
        // Returns null for a negative or out-of-range index.
        return sortedStages.getOrNull(index)
    }

    fun getNextStage(intimacy: Int): StagesData? {
        AppLogger.log("IntimacyConfigUtil", "getNextStage111")

        val sortedStages = getSortedStages() ?: return null

        AppLogger.log("IntimacyConfigUtil", "getNextStage222")
        val firstThreshold = sortedStages[0].threshold ?: return null

        AppLogger.log("IntimacyConfigUtil", "getNextStage333")
        // 如果当前亲密度低于第一个阶段的阈值，返回第一个阶段
        if (intimacy < firstThreshold) {
            // Below the first threshold, the first stage is the one to reach next.
            return sortedStages[0]
        }

        AppLogger.log("IntimacyConfigUtil", "getNextStage444")
        // 找到当前所在阶段
        val currentIndex = findStageIndex(intimacy, sortedStages)

        AppLogger.log("IntimacyConfigUtil", "getNextStage555")
        // 返回下一个阶段
        if (currentIndex + 1 < sortedStages.size) {
            return sortedStages[currentIndex + 1]
        }

        // 如果已经是最后一个阶段，返回最后一个阶段
        return sortedStages[sortedStages.size - 1]
    }

    fun getPointsToNextStage(intimacy: Int): Int? {
        val nextStage = getNextStage(intimacy) ?: return null
        val nextThreshold = nextStage.threshold ?: return null
        // With thresholds [0, 100, 300]: intimacy 150 gives 150. At the last stage, intimacy 350
        // gives -50.
        return nextThreshold - intimacy
    }

    /**
     * 找到当前亲密度所在的阶段索引
     * 如果threshold[i] <= intimacy < threshold[i+1]，则使用阶段i
     */
    fun findStageIndex(intimacy: Int, stages: List<StagesData>): Int {
        // 找到当前亲密度所在的阶段索引
        for (i in stages.indices) {
            val currentThreshold = stages[i].threshold ?: continue

            // 获取下一个阈值
            if (i < stages.lastIndex) {
                val nextThreshold = stages[i + 1].threshold ?: continue

                // 如果intimacy < nextThreshold，则使用阶段i
                if (intimacy >= currentThreshold && intimacy < nextThreshold) {
                    return i
                }
            }
        }

        // 如果没找到（说明intimacy >= 最后一个阶段的阈值），返回最后一个阶段
        return stages.lastIndex
    }

    /**
     * 获取当前亲密度对应的阶段数据信息
     *
     * @param intimacy 用户当前亲密度
     * @return 当前阶段的StagesData，如果配置为空返回null
     */
    fun getCurrentStage(intimacy: Int): StagesData? {
        // This repeats the scan in findStageIndex, so the two must keep the same boundaries.
        val sortedStages = getSortedStages() ?: return null
        val firstThreshold = sortedStages[0].threshold ?: return null
        if (intimacy < firstThreshold) {
            return sortedStages[0]
        }

        // 找到当前阶段并返回对应的阶段数据
        for (i in sortedStages.indices) {
            val currentThreshold = sortedStages[i].threshold ?: continue
            if (i < sortedStages.lastIndex) {
                val nextThreshold = sortedStages[i + 1].threshold ?: continue
                if (intimacy >= currentThreshold && intimacy < nextThreshold) {
                    return sortedStages[i]
                }
            }
        }

        // 这是最后一个阶段
        return sortedStages[sortedStages.size - 1]
    }
}
