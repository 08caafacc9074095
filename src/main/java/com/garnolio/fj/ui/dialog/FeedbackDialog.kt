/*
 * Collects three free-text answers in a full-screen form and hands them to the listener once all
 * are filled in. onCreate inflates the layout, caches the inputs and buttons and calls
 * setupListeners. That method makes back dismiss and makes confirm validate, then submit. Any
 * dismiss, including the one before submitting, reports close to the listener.
 */
package com.garnolio.fj.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.garnolio.fj.R

class FeedbackDialog(context: Context) :
    Dialog(context, R.style.FullScreenDialog) {


    private var peopleInput: EditText? = null
    private var sceneInput: EditText? = null
    private var halloffameInput: EditText? = null
    private var backButton: TextView? = null
    private var confirmButton: TextView? = null

    @set:JvmName("assignTipListener")
    var tipListener: TipListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }

    interface TipListener {
        fun close()

        /**
         * Receives the raw text of each field, without trimming; the click handler calls it only
         * after all three fields pass the empty check.
         */
        fun onSubmit(people:String?, scene:String?, halloffame:String?)
    }

    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_feedback)

        peopleInput = findViewById(R.id.people)
        sceneInput = findViewById(R.id.scene)
        halloffameInput = findViewById(R.id.halloffame)
        backButton = findViewById(R.id.back)
        confirmButton = findViewById(R.id.sure)
        setupListeners()
    }

    fun setupListeners() {
        backButton?.setOnClickListener {
            dismiss()
        }

        // Fields are checked in the order people, scene, halloffame. The first empty one shows its
        // own centered prompt and ends the click, so later fields are not checked. Only zero
        // length counts as empty, so a field holding only spaces passes.
        confirmButton?.setOnClickListener {
            if (TextUtils.isEmpty(peopleInput?.text.toString())){
                SplashToast.showCenteredToast(context,"请输入您想要的角色")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(sceneInput?.text.toString())){
                SplashToast.showCenteredToast(context,"请输入您想要的场景")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(halloffameInput?.text.toString())){
                SplashToast.showCenteredToast(context,"请输入您想要的名人")
                return@setOnClickListener
            }
            // dismiss runs first, so for the same click the listener gets close before onSubmit.
            dismiss()

            tipListener?.onSubmit(
                peopleInput?.text.toString(),
                sceneInput?.text.toString(),
                halloffameInput?.text.toString()
            )
        }
    }


}
