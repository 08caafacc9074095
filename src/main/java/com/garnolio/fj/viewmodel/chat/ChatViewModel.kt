/*
 * Backs the chat screens: most public methods start one repository call through launchRequest,
 * store the returned value on a MutableLiveData of their own, and send any failure message to
 * errorState through a small handler. Streaming completion is the one multi-step flow: filtered
 * messages go to the streaming call on an IO thread, and a collector fills a shared text buffer
 * and two id holders. Once the stream ends, one record built from those holders is posted to two
 * LiveData. A second set of methods gives the same requests the names the screens call, so several
 * names can feed one LiveData. Ad-unlock gifts are remembered only in shared preferences, and a
 * given gift is only published on giftGiven, with no repository call.
 */
package com.garnolio.fj.viewmodel.chat

import androidx.lifecycle.MutableLiveData

import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.data.api.GiveGiftRequest
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.data.model.remote.chat.ChatModeUnlockData
import com.garnolio.fj.data.model.remote.chat.ChatRecordData
import com.garnolio.fj.data.model.remote.chat.ChatRoomData
import com.garnolio.fj.data.model.remote.chat.ChatTtsData
import com.garnolio.fj.data.model.remote.chat.DressChangeData
import com.garnolio.fj.data.model.remote.chat.IntimacyAddData
import com.garnolio.fj.data.model.remote.chat.IntimacyBoostByAdData
import com.garnolio.fj.data.model.remote.chat.MultiChatHistoryData
import com.garnolio.fj.data.model.remote.chat.MultiChatRoomData
import com.garnolio.fj.data.model.remote.chat.MultiChatSendData
import com.garnolio.fj.data.model.remote.chat.OpenVIPData
import com.garnolio.fj.data.model.remote.chat.VIPConfigData
import com.garnolio.fj.data.model.remote.harem.HaremCheckJoinData
import com.garnolio.fj.data.model.remote.harem.HaremExpandData
import com.garnolio.fj.data.model.remote.role.AlbumListData
import com.garnolio.fj.data.model.remote.role.CharacterDetailData
import com.garnolio.fj.data.model.remote.square.StoryChatHistoryData
import com.garnolio.fj.data.model.remote.square.StoryChatRoomData
import com.garnolio.fj.data.model.remote.system.GiftConfigData
import com.garnolio.fj.data.model.remote.user.AIHistoryData
import com.garnolio.fj.data.repository.AdRepository
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ChatRepository
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.SystemRepository
import com.garnolio.fj.data.repository.UserRepository
import com.garnolio.fj.data.repository.streamChatCompletions
import com.garnolio.fj.App
import com.garnolio.fj.common.utils.SharedPrefsUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * The request blocks store results through LiveData.value, which must be set on the main thread.
 * The completion result uses postValue instead, which any thread may call.
 */
class ChatViewModel : BaseViewModel() {
    /**
     * Each repository is built on first use. A screen that calls only, say, the multi chat methods
     * never creates the ad, user or behaviour repositories.
     */
    private val chatRepository by lazy { ChatRepository() }
    private val contentRepository by lazy { ContentRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }
    private val systemRepository by lazy { SystemRepository() }
    private val adRepository by lazy { AdRepository() }
    private val userRepository by lazy { UserRepository() }

    /**
     * Only the completion collector writes here: this view model is handed to it, and no method in
     * this class sets chatRecord itself.
     */
    val chatRecord = MutableLiveData<ChatRecordData>()
    /**
     * chatRecordResult and chatRecordSaved get the same ChatRecordData instance, posted one after
     * the other. A change made to it through one observer is seen through the other.
     */
    val chatRecordResult = MutableLiveData<ChatRecordData>()
    val chatRecordSaved = MutableLiveData<ChatRecordData>()
    /**
     * Shared by unlockAiAdDetail and its four alias names (addAdUnlockDetail, unlockChat,
     * trackContinue, requestChat). An observer gets one Boolean and cannot tell which name started
     * the request.
     */
    val adUnlockResult = MutableLiveData<Boolean>()
    val aiHistory = MutableLiveData<AIHistoryData>()
    /**
     * The behaviour call's String result is stored as it comes, so observers must allow null.
     */
    val behaviorResult = MutableLiveData<String?>()
    val aiDetails = MutableLiveData<AIDetailsData>()
    val exclusiveCallSaved = MutableLiveData<Boolean>()
    val chatRoom = MutableLiveData<ChatRoomData>()
    /**
     * Four names write here: addAiIntimacy, addIntimacy, recordReward and unlockWithReward. The
     * intimacyType argument is the only thing that tells the calls apart on the server side.
     */
    val intimacyAdd = MutableLiveData<IntimacyAddData>()
    val feedbackSubmitted = MutableLiveData<Boolean>()
    /**
     * Filled by loadAiVipGrades and by getOpenVip. The result of actually opening a VIP goes to
     * openVip instead.
     */
    val vipConfig = MutableLiveData<VIPConfigData>()
    val openVip = MutableLiveData<OpenVIPData>()
    val addMemberResult = MutableLiveData<Boolean>()
    val undoneIntimacy = MutableLiveData<IntimacyAddData>()
    /**
     * Three LiveData of the same type keep three outcomes apart: an unlock here, a save in
     * chatModeSaved, a plain load in chatModeGot. An observer of one never sees the others'
     * results.
     */
    val chatModeUnlock = MutableLiveData<ChatModeUnlockData>()
    val chatModeSaved = MutableLiveData<ChatModeUnlockData>()
    val chatModeGot = MutableLiveData<ChatModeUnlockData>()
    val albumList = MutableLiveData<List<AlbumListData>>()
    val dressUnlockResult = MutableLiveData<Boolean>()
    val dressSaveResult = MutableLiveData<Boolean>()
    val dressChange = MutableLiveData<DressChangeData>()
    val intimacyBoost = MutableLiveData<IntimacyBoostByAdData>()
    val haremJoinResult = MutableLiveData<String>()
    val multiChatSend = MutableLiveData<MultiChatSendData>()
    val multiChatRoom = MutableLiveData<MultiChatRoomData>()
    val multiChatHistory = MutableLiveData<List<MultiChatHistoryData>>()
    val storyChatRoom = MutableLiveData<StoryChatRoomData>()
    val storyChatSend = MutableLiveData<MultiChatSendData>()
    val storyChatHistory = MutableLiveData<List<StoryChatHistoryData>>()
    /**
     * The three suggestion lists are kept apart per chat kind, so the multi, single and story
     * panels do not overwrite each other's suggestions.
     */
    val multiChatInspire = MutableLiveData<List<String>>()
    val chatInspire = MutableLiveData<List<String>>()
    val storyInspire = MutableLiveData<List<String>>()
    val characterDetail = MutableLiveData<CharacterDetailData>()
    val haremCheckJoin = MutableLiveData<HaremCheckJoinData>()
    val haremExpand = MutableLiveData<HaremExpandData>()
    val chatTts = MutableLiveData<ChatTtsData>()
    /**
     * Filled by loadGiftConfig and by getGiftConfig, which ignores its aiId, so every AI gets the
     * same list.
     */
    val giftConfig = MutableLiveData<GiftConfigData>()

    /**
     * The filtered list is computed once, before the request starts. The one-to-one chat always
     * sends the chat scene "normal", with no chat id or record id.
     */
    fun requestChatCompletions(aiAdConfigId: String, messages: List<MessageListRequest>) {
        // Blank messages and "details" entries are not sent to the model
        val validMessages = messages.filterNotNull().filter { it.content.isNotBlank() && it.role != "details" }
        // The first lambda is the request body. The second gets the failure as a String and
        // forwards it to errorState.
        launchRequest({
            // One builder is shared with the collector. The collector appends to it on the IO
            // thread, and this method reads it only after withContext returns, so no append can
            // happen after the read.
            val text = StringBuilder()
            // Ref.ObjectRef is a mutable box whose element starts as null. It lets the collector
            // write the ids that this method reads once the stream is done.
            val recordId = Ref.ObjectRef<String?>()
            val chatId = Ref.ObjectRef<String?>()
            // The stream is read on an IO thread. The collector appends every chunk to text, keeps
            // the last non-null record id and chat id, and posts each chunk to chatRecord as it
            // arrives. If the stream throws partway, the text gathered so far is dropped and only
            // the error callback runs.
            withContext(Dispatchers.IO) {
                // This is an extension function on ChatRepository, imported from the repository
                // package. Both chatId and recordId go out as empty strings on every call, so each
                // completion starts with no existing chat or record id.
                chatRepository.streamChatCompletions(
                    aiAdConfigId = aiAdConfigId,
                    messages = validMessages,
                    chatScene = CHAT_SCENE,
                    chatId = "",
                    recordId = "",
                    collector = ChatCompletionsCollector<ChatRecordData>(text, recordId, chatId, this@ChatViewModel)
                )
            }
            // Both ids stay null when no chat_record event arrived. Text is empty when no chunk
            // carried content.
            val data = ChatRecordData(text.toString(), recordId.element, chatId.element)
            // postValue is used because this line may still run off the main thread after the IO
            // switch.
            chatRecordResult.postValue(data)
            chatRecordSaved.postValue(data)
        }, onError = { onChatCompletionsError(it) })
    }

    /**
     * The aiMsgId is passed through unchanged, so the speech result in chatTts can be matched to
     * the message that asked for it.
     */
    fun requestChatTts(aiAdConfigId: String, text: String, aiMsgId: String) {
        launchRequest({
            chatTts.value = chatRepository.chatTts(aiAdConfigId, text, aiMsgId)
        }, onError = { onChatTtsError(it) })
    }

    /**
     * aiId and chatMode are Ints here. The unlock call below also takes an Int aiId, but most
     * other calls take a String aiId.
     */
    fun saveChatMode(aiId: Int, chatMode: Int) {
        launchRequest({ chatModeSaved.value = contentRepository.saveChatMode(aiId, chatMode) }, onError = { onChatModeSaveError(it) })
    }

    /**
     * Filled by saveExclusiveCallName and by setExclusiveCallName. The repository's Boolean is
     * stored in exclusiveCallSaved as it comes.
     */
    fun saveExclusiveCallName(aiId: String, exclusiveCallName: String) {
        launchRequest({ exclusiveCallSaved.value = chatRepository.exclusiveCallNameSave(aiId, exclusiveCallName) }, onError = { onExclusiveCallNameError(it) })
    }

    /**
     * Takes an Int id. getChatModeUnlock converts a String first: "12" becomes 12, while "abc" or
     * "" becomes 0, and a request for AI 0 is then sent.
     */
    fun loadChatMode(aiId: Int) {
        launchRequest({ chatModeGot.value = contentRepository.fetchChatModeUnlock(aiId) }, onError = { onChatModeGetError(it) })
    }

    /**
     * pageNum and pageSize reach the repository unchanged. Each call replaces aiHistory with one
     * page rather than adding to it.
     */
    fun loadAiHistory(pageNum: Int, pageSize: Int, aiId: String) {
        launchRequest({ aiHistory.value = chatRepository.getAiHistoryInfo(pageNum, pageSize, aiId) }, onError = { onAiHistoryError(it) })
    }

    fun loadAiAdConfig(id: String) {
        launchRequest({ aiDetails.value = chatRepository.getAiAdConfig(id) }, onError = { onAiAdConfigError(it) })
    }

    fun loadCharacterDetail(aiId: String) {
        launchRequest({ characterDetail.value = contentRepository.loadCharacterDetail(aiId) }, onError = { onCharacterDetailError(it) })
    }

    /**
     * All nine fields are plain Strings passed in this fixed order, so a caller that swaps two
     * arguments gets no compile error.
     */
    fun addBehavior(triggerPoint: String, behaviorModule: String, behaviorType: String, behaviorTarget: String, behaviorTargetType: String, contentName: String, contentDetail: String, referer: String, behaviorDetail: String) {
        launchRequest({ behaviorResult.value = behaviorRepository.addBehavior(triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType, contentName, contentDetail, referer, behaviorDetail) }, onError = { onBehaviorAddError(it) })
    }

    fun addAiIntimacy(aiId: String, intimacyType: String) {
        launchRequest({ intimacyAdd.value = chatRepository.aiIntimacyAdd(aiId, intimacyType) }, onError = { onAiIntimacyAddError(it) })
    }

    /**
     * Reads through the user repository but publishes IntimacyAddData, the same type that
     * intimacyAdd holds. The two stay separate LiveData.
     */
    fun loadUndoneCount(aiId: String) {
        launchRequest({ undoneIntimacy.value = userRepository.getUndoneCount(aiId) }, onError = { onUndoneCountError(it) })
    }

    fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String) {
        launchRequest({ feedbackSubmitted.value = systemRepository.submitUserFeedback(aiTask, interactiveScene, chatCelebrity) }, onError = { onUserFeedbackError(it) })
    }

    fun loadAiVipGrades() {
        launchRequest({ vipConfig.value = systemRepository.aiVipGradeList() }, onError = { onAiVipGradeError(it) })
    }

    fun addAiVip(memberType: String) {
        launchRequest({ openVip.value = systemRepository.addAiVip(memberType) }, onError = { onAiVipAddError(it) })
    }

    /**
     * openVipByAd passes a grade title as the description here, and the Boolean result lands in
     * addMemberResult.
     */
    fun addMemberCount(description: String) {
        launchRequest({ addMemberResult.value = adRepository.addMemberCount(description) }, onError = { onAddMemberCountError(it) })
    }

    fun unlockAiAdDetail(aiAdConfigId: String, unlockType: String, groupId: String, unlockScene: String) {
        launchRequest({ adUnlockResult.value = contentRepository.addContentAiAdUnlockDetail(aiAdConfigId, unlockType, groupId, unlockScene) }, onError = { onAiAdUnlockError(it) })
    }

    fun unlockChatMode(aiId: Int, groupId: String, chatMode: Int) {
        launchRequest({ chatModeUnlock.value = contentRepository.unlockChatMode(aiId, groupId, chatMode) }, onError = { onChatModeUnlockError(it) })
    }

    fun unlockDress(aiId: String, groupId: String) {
        launchRequest({ dressUnlockResult.value = contentRepository.unlockDress(aiId, groupId) }, onError = { onDressChangeUnlockError(it) })
    }

    fun loadDressChange(aiId: String) {
        launchRequest({ dressChange.value = contentRepository.loadDressChange(aiId) }, onError = { onDressChangeGetError(it) })
    }

    fun saveDressChange(aiId: String, bgUrl: String) {
        launchRequest({ dressSaveResult.value = contentRepository.saveDressChange(aiId, bgUrl) }, onError = { onDressChangeSaveError(it) })
    }

    /**
     * Takes only aiId. loadAlbumList drops its page arguments before calling this, so each load
     * replaces albumList with the whole album.
     */
    fun loadPrivateAlbumList(aiId: String) {
        launchRequest({ albumList.value = contentRepository.getPrivateAlbumList(aiId) }, onError = { onPrivateAlbumListError(it) })
    }

    fun boostIntimacyByAd(aiId: String, groupId: String) {
        launchRequest({ intimacyBoost.value = contentRepository.boostIntimacyByAd(aiId, groupId) }, onError = { onIntimacyBoostError(it) })
    }

    fun checkHaremJoin(aiId: String) {
        launchRequest({ haremCheckJoin.value = contentRepository.checkHaremJoin(aiId) }, onError = { onHaremCheckJoinError(it) })
    }

    fun joinHarem(aiId: String, groupId: String) {
        launchRequest({ haremJoinResult.value = contentRepository.joinHarem(aiId, groupId) }, onError = { onHaremJoinError(it) })
    }

    fun expandHarem(groupId: String) {
        launchRequest({ haremExpand.value = contentRepository.expandHarem(groupId) }, onError = { onHaremExpandError(it) })
    }

    fun sendMultiChat(roomId: String, content: String, targetRoleName: String) {
        launchRequest({ multiChatSend.value = chatRepository.multiChatSend(roomId, content, targetRoleName) }, onError = { onMultiChatSendError(it) })
    }

    fun loadMultiChatRoom(roomId: String) {
        launchRequest({ multiChatRoom.value = chatRepository.multiChatRoom(roomId) }, onError = { onMultiChatRoomError(it) })
    }

    /**
     * page and size are passed through. Each result replaces multiChatHistory, so a screen that
     * pages must merge pages itself.
     */
    fun loadMultiChatHistory(roomId: String, page: Int, size: Int) {
        launchRequest({ multiChatHistory.value = chatRepository.multiChatHistory(roomId, page, size) }, onError = { onMultiChatHistoryError(it) })
    }

    fun loadStoryChatRoom(roomId: String) {
        launchRequest({ storyChatRoom.value = chatRepository.storyChatRoom(roomId) }, onError = { onStoryChatRoomError(it) })
    }

    fun sendStoryChat(roomId: String, content: String, targetRoleId: Long?) {
        launchRequest({ storyChatSend.value = chatRepository.storyChatSend(roomId, content, targetRoleId) }, onError = { onStoryChatSendError(it) })
    }

    /**
     * Story history takes a limit rather than a page. Each call replaces storyChatHistory.
     */
    fun loadStoryChatHistory(roomId: String, limit: Int) {
        launchRequest({ storyChatHistory.value = chatRepository.storyChatHistory(roomId, limit) }, onError = { onStoryChatHistoryError(it) })
    }

    fun loadMultiChatInspire(roomId: String, targetAiId: String) {
        launchRequest({ multiChatInspire.value = chatRepository.multiChatInspireReplies(roomId, targetAiId) }, onError = { onMultiChatInspireError(it) })
    }

    fun loadChatInspire(aiAdConfigId: String) {
        launchRequest({ chatInspire.value = chatRepository.chatInspireReplies(aiAdConfigId) }, onError = { onChatInspireError(it) })
    }

    /**
     * targetRoleId may be null; it is passed to the repository as is.
     */
    fun loadStoryInspire(roomId: String, targetRoleId: Long?) {
        launchRequest({ storyInspire.value = chatRepository.storyChatInspireReplies(roomId, targetRoleId) }, onError = { onStoryChatInspireError(it) })
    }

    fun loadGiftConfig() {
        launchRequest({ giftConfig.value = systemRepository.giftConfigList() }, onError = { onGiftConfigError(it) })
    }

    // ---- Names the chat screens and their ad callbacks call. Each one forwards to the request
    // above that does the job, so both names share one LiveData result. ----

    /** ChatActivity: loads the AI's details (aiDetails) when the chat opens. */
    fun saveChatRecord(aiAdConfigId: String) = loadAiAdConfig(aiAdConfigId)

    /** MainChatActivity: reloads the AI's details, which refresh the rest of the chat page. */
    fun refreshChatData(aiAdConfigId: String) = loadAiAdConfig(aiAdConfigId)

    /** ChatActivity's name for [requestChatCompletions]. */
    fun chatCompletions(aiAdConfigId: String, messages: List<MessageListRequest>) =
        requestChatCompletions(aiAdConfigId, messages)

    /** MainChatActivity: plays a message's voice through [requestChatTts]. */
    fun requestVoice(aiAdConfigId: String, text: String, aiMsgId: String) =
        requestChatTts(aiAdConfigId, text, aiMsgId)

    /** MainChatActivity: reply suggestions for the inspiration panel, published to chatInspire. */
    fun loadInspirationSuggestions(aiAdConfigId: String) = loadChatInspire(aiAdConfigId)

    /**
     * MainChatActivity: the private album. The album endpoint is not paged, so pageNum and
     * pageSize are not sent and the whole album arrives in albumList.
     */
    fun loadAlbumList(pageNum: Int, pageSize: Int, aiId: String) = loadPrivateAlbumList(aiId)

    /** MainChatActivity: the chat modes of this AI and their unlock state, published to chatModeGot. */
    fun getChatModeUnlock(aiId: String) = loadChatMode(aiId.toIntOrNull() ?: 0)

    /**
     * MainChatActivity: the gift list. The gift config endpoint takes no argument, so the same list
     * is loaded for every AI.
     */
    fun getGiftConfig(aiId: Int) = loadGiftConfig()

    /** ChatActivity: asks for the VIP grades again (vipConfig). Not the getter of openVip. */
    @JvmName("requestOpenVipConfig")
    fun getOpenVip() = loadAiVipGrades()

    /** ChatActivity: the VIP granted for watching a rewarded ad, for the chosen grade title. */
    fun openVipByAd(title: String) = addMemberCount(title)

    /**
     * Alias of saveExclusiveCallName; the result lands in exclusiveCallSaved.
     */
    fun setExclusiveCallName(aiId: String, exclusiveCallName: String) =
        saveExclusiveCallName(aiId, exclusiveCallName)

    /** ChatActivity and the reward-ad callbacks: intimacy gained by chatting or by a rewarded ad. */
    fun addIntimacy(aiId: String, intimacyType: String) = addAiIntimacy(aiId, intimacyType)

    /**
     * Same request as addIntimacy. The result is published on intimacyAdd.
     */
    fun recordReward(aiId: String, intimacyType: String) = addAiIntimacy(aiId, intimacyType)

    /**
     * Same request again. Only intimacyType can tell this call apart from the other two names.
     */
    fun unlockWithReward(aiId: String, intimacyType: String) = addAiIntimacy(aiId, intimacyType)

    /** MainChatActivity: intimacy boosted by a rewarded ad, published to intimacyBoost. */
    fun increaseIntimacy(aiId: String, groupId: String) = boostIntimacyByAd(aiId, groupId)

    /** The continue-chat unlocks after a rewarded ad; all record an ad unlock detail. */
    fun addAdUnlockDetail(aiAdConfigId: String, unlockType: String, groupId: String, unlockScene: String) =
        unlockAiAdDetail(aiAdConfigId, unlockType, groupId, unlockScene)

    /**
     * Alias of unlockAiAdDetail, like the next two. All four names publish to adUnlockResult.
     */
    fun unlockChat(aiAdConfigId: String, unlockType: String, groupId: String, unlockScene: String) =
        unlockAiAdDetail(aiAdConfigId, unlockType, groupId, unlockScene)

    /**
     * Same call as unlockChat, with the same four arguments in the same order.
     */
    fun trackContinue(aiAdConfigId: String, unlockType: String, groupId: String, unlockScene: String) =
        unlockAiAdDetail(aiAdConfigId, unlockType, groupId, unlockScene)

    /**
     * Same call as well. In spite of its name, it starts no completion stream.
     */
    fun requestChat(aiAdConfigId: String, unlockType: String, groupId: String, unlockScene: String) =
        unlockAiAdDetail(aiAdConfigId, unlockType, groupId, unlockScene)

    /** Behaviour reports under the names the chat screens use; same nine fields as [addBehavior]. */
    fun reportBehavior(triggerPoint: String, behaviorModule: String, behaviorType: String, behaviorTarget: String, behaviorTargetType: String, contentName: String, contentDetail: String, referer: String, behaviorDetail: String) =
        addBehavior(triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType, contentName, contentDetail, referer, behaviorDetail)

    /**
     * Parameters map onto addBehavior by position: eventAction to triggerPoint, actionObjectType
     * to behaviorModule, actionObject to behaviorType, actionObjectName to behaviorTarget,
     * actionResult to behaviorTargetType, aiMemberId to contentName, aiGroupName to contentDetail,
     * pageTitle to referer, pageExtra to behaviorDetail.
     */
    fun trackBehavior(eventAction: String, actionObjectType: String, actionObject: String, actionObjectName: String, actionResult: String, aiMemberId: String, aiGroupName: String, pageTitle: String, pageExtra: String) =
        addBehavior(eventAction, actionObjectType, actionObject, actionObjectName, actionResult, aiMemberId, aiGroupName, pageTitle, pageExtra)

    /**
     * MainChatActivity: a gift given through the ad-unlock path. There is no gift endpoint; the
     * gift id is remembered in the "givenAdUnlockGifts" preference, which the chat page reads to
     * give that gift as a normal gift next time.
     */
    fun giveAdUnlockGifts(giftId: String) {
        // The preference holds ids joined by commas. orEmpty turns a missing value into an empty
        // string, so the steps below always get a String.
        val given = SharedPrefsUtils.getString(GIVEN_AD_UNLOCK_GIFTS, "").orEmpty()
        // A duplicate is caught only when it matches a whole entry. With "7,19" stored, giftId
        // "19" returns here, while "1" does not match and is added.
        if (given.split(",").contains(giftId)) return
        // The first id is stored alone and later ones are appended after a comma. For example, "7"
        // plus "9" is stored as "7,9".
        SharedPrefsUtils.putString(App.context, GIVEN_AD_UNLOCK_GIFTS, if (given.isEmpty()) giftId else "$given,$giftId")
    }

    /** The last gift given in this chat, as handed to [giveGift]. */
    val giftGiven = MutableLiveData<GiveGiftRequest>()

    /**
     * MainChatActivity: a gift given to the role; the screen plays its effect itself. The services
     * have no gift-giving endpoint, so nothing is sent to the server: the gift is only published
     * on giftGiven.
     */
    fun giveGift(request: GiveGiftRequest) {
        // Set with .value, so callers must be on the main thread. The last request stays in
        // giftGiven and reaches any observer that starts observing later.
        giftGiven.value = request
    }

    /** MainChatActivity (bindListener) observes the results under these names. */
    val chatCompletionsFullResult: MutableLiveData<ChatRecordData> get() = chatRecordResult
    /**
     * Each getter returns the same LiveData object as the field it names. Observing either name
     * gives the same values, and a value set through one shows on the other.
     */
    val chatModeUnlockResult: MutableLiveData<ChatModeUnlockData> get() = chatModeUnlock
    val giftConfigListResult: MutableLiveData<GiftConfigData> get() = giftConfig
    val intimacyBoostByAdResult: MutableLiveData<IntimacyBoostByAdData> get() = intimacyBoost

    /**
     * Every handler below does the same thing: it sets the shared errorState. Observers get only
     * the message text and cannot tell which request failed. A failure soon after another replaces
     * the earlier message.
     */
    private fun onChatCompletionsError(errorMessage: String) { errorState.value = errorMessage }
    private fun onChatTtsError(errorMessage: String) { errorState.value = errorMessage }
    private fun onChatModeSaveError(errorMessage: String) { errorState.value = errorMessage }
    private fun onExclusiveCallNameError(errorMessage: String) { errorState.value = errorMessage }
    private fun onChatModeGetError(errorMessage: String) { errorState.value = errorMessage }
    private fun onAiHistoryError(errorMessage: String) { errorState.value = errorMessage }
    private fun onAiAdConfigError(errorMessage: String) { errorState.value = errorMessage }
    private fun onCharacterDetailError(errorMessage: String) { errorState.value = errorMessage }
    private fun onBehaviorAddError(errorMessage: String) { errorState.value = errorMessage }
    private fun onAiIntimacyAddError(errorMessage: String) { errorState.value = errorMessage }
    private fun onUndoneCountError(errorMessage: String) { errorState.value = errorMessage }
    private fun onUserFeedbackError(errorMessage: String) { errorState.value = errorMessage }
    private fun onAiVipGradeError(errorMessage: String) { errorState.value = errorMessage }
    private fun onAiVipAddError(errorMessage: String) { errorState.value = errorMessage }
    private fun onAddMemberCountError(errorMessage: String) { errorState.value = errorMessage }
    private fun onAiAdUnlockError(errorMessage: String) { errorState.value = errorMessage }
    private fun onChatModeUnlockError(errorMessage: String) { errorState.value = errorMessage }
    private fun onDressChangeUnlockError(errorMessage: String) { errorState.value = errorMessage }
    private fun onDressChangeGetError(errorMessage: String) { errorState.value = errorMessage }
    private fun onDressChangeSaveError(errorMessage: String) { errorState.value = errorMessage }
    private fun onPrivateAlbumListError(errorMessage: String) { errorState.value = errorMessage }
    private fun onIntimacyBoostError(errorMessage: String) { errorState.value = errorMessage }
    private fun onHaremCheckJoinError(errorMessage: String) { errorState.value = errorMessage }
    private fun onHaremJoinError(errorMessage: String) { errorState.value = errorMessage }
    private fun onHaremExpandError(errorMessage: String) { errorState.value = errorMessage }
    private fun onMultiChatSendError(errorMessage: String) { errorState.value = errorMessage }
    private fun onMultiChatRoomError(errorMessage: String) { errorState.value = errorMessage }
    private fun onMultiChatHistoryError(errorMessage: String) { errorState.value = errorMessage }
    private fun onStoryChatRoomError(errorMessage: String) { errorState.value = errorMessage }
    private fun onStoryChatSendError(errorMessage: String) { errorState.value = errorMessage }
    private fun onStoryChatHistoryError(errorMessage: String) { errorState.value = errorMessage }
    private fun onMultiChatInspireError(errorMessage: String) { errorState.value = errorMessage }
    private fun onChatInspireError(errorMessage: String) { errorState.value = errorMessage }
    private fun onStoryChatInspireError(errorMessage: String) { errorState.value = errorMessage }
    /**
     * This handler, like the rest, sets errorState with .value, so the error callback must be
     * called on the main thread.
     */
    private fun onGiftConfigError(errorMessage: String) { errorState.value = errorMessage }

    /**
     * The constants are private to the class. Screens cannot name CHAT_SCENE or the preference key
     * from outside.
     */
    private companion object {
        /**
         * The only scene sent by this view model. The multi chat and story chat calls never send a
         * scene.
         */
        const val CHAT_SCENE = "normal"
        /**
         * Key for the comma-joined gift id list. giveAdUnlockGifts both reads and writes it under
         * this one key.
         */
        const val GIVEN_AD_UNLOCK_GIFTS = "givenAdUnlockGifts"
    }
}
