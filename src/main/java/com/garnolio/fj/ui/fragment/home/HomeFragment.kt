/*
 * Hosts two child list fragments in the container R.id.frame and lets the user swap between them
 * and toggle a stored gender preference. Clicks on the two buttons swap their images and call
 * switchFragment, which adds each tagged child once and afterwards only shows or hides it. The
 * gender click sends the opposite of the stored value to the view model and shows the activity's
 * loading dialog. The genderUpdated observer closes that dialog, and on success it saves the new
 * value, relabels the text and asks MainActivity to refresh.
 */
package com.garnolio.fj.ui.fragment.home

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.garnolio.fj.R
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.base.BaseFragment
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.databinding.FragmentHomeBinding
import com.garnolio.fj.ui.activity.MainActivity
import com.garnolio.fj.viewmodel.home.HomeViewModel

import java.util.ArrayList

/**
 * 首页 Fragment，包含子Fragment切换逻辑
 */

class HomeFragment : BaseFragment<FragmentHomeBinding, HomeViewModel>() {
    /**
     * Set by the gender click and read again by the observer, so the observer relies on it still
     * holding the value that was just submitted.
     */
    private var gender = 1 // 提交的性别：1为男生 2为女生；本地 GENDER 存储 0为女生 1为男生
    private val TAG = "HomeFragment"

    companion object {
        const val SELECT_FRAGMENT_TAG = "SelectFragment"
        const val ALL_FRAGMENT_TAG = "AllFragment"
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHomeBinding.inflate(inflater, container, false)

    override fun initClick() {
        super.initClick()
        // 切换精选列表
        binding.selectButton.setOnClickListener {
            binding.selectButton.setImageResource(R.drawable.ic_home_select_true)
            binding.allButton.setImageResource(R.drawable.ic_home_all_false)
            // If a child with this tag already exists, switchFragment shows that one and drops the
            // new instance.
            switchFragment(SelectFragment(), SELECT_FRAGMENT_TAG)
        }

        // 切换全部列表
        binding.allButton.setOnClickListener {
            binding.selectButton.setImageResource(R.drawable.ic_home_select_false)
            binding.allButton.setImageResource(R.drawable.ic_home_all_true)
            switchFragment(AllFragment(), ALL_FRAGMENT_TAG)
        }

        // 切换性别
        binding.genderLayout.setOnClickListener {
            // Toggles from the stored value. For example, stored 1 (male) submits 2 (female), and
            // stored 0 or a missing key submits 1.
            this.gender = if (SharedPrefsUtils.instance.getInt2(mContext, "GENDER", 0) == 1) {
                2
            } else {
                1
            }
            viewModel.updateGender(this.gender)
            // Show loading dialog
            (activity as? BaseActivity<*, *>)?.loadingDialog?.show()
        }
    }

    override fun initData() {
        super.initData()

        // 根据 SharedPrefsUtils 中的 gender 值来设置当前显示的 genderText
        val savedGender = SharedPrefsUtils.instance.getInt2(mContext, "GENDER", 0)
        updateGenderText(savedGender)

        // When the host is recreated, child fragments restored under this tag are reused, so no
        // duplicate is added.
        if (childFragmentManager.findFragmentByTag(SELECT_FRAGMENT_TAG) == null) {
            switchFragment(SelectFragment(), SELECT_FRAGMENT_TAG)
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Tied to the view lifecycle, so updates are not delivered once the view is destroyed.
        viewModel.genderUpdated.observe(viewLifecycleOwner) { isSuccess ->
            if (activity is BaseActivity<*, *>) {
                val baseActivity = activity as BaseActivity<*, *>
                if (baseActivity.loadingDialog.isShowing) {
                    baseActivity.loadingDialog.dismiss()
                }
            }
            if (isSuccess) {
                // Converts back to the stored coding. For example, a submitted 2 is saved as 0,
                // and the label shows 女生.
                SharedPrefsUtils.instance.putInt2(
                    mContext,
                    "GENDER",
                    if (gender == 1) {
                        1
                    } else {
                        0
                    }
                )
                updateGenderText(
                    if (gender == 1) {
                        1
                    } else {
                        0
                    }
                ) // 更新性别文本
                (activity as? MainActivity)?.refreshHomeFragments() // 通知MainActivity刷新
                ToastUtil.instance.showTopToast("性别修改成功")
            } else {
                ToastUtil.instance.showTopToast("性别修改失败")
            }
        }
    }

    // 更新 genderText 的显示
    fun updateGenderText(savedGender: Int) {
        // Any value other than 1 shows 女生, including the default 0.
        binding.genderText.text = if (savedGender == 1) "男生" else "女生"
    }

    // 切换子 Fragment
    fun switchFragment(fragment: Fragment, tag: String) {
        // Only a missing tag creates a new child. Otherwise the passed fragment is never attached.
        val existing = childFragmentManager.findFragmentByTag(tag) //通过tag查找Fragment
        val f = existing ?: fragment

        val ft: FragmentTransaction = childFragmentManager.beginTransaction() //开启事务

        // 未通过 tag 找到时添加到容器中
        if (existing == null) {
            ft.add(R.id.frame, f, tag)
        } else { // 如果这个Fragment已经添加，直接显示出来就行了
            ft.show(f)
        }

        // Hides every other added child in the same transaction, so only f stays visible.
        val fragments = childFragmentManager.fragments
        val hideList: MutableList<Fragment?> = ArrayList()
        for (fra in fragments) {
            if (fra !== f && fra.isAdded) {
                hideList.add(fra)
            }
        }
        for (ff in hideList) {
            ft.hide(ff!!)
        }
        // commit runs asynchronously, so the child is not in fragments until the transaction
        // executes.
        ft.commit()
    }

    /**
     * 在性别更改后刷新已添加的子 Fragment 的数据。
     */
    fun refreshChildFragments() {
        // Hidden children still count as added, so both lists reload, not only the visible one.
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment.isAdded) {
                if (fragment is SelectFragment) {
                    fragment.reloadGender() // 重新加载数据
                } else if (fragment is AllFragment) {
                    fragment.resetAndLoad() // 重新加载数据
                }
            }
        }
    }
}
