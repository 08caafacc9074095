package com.garnolio.fj.common.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Dialog 基类
 * 泛型:
 *  - VB: ViewBinding 类型
 * onCreate 依次：inflate ViewBinding → setContentView → initData → initClick
 */
abstract class BaseDialog<VB : ViewBinding>(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    /** Set in onCreate, so it is only readable once the dialog has been shown. */
    lateinit var binding: VB
        private set

    /** 子类提供对应的 ViewBinding */
    abstract fun getViewBinding(inflater: LayoutInflater): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getViewBinding(layoutInflater)
        setContentView(binding.root)
        initData()
        initClick()
    }

    open fun initData() {}

    open fun initClick() {}

    /** 窗口铺满宽度、高度自适应并居中 */
    protected fun setupCenterWindow() {
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
    }
}
