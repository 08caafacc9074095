package com.garnolio.fj.ui.fragment.role

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.garnolio.fj.App
import com.garnolio.fj.common.base.BaseFragment
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.databinding.FragmentFriendBinding
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.home.HomeViewModel

class FriendFragment : BaseFragment<FragmentFriendBinding, HomeViewModel>() {

    private val TAG: String = "FriendFragment"

    private var aiId: String = ""

    private var aiName: String = ""

    private val adsViewModel: AdsViewModel by lazy {
        App.adsViewModel
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFriendBinding {
        return FragmentFriendBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass() = HomeViewModel::class.java

    override fun initData() {
        super.initData()
        // Missing arguments fall back to empty strings, never null, so the record below never
        // contains "null". With aiId "12" and no name, the event detail becomes "朋友圈展示12-".
        aiId = arguments?.getString(ARG_AI_ID) ?: ""
        aiName = arguments?.getString(ARG_AI_NAME) ?: ""
        // This must run after aiId and aiName are read, or the event detail carries only the
        // empty defaults.
        viewModel.addBehavior(
            BehaviorTrigger.AI_FRIEND_EVENT.value,
            "other",
            "other",
            "人物详情页",
            BehaviorTrigger.AI_FRIEND_EVENT.desc,
            BehaviorTrigger.AI_FRIEND_EVENT.desc,
            "朋友圈展示$aiId-$aiName",
            "启动页",
            ""
        )
    }

    override fun initObserver() {
        super.initObserver()
    }

    override fun initClick() {
        super.initClick()
    }

    companion object {
        const val ARG_AI_ID = "aiId"
        const val ARG_AI_NAME = "aiName"

        // newInstance(): 创建普通实例
        fun newInstance(
            aiId: String,
            aiName: String = ""
        ): FriendFragment {
            return FriendFragment().apply {
                // The values live in the arguments bundle, so they are restored when the system
                // recreates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_AI_ID, aiId)
                    putString(ARG_AI_NAME, aiName)
                }
            }
        }
    }
}
