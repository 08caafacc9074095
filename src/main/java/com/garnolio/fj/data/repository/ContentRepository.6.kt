package com.garnolio.fj.data.repository

import com.garnolio.fj.common.base.BaseRepository
import com.garnolio.fj.data.api.CharacterDetailRequest
import com.garnolio.fj.data.api.PrivateAlbumUnlockRequest
import com.garnolio.fj.data.api.UnlockRoleRelationRequest
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.chat.IdentitySaveData
import com.garnolio.fj.data.model.remote.member.PayEntranceMethodData
import com.garnolio.fj.data.model.remote.role.MomentsGetData

class ContentRepository : BaseRepository() {

    /**
     * 请求动态
     *
     * @param roleId 角色 id
     * @return MomentsGetData
     */
    suspend fun fetchMoments(roleId: String): MomentsGetData? {
        // A roleId that is not a plain decimal Int, such as "12a", blank, or beyond Int range, is
        // sent as 0 instead of failing here.
        val requestBody = CharacterDetailRequest(roleId.toIntOrNull() ?: 0)
        val result = handleResult(
            requestIO {
                getService.momentsGet(
                    requestBody
                )
            }
        )
        // Code, message and body are read from the same result. The return type is nullable, so
        // callers must handle null.
        return checkResponse(
            code = result.code(),
            message = result.message(),
            body = result.body()
        )
    }

    /**
     * 获取聊天模式解锁信息
     *
     * @param chatMode 聊天模式
     * @return ChatModeUnlockData
     */
    suspend fun fetchChatModeUnlock(chatMode: Int): ChatModeUnlockData? {
        // The chat mode is carried in the same request type that other calls use for a role id.
        val requestBody = CharacterDetailRequest(chatMode)
        val result = handleResult(
            requestIO {
                getService.chatModeGet(
                    requestBody
                )
            }
        )
        return checkResponse(
            code = result.code(),
            message = result.message(),
            body = result.body()
        )
    }

    /**
     * 获取支付方式列表
     *
     * @return List<PayEntranceMethodData>
     */
    suspend fun fetchPaymentMethods2(): List<PayEntranceMethodData>? {
        val result = handleResult(
            requestIO {
                // This call sends no request body.
                getService.getPaymentMethodV3()
            }
        )
        return checkResponse(
            code = result.code(),
            message = result.message(),
            body = result.body()
        )
    }

    /**
     * 身份增加接口
     *
     * @param roleId 角色 id
     * @param identityId 身份 id
     * @return IdentitySaveData
     */
    suspend fun unlockIdentityRelation(roleId: String, identityId: String): IdentitySaveData? {
        // The roleId falls back to 0 as in fetchMoments. The identityId stays a string and is not
        // parsed.
        val requestBody = UnlockRoleRelationRequest(
            roleId = roleId.toIntOrNull() ?: 0,
            identityId = identityId
        )
        val result = handleResult(
            requestIO {
                getService.identityUnlockRoleRelation(
                    requestBody
                )
            }
        )
        return checkResponse(
            code = result.code(),
            message = result.message(),
            body = result.body()
        )
    }

    /**
     * 身份私密图库解锁
     *
     * @param characterId 角色 id
     * @param momentId 私密图库 id
     * @param password 密码
     * @return Boolean
     */
    suspend fun unlockPrivateAlbum(characterId: String, momentId: Int, password: String): Boolean? {
        // The characterId falls back to 0 when not numeric. The momentId and password are passed
        // unchanged.
        val requestBody = PrivateAlbumUnlockRequest(
            characterId = characterId.toIntOrNull() ?: 0,
            momentId = momentId,
            password = password
        )
        val result = handleResult(
            requestIO {
                getService.privateAlbumUnlock(
                    requestBody
                )
            }
        )
        return checkResponse(
            code = result.code(),
            message = result.message(),
            body = result.body()
        )
    }

}
