/*
 * Shows suggestion strings as tappable text rows, and a tap passes that row's string to
 * suggestionClickListener. replaceSuggestions clears and refills the list held by the adapter,
 * then redraws all rows.
 */
package com.garnolio.fj.ui.adapter.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnolio.fj.R
import com.garnolio.fj.common.utils.FontHelper

/**
 * The default list is empty, so the count is zero until replaceSuggestions runs. A list passed in
 * here is the one replaceSuggestions clears and refills.
 */
class InspirationSuggestionAdapter(
    private val suggestions: MutableList<String> = mutableListOf(),
    private val suggestionClickListener: ((String) -> Unit)? = null
) :
    RecyclerView.Adapter<InspirationSuggestionAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tv_suggestion)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_inspiration_suggestion, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val suggestion = suggestions[position]
        holder.textView.text = suggestion

        // The click hands over the string itself rather than its index.
        holder.itemView.setOnClickListener {
            suggestionClickListener?.invoke(suggestion)
        }

        // FontHelper runs on every bind, after the text has been set.
        FontHelper.applyToTextView(holder.textView)
    }

    override fun getItemCount(): Int = suggestions.size

    fun replaceSuggestions(data: List<String>) {
        this.suggestions.clear()
        this.suggestions.addAll(data)
        notifyDataSetChanged()
    }
}
