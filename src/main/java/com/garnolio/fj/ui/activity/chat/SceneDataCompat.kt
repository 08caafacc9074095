package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.data.model.remote.scene.SceneData
import com.garnolio.fj.data.model.remote.square.Chats
import com.garnolio.fj.data.model.remote.square.MultiSceneData
import java.io.Serializable

/**
 * The "SceneData" extra of the scene chats arrives as a plaza MultiSceneData (SquareFragment) or as
 * a scene-list SceneData (SceneListActivity); both are read as MultiSceneData. Anything else,
 * including a missing extra, gives null.
 */
internal fun multiSceneDataOf(extra: Serializable?): MultiSceneData? = when (extra) {
    is MultiSceneData -> extra
    is SceneData -> MultiSceneData(
        id = extra.id?.toIntOrNull() ?: 0,
        sceneName = extra.sceneName,
        sceneDescription = extra.sceneDescription,
        sceneBg = extra.sceneBg,
        hot = extra.hot,
        behaviorRules = extra.behaviorRules,
        continueChatPopup = extra.continueChatPopup,
        sceneIcon = extra.sceneIcon,
        sceneType = extra.sceneType,
        createTime = extra.createTime,
        chats = extra.chats.filterNotNull().map {
            Chats(
                chatId = it.chatId.toString(),
                aiId = it.aiId,
                aiName = it.aiName,
                avatar = it.avatar,
                prompt = it.prompt,
                introduction = it.introduction
            )
        }
    )
    else -> null
}
