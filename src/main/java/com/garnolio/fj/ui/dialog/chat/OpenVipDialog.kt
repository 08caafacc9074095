/*
 * Lists membership grades, each unlocked by watching a set number of videos, and lets the user
 * pick one and either request another unlock or claim the download. onCreate sets up the list
 * through setupRecyclerView, and item clicks record selectedIndex and selectedMemberType. The host
 * calls addCount after each watched video, and the sure button compares useVideoCount with
 * videoCount on the grades list to choose between download and requestUnlock. Every dismiss path,
 * the back button included, reports close to the listener.
 */
package com.garnolio.fj.ui.dialog.chat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.data.model.remote.chat.GradesData
import com.garnolio.fj.ui.adapter.VIPListAdapter

class OpenVipDialog(
    context: Context,
    var grades: List<GradesData>?,
    var url: String) : Dialog(context, R.style.FullScreenDialog) {
    private var recyclerView: RecyclerView? = null
    private var backButton: ImageView? = null
    private var sureButton: TextView? = null

    private var adapter: VIPListAdapter? = null
    /**
     * -1 means no grade picked yet; requestUnlock then receives -1.
     */
    private var selectedIndex = -1
    private var selectedMemberType: String? = ""

    interface OpenVipTipListener {
        fun download(url: String,memberType: String)
        fun requestUnlock(curPosition: Int?,memberType:String?)
        fun close()
    }

    var tipListener: OpenVipTipListener? = null

    /**
     * Overridden so the close callback fires however the dialog is dismissed.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    /**
     * Raises the watched count of one grade and refreshes the label; a null count becomes 0 rather
     * than 1.
     */
    fun addCount(position: Int) {
        grades?.get(position)?.apply {
            useVideoCount = grades?.get(position)?.useVideoCount?.plus(1) ?: 0
        }
        // Exact equality: with videoCount 3 the claim label appears only at useVideoCount 3, and a
        // count of 4 shows the watch label again.
        if (grades?.get(position)?.useVideoCount == grades?.get(position)?.videoCount)
            sureButton?.text = "完成下载，领取会员"
        else
            sureButton?.text = "立即观看"
        adapter?.notifyDataSetChanged()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_open_vip)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        backButton = findViewById<ImageView>(R.id.back)
        sureButton = findViewById<TextView>(R.id.sure)
        setupRecyclerView()
    }

    /**
     * Only the adapter receives the new list; the grades property read by addCount and the sure
     * button is left unchanged.
     */
    fun setData(grades: List<GradesData>) {
        adapter?.updateGradeList(grades)
        adapter?.notifyDataSetChanged()
    }

    private fun setupRecyclerView() {
        adapter = VIPListAdapter(context)
        val llm = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.setAdapter(adapter)
        recyclerView?.setLayoutManager(llm)
        adapter?.updateGradeList(grades)
        adapter?.notifyDataSetChanged()

        adapter?.setOnItemClickListener(object : VIPListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, data: GradesData?) {
                selectedIndex = position
                selectedMemberType = data?.memberType

                // Picking a grade re-evaluates the label for that grade, so switching selection
                // switches between watch and claim text.
                if (grades?.get(selectedIndex)?.useVideoCount == grades?.get(selectedIndex)?.videoCount)
                    sureButton?.text = "完成下载，领取会员"
                else
                    sureButton?.text = "立即观看"
            }

        })

        sureButton?.setOnClickListener {
            // When the quota is met, the download is requested and the count resets to 0, so the
            // grade must be earned again. Otherwise (or with nothing picked, index -1) another
            // unlock is requested for the current index.
            if (selectedIndex >= 0 && grades?.get(selectedIndex)?.videoCount == grades?.get(selectedIndex)?.useVideoCount) {
                tipListener?.download(url = url,memberType = selectedMemberType?:"")
                // Changed in place on the shared GradesData object, so the adapter sees the reset
                // on its next refresh.
                grades?.get(selectedIndex)?.useVideoCount = 0
                sureButton?.text = "立即观看"
            } else {
                tipListener?.requestUnlock(selectedIndex,selectedMemberType)
            }
        }

        backButton?.setOnClickListener {
            dismiss()
        }
    }
}
