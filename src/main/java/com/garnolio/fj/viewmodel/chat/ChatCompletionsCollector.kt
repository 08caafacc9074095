/*
 * Gathers streamed chat records: appends each text chunk, keeps the latest non-null record and
 * chat ids, and forwards every record to the view model.
 */
package com.garnolio.fj.viewmodel.chat

import com.garnolio.fj.data.model.remote.chat.ChatRecordData

import kotlinx.coroutines.flow.FlowCollector

import kotlin.jvm.internal.Ref

/**
 * 收集流式对话片段：拼接内容，记录最新的 recordId 与 chatId，并推送每条记录
 */
class ChatCompletionsCollector<T>(
    private val contentBuilder: StringBuilder,
    private val recordIdRef: Ref.ObjectRef<String?>,
    private val chatIdRef: Ref.ObjectRef<String?>,
    private val viewModel: ChatViewModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Unchecked cast: a value that is not ChatRecordData throws ClassCastException.
        onRecord(value as ChatRecordData)
    }

    private fun onRecord(record: ChatRecordData) {
        val chunk = record.content
        if (chunk != null) {
            contentBuilder.append(chunk)
        }
        // A null id keeps the earlier one; ids "a" then null leave "a".
        recordIdRef.element = record.recordId ?: recordIdRef.element
        chatIdRef.element = record.chatId ?: chatIdRef.element
        // postValue can run off the main thread, but fast bursts may deliver only the newest
        // record.
        viewModel.chatRecord.postValue(record)
    }
}
