/*
 * Serves as the generic base for fragments: `onCreateView` inflates the subclass's view binding,
 * and `onViewCreated` then fetches the fragment-scoped ViewModel and stores the root view and
 * context. It then runs `initObserver`, `initData` and `initClick` in that order and applies bold
 * styling to the view tree. Hide/show and pause/resume events are all routed into one overridable
 * visibility callback for lazy loading.
 */
package com.garnolio.fj.common.base

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.ToastUtil

/**
 * Fragment 基类
 * 泛型:
 *  - VB: ViewBinding 类型
 *  - VM: ViewModel 类型
 *
 * 子类如果包含懒加载逻辑，请重写 onFragmentVisibilityChanged() 方法，注意第一次 isHidden 是为 false 的
 *
 */
abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {

    /**
     * `binding` is set in `onCreateView`, while the other three are set only in `onViewCreated`;
     * reading any of them earlier throws `UninitializedPropertyAccessException`.
     */
    lateinit var binding: VB
    lateinit var rootView: View
    lateinit var viewModel: VM
    lateinit var mContext: Context

    /** The binding, for callers that read it through a call; same value as [binding]. */
    @JvmName("requireBinding")
    fun getBinding(): VB = binding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = getViewBinding(inflater, container)
        return binding.root
    }

    /**
     * 子类实现提供对应的 ViewBinding
     */
    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * 子类指定对应的 ViewModel 类
     */
    abstract fun getViewModelClass(): Class<VM>

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 页面可见性变化时回调
     * 懒加载逻辑
     */
    open fun onFragmentVisibilityChanged(isVisibleToUser: Boolean) {
    }

    /**
     * 当隐藏或者显示时回调
     * 懒加载逻辑
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 当 Fragment 显示或隐藏时调用
        onFragmentVisibilityChanged(!hidden)
    }

    override fun onPause() {
        super.onPause()
        // Skipped while hidden, because `onHiddenChanged` already reported that fragment as
        // invisible, so a hidden fragment never gets a visible=true on resume.
        if (!isHidden) {
            // 当 Fragment 暂停时，标记为不可见
            onFragmentVisibilityChanged(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            // 当 Fragment 恢复时，标记为可见
            onFragmentVisibilityChanged(true)
        }
    }

    open fun initObserver() {
        // Observing with `viewLifecycleOwner` ties these observers to the view, so a recreated
        // view does not stack duplicates.
        viewModel.errorState.observe(viewLifecycleOwner) {
            AppLogger.log("errorState", it.toString())
        }
        viewModel.apiException.observe(viewLifecycleOwner) { exception ->
            AppLogger.log("BaseFragment", "apiException:" + exception.code)
            when (exception.code) {
                // Only code 511 shows a toast; every other code is just logged.
                511 -> ToastUtil.showTopToast(exception.message)
            }
        }
    }

    open fun initData() {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        mContext = view.context
        // `viewModel` must be assigned before this call, because `initObserver` reads it;
        // overrides of `initData` and `initClick` can rely on all four fields.
        initObserver()
        initData()
        initClick()
        FontHelper.applyStyle(rootView, Typeface.BOLD)
    }

    open fun initClick() {}

}
