/*
 * Maps a user's intimacy score onto the stage list of the intimacy config held by AppDataManager.
 * Every lookup first calls getSortedStages, which rebuilds the list on each call: stages without a
 * threshold are dropped and the rest are sorted by ascending threshold, so every index refers to
 * that filtered list. Stage i covers the half-open range from its threshold up to the next one.
 * Scores below the first threshold fall to the first stage, and scores at or above the last
 * threshold fall to the last stage. A missing or empty config yields 0 or null.
 */
package com.garnolio.fj.common.utils;

import com.garnolio.fj.config.AppDataManager;
import com.garnolio.fj.data.model.remote.chat.IntimacyConfigData;
import com.garnolio.fj.data.model.remote.chat.StagesData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 亲密度配置工具类
 * 通过stages列表配置决定用户处于哪个阶段
 */
public final class IntimacyStages {

    @NotNull
    public static final IntimacyStages INSTANCE = new IntimacyStages();

    /**
     * 获取亲密度配置
     */
    public final IntimacyConfigData getIntimacyConfig() {
        // Fetched on every call and never cached here, so each lookup sees whatever config
        // AppDataManager currently holds.
        return AppDataManager.INSTANCE.getIntimacyConfigData();

    }

    /**
     * 获取当前亲密度所在的阶段（从0开始计数）
     *
     * @param intimacy 用户当前亲密度
     * @return 当前所在阶段的索引（0表示第一阶段），如果配置为空返回0
     */
    public final int getStageIndex(int intimacy) {
        List<StagesData> sortedStages = getSortedStages();
        if (sortedStages == null) {
            return 0;
        }
        Integer firstThreshold = sortedStages.get(0).getThreshold();
        if (firstThreshold == null) {
            return 0;
        }

        // 确定当前阶段
        // 规则：找到最后一个满足条件的阶段，即intimacy >= threshold[i] && intimacy < threshold[i+1]
        // 如果是最后一个阶段，则intimacy >= threshold[last]即可
        if (intimacy < firstThreshold) {
            // A score below the first threshold shares index 0 with the first stage itself; for
            // example, thresholds 10, 50, 100 and intimacy 5 give 0.
            return 0;
        }

        // With thresholds 10, 50, 100, intimacy 60 gives 1, and both 100 and 500 give 2.
        int currentStageIndex = findStageIndex(intimacy, sortedStages);

        return currentStageIndex;
    }

    /**
     * 获取排序后的阶段列表
     */
    public final List<StagesData> getSortedStages() {
        IntimacyConfigData config = getIntimacyConfig();
        // Null here and in the checks below means no usable config: none loaded, no stages, or no
        // stage with a threshold.
        if (config == null) {
            return null;
        }

        List<StagesData> stages = config.getStages();
        if (stages == null || stages.isEmpty()) {
            return null;
        }

        // 过滤掉threshold为空的阶段
        List<StagesData> validStages = new ArrayList<>();
        for (StagesData stage : stages) {
            if (stage.getThreshold() != null) {
                validStages.add(stage);
            }
        }

        if (validStages.isEmpty()) {
            return null;
        }

        // 按threshold升序排序
        return CollectionsKt.sortedWith(validStages, new Comparator() {
            @Override
            public final int compare(Object a, Object b) {
                Integer thresholdA = ((StagesData) a).getThreshold();
                int valueA = thresholdA != null ? thresholdA : Integer.MAX_VALUE;
                Integer thresholdB = ((StagesData) b).getThreshold();
                int valueB = thresholdB != null ? thresholdB : Integer.MAX_VALUE;
                return ComparisonsKt.compareValues(valueA, valueB);
            }
        });
    }

    @Nullable
    public final StagesData getStageAt(int index) {
        List<StagesData> sortedStages = getSortedStages();
        if (sortedStages == null) return null;
        // getOrNull returns null for any index outside the list, including a negative one.
        return CollectionsKt.getOrNull(sortedStages, index);
    }

    @Nullable
    public final StagesData getNextStage(int intimacy) {
        AppLogger.INSTANCE.log("IntimacyConfigUtil", "getNextStage111");

        List<StagesData> sortedStages = getSortedStages();
        if (sortedStages == null) {
            return null;
        }

        AppLogger.INSTANCE.log("IntimacyConfigUtil", "getNextStage222");
        Integer firstThreshold = sortedStages.get(0).getThreshold();
        if (firstThreshold == null) {
            return null;
        }

        AppLogger.INSTANCE.log("IntimacyConfigUtil", "getNextStage333");
        // 如果当前亲密度低于第一个阶段的阈值，返回第一个阶段
        if (intimacy < firstThreshold) {
            // Below the first threshold, the first stage is the one still to be reached.
            return sortedStages.get(0);
        }

        AppLogger.INSTANCE.log("IntimacyConfigUtil", "getNextStage444");
        // 找到当前所在阶段
        int currentIndex = findStageIndex(intimacy, sortedStages);

        AppLogger.INSTANCE.log("IntimacyConfigUtil", "getNextStage555");
        // 返回下一个阶段
        if (currentIndex + 1 < sortedStages.size()) {
            return sortedStages.get(currentIndex + 1);
        }

        // 如果已经是最后一个阶段，返回最后一个阶段
        return sortedStages.get(sortedStages.size() - 1);
    }

    @Nullable
    public final Integer getPointsToNextStage(int intimacy) {
        StagesData nextStage = getNextStage(intimacy);
        if (nextStage == null) return null;
        Integer nextThreshold = nextStage.getThreshold();
        if (nextThreshold == null) return null;
        // With thresholds 10, 50, 100, intimacy 60 gives 40 and intimacy 5 gives 5. Intimacy 120
        // gives -20, because the last stage is returned as its own next stage.
        return nextThreshold - intimacy;
    }


    /**
     * 找到当前亲密度所在的阶段索引
     * 如果threshold[i] <= intimacy < threshold[i+1]，则使用阶段i
     */
    public final int findStageIndex(int intimacy, List<StagesData> stages) {
        // 找到当前亲密度所在的阶段索引
        for (int i = 0; i < stages.size(); i++) {
            // Expects stages sorted by ascending threshold, as getSortedStages returns them. The
            // last stage is never matched inside the loop and is reached only by the fallthrough
            // below.
            Integer currentThreshold = stages.get(i).getThreshold();
            if (currentThreshold == null) {
                continue;
            }

            // 获取下一个阈值
            if (i < CollectionsKt.getLastIndex(stages)) {
                Integer nextThreshold = stages.get(i + 1).getThreshold();
                if (nextThreshold == null) {
                    continue;
                }

                // 如果intimacy < nextThreshold，则使用阶段i
                if (intimacy >= currentThreshold && intimacy < nextThreshold) {
                    // With equal thresholds the later stage wins: for thresholds 10, 10, 50 and
                    // intimacy 10, index 0 fails intimacy < 10 and index 1 matches.
                    return i;
                }
            }
        }

        // 如果没找到（说明intimacy >= 最后一个阶段的阈值），返回最后一个阶段
        return CollectionsKt.getLastIndex(stages);
    }

    /**
     * 获取当前亲密度对应的阶段数据信息
     *
     * @param intimacy 用户当前亲密度
     * @return 当前阶段的StagesData，如果配置为空返回null
     */
    @Nullable
    public final StagesData getCurrentStage(int intimacy) {
        // Repeats the findStageIndex search inline but returns the stage itself, so both must be
        // changed together to stay consistent.
        List<StagesData> sortedStages = getSortedStages();
        if (sortedStages == null) {
            return null;
        }
        Integer firstThreshold = sortedStages.get(0).getThreshold();
        if (firstThreshold == null) {
            return null;
        }
        if (intimacy < firstThreshold) {
            return sortedStages.get(0);
        }

        // 找到当前阶段并返回对应的阶段数据
        for (int i = 0; i < sortedStages.size(); i++) {
            Integer currentThreshold = sortedStages.get(i).getThreshold();
            if (currentThreshold == null) {
                continue;
            }
            if (i < CollectionsKt.getLastIndex(sortedStages)) {
                Integer nextThreshold = sortedStages.get(i + 1).getThreshold();
                if (nextThreshold == null) {
                    continue;
                }
                if (intimacy >= currentThreshold && intimacy < nextThreshold) {
                    return sortedStages.get(i);
                }
            }
        }

        // 这是最后一个阶段
        return sortedStages.get(sortedStages.size() - 1);
    }
}
