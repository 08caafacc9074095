/*
 * Sends a streaming chat-completions request built from a cleaned message history and passes the
 * streamed results to a Flow collector. An HTTP failure or an empty body becomes an ApiException.
 * A body that is not an event stream is read as a JSON business reply: it throws when the code is
 * not 200 and otherwise returns without emitting anything. An event stream is read line by line,
 * where "event:" lines set the current event, "data:" lines are parsed against that event, and
 * blank lines reset it.
 */
package com.garnolio.fj.data.repository

import android.util.Log

import com.garnolio.fj.data.api.ChatCompletionsRequest
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.exception.ApiException
import com.garnolio.fj.data.model.remote.chat.ChatRecordData

import kotlinx.coroutines.flow.FlowCollector

import kotlin.coroutines.cancellation.CancellationException

import org.json.JSONObject

suspend fun ChatRepository.streamChatCompletions(
    aiAdConfigId: String,
    messages: List<MessageListRequest?>,
    chatScene: String,
    chatId: String,
    recordId: String,
    collector: FlowCollector<ChatRecordData>
) {
    // Drop failed assistant replies together with the message that preceded them
    val validMessages = messages.filterNotNull()
    val failedReplies = setOf("好像出了一点点问题，再试一次吧", "回复次数不足")
    // A set, so an index marked twice (as a failure and as the message before another failure) is
    // skipped once; for example [user A, failed assistant, user B] gives {1, 0} and keeps only
    // user B.
    val skipIndices = LinkedHashSet<Int>()
    for (i in 0 until validMessages.size) {
        val message = validMessages[i]
        if (message.role == "assistant" && failedReplies.contains(message.content)) {
            skipIndices.add(i)
            // A failure at index 0 has no earlier message, so only the failure itself is dropped.
            if (i > 0) {
                skipIndices.add(i - 1)
            }
        }
    }
    // Surviving messages keep their original order.
    val filteredMessages = validMessages.filterIndexed { index, _ -> !skipIndices.contains(index) }
    val request = ChatCompletionsRequest(
        aiAdConfigId = aiAdConfigId,
        messages = filteredMessages,
        model = " ",
        chatScene = chatScene,
        currentStage = "",
        stream = true,
        chatId = chatId,
        recordId = recordId
    )
    val response = serviceOf().chatCompletions(request)
    // Any non-2xx status throws with the HTTP code as both the error code and in the message.
    if (!response.isSuccessful) throw ApiException(
        response.code(),
        "请求失败: ${response.code()}"
    )
    val body = response.body() ?: throw ApiException(
        response.code(),
        "响应体为空"
    )
    // Check Content-Type for SSE vs JSON error
    val contentType = body.contentType()?.toString() ?: ""
    if (!contentType.contains("text/event-stream")) {
        // A non-SSE body is parsed as a JSON business response
        val json = body.string()
        // string() has already read the whole body, so it is closed before parsing.
        body.close()
        try {
            val obj = JSONObject(json)
            val code = obj.optInt("code", -1)
            val message = obj.optString("message", "未知业务错误")
            // A missing "code" defaults to -1, so a reply without one also throws.
            if (code != 200) {
                throw ApiException(code, message)
            }
        } catch (e: ApiException) {
            // Rethrown as is, so the generic catch below does not rewrap the business error as a
            // parse failure with code -1.
            throw e
        } catch (e: Exception) {
            throw ApiException(-1, "解析业务错误响应失败: ${e.message}")
        }
        return
    }
    // Parse SSE events
    val reader = body.byteStream().bufferedReader()
    try {
        var line: String?
        var currentEvent: String? = null
        // The ids persist across events, so content chunks carry the ids from the latest
        // chat_record, or null before any arrives.
        var currentRecordId: String? = null
        var currentChatId: String? = null
        // also stores each line; the loop ends when the stream runs out.
        while (reader.readLine().also { line = it } != null) {
            when {
                line!!.startsWith("event: ") -> {
                    currentEvent = line!!.removePrefix("event: ").trim()
                    Log.d("ChatRepository", "SSE event: $currentEvent")
                }

                line!!.startsWith("data: ") -> {
                    val data = line!!.removePrefix("data: ").trim()
                    Log.d("ChatRepository", "SSE data: $data, event=$currentEvent")
                    // Stops reading at once, and the finally block still closes the reader and
                    // body.
                    if (data == "[DONE]") break
                    try {
                        if (currentEvent == "chat_record") {
                            // Parse chat_record event
                            val obj = JSONObject(data)
                            // optString yields an empty string when the key is absent, so the
                            // emitted ids are then empty rather than null.
                            currentRecordId = obj.optString("recordId")
                            currentChatId = obj.optString("chatId")
                            Log.d(
                                "ChatRepository",
                                "chat_record解析: recordId=$currentRecordId, chatId=$currentChatId"
                            )
                            collector.emit(
                                ChatRecordData(
                                    content = null,
                                    recordId = currentRecordId,
                                    chatId = currentChatId
                                )
                            )
                        } else {
                            // Parse message event with content
                            val obj = JSONObject(data)
                            val choices = obj.optJSONArray("choices")
                            if (choices != null && choices.length() > 0) {
                                val firstChoice = choices.getJSONObject(0)
                                val delta = firstChoice.optJSONObject("delta")
                                // A missing delta or content gives an empty string, which is not
                                // emitted.
                                val content = delta?.optString("content", "") ?: ""
                                if (content.isNotEmpty()) {
                                    collector.emit(
                                        ChatRecordData(
                                            content = content,
                                            recordId = currentRecordId,
                                            chatId = currentChatId
                                        )
                                    )
                                }
                            }
                        }
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so a cancelled collector stops the stream;
                        // other errors only skip this data line.
                        throw e
                    } catch (e: Exception) {
                        Log.e("ChatRepository", "解析SSE数据异常: $data", e)
                    }
                    // The event applies to one data line only, so a second data line under the
                    // same event is parsed as content.
                    currentEvent = null
                }

                line!!.isEmpty() -> {
                    currentEvent = null
                }
            }
        }
    } finally {
        // Runs on every exit, including break, parse errors and cancellation.
        reader.close()
        body.close()
    }
}
