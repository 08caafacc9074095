/*
 * Shows a three-column grid of album images for the id passed in the fragment arguments, and
 * unlocks locked entries. initData reads the id and name and asks AlbumViewModel to load the list.
 * The albumList observer then pushes that list into the adapter, which initClick must already have
 * created. Tapping an unlocked item opens ImageActivity with its url. Tapping a locked item
 * unlocks it directly for VIP users, or after a rewarded ad for everyone else. Each unlockResult
 * triggers a reload, so the grid picks up the new unlocked state.
 */
package com.garnolio.fj.ui.fragment.role

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.base.BaseFragment
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.role.AlbumListData
import com.garnolio.fj.databinding.FragmentAlbumBinding
import com.garnolio.fj.ui.activity.role.ImageActivity
import com.garnolio.fj.ui.adapter.role.AlbumAdapter
import com.garnolio.fj.ui.dialog.chat.SpacesItemDecoration
import com.garnolio.fj.viewmodel.role.AlbumViewModel

import java.io.Serializable

import app.ads.AdManager
import app.ads.UuidGenerator
import ad.splash.RewardAdTask
import com.garnolio.fj.manage.NewUserGiftManage

import adinfo.AdEcpmInfo

class AlbumFragment : BaseFragment<FragmentAlbumBinding, AlbumViewModel>() {
    /**
     * Created in initClick. The observer uses safe calls, so a list that arrives before the
     * adapter exists is silently dropped.
     */
    private var adapter: AlbumAdapter? = null

    private val TAG: String = "IntimacyFragment"
    /**
     * Filled from the arguments in initData, or empty when the key is absent. Used both as the
     * first argument of unlockAlbum and in the behavior labels.
     */
    private var albumId: String = ""
    private var albumName: String = ""
    /**
     * Lazy, so the shared App.adsViewModel is only read when the first reward ad is built.
     */
    private val adsViewModel by lazy { com.garnolio.fj.App.adsViewModel }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAlbumBinding {
        return FragmentAlbumBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<AlbumViewModel> {
        return AlbumViewModel::class.java
    }

    override fun initClick() {
        super.initClick()
        adapter = AlbumAdapter(mContext)
        val gridLayoutManager = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = gridLayoutManager
        // Converts 8dp to pixels and truncates. For example, at density 2.625 this gives 8 × 2.625
        // = 21.0, so 21 px.
        val spaceWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            mContext.getResources().getDisplayMetrics()
        ).toInt()
        val spaceHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            mContext.getResources().getDisplayMetrics()
        )
            .toInt()
        binding?.recyclerView?.addItemDecoration(SpacesItemDecoration(spaceWidth, spaceHeight))
        // The listener decides per tap from data.unlocked. No unlock state is kept in the
        // fragment; it all comes from the reloaded list.
        adapter?.setOnItemClickListener(object :
            com.garnolio.fj.ui.adapter.role.AlbumAdapter.AlbumItemClickListener {
            override fun onItemClick(view: View?, position: Int, data: AlbumListData) {
                if (data.unlocked) {
                    val context: Context = requireActivity()
                    val intent = Intent(context, ImageActivity::class.java)
                    // imageUrl is typed as Any?. If it is null, no when branch matches, so
                    // ImageActivity starts without a "url" extra.
                    val extra: Pair<String, Any?> = "url" to data.imageUrl
                    val key = extra.first
                    // Put the extra with the overload matching its runtime type
                    when (val value = extra.second) {
                        is String -> intent.putExtra(key, value)
                        is Int -> intent.putExtra(key, value)
                        is Long -> intent.putExtra(key, value)
                        is Boolean -> intent.putExtra(key, value)
                        is Float -> intent.putExtra(key, value)
                        is Double -> intent.putExtra(key, value)
                        is Bundle -> intent.putExtra(key, value)
                        is Serializable -> intent.putExtra(key, value)
                    }
                    context.startActivity(intent)
                } else {
                    // Logs the tap on a locked item before either unlock path runs, so it is
                    // recorded even if the ad later fails.
                    viewModel.addBehavior(
                        BehaviorTrigger.AI_ALBUM_EVENT.value,
                        "other",
                        "userClick",
                        "人物详情页",
                        BehaviorTrigger.AI_ALBUM_EVENT.desc,
                        BehaviorTrigger.AI_ALBUM_EVENT.desc,
                        "点击解锁相册-${albumId}-${albumName}",
                        "启动页",
                        ""
                    )
                    if (App.isVip()) {
                        // VIP users skip the ad, and "0" is passed in the slot that otherwise
                        // carries the ad token.
                        viewModel.unlockAlbum(albumId, data.id, "0")
                    } else {
                        // A fresh token is made per tap. The same value goes to RewardAdTask and,
                        // once the reward arrives, to unlockAlbum.
                        val adTransId = UuidGenerator.generateHexToken()
                        AdManager.showRewardAd(
                            requireActivity(),
                            object : RewardAdTask(
                                adsViewModel,
                                AdTrigger.AI_ALBUM_UNLOCK.value,
                                adTransId,
                                false,
                                0,
                                (activity as BaseActivity<*, *>).loadingDialog,
                                { _ ->
                                    viewModel.addBehavior(
                                        BehaviorTrigger.AI_ALBUM_EVENT.value,
                                        "other",
                                        "userClick",
                                        "人物详情页",
                                        BehaviorTrigger.AI_ALBUM_EVENT.desc,
                                        BehaviorTrigger.AI_ALBUM_EVENT.desc,
                                        "点击解锁相册成功-${albumId}-${albumName}",
                                        "启动页",
                                        ""
                                    )
                                    viewModel.unlockAlbum(albumId, data.id, adTransId)
                                }
                            ) {
                                // super.onAdClose runs first, so isRewardArrived is checked after
                                // the base class has handled the close. Only closes without a
                                // reward log a failure.
                                override fun onAdClose(adInfo: AdEcpmInfo?, userExtData: String?) {
                                    super.onAdClose(adInfo, userExtData)
                                    if (!isRewardArrived) {
                                        this@AlbumFragment.viewModel.addBehavior(
                                            BehaviorTrigger.AI_ALBUM_EVENT.value,
                                            "other",
                                            "userClick",
                                            "人物详情页",
                                            BehaviorTrigger.AI_ALBUM_EVENT.desc,
                                            BehaviorTrigger.AI_ALBUM_EVENT.desc,
                                            "点击解锁相册失败-${albumId}-${albumName}",
                                            "启动页",
                                            ""
                                        )
                                        // 激励广告未成功到账发放，尝试新人激励兜底
                                        activity?.run {
                                            // activity?.run skips this step when the fragment is
                                            // no longer attached.
                                            NewUserGiftManage.onPayFailed(
                                                this,
                                                "ad_fail_album"
                                            )
                                        }
                                    }
                                }
                            },
                            false
                        )
                    }
                }
            }

        })
    }

    override fun initData() {
        super.initData()
        // These keys equal ARG_AI_ID and ARG_AI_NAME, which newInstance writes.
        albumId = arguments?.getString("aiId") ?: ""
        albumName = arguments?.getString("aiName") ?: ""
        viewModel.loadAlbumList(albumId)
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.albumList.observe(viewLifecycleOwner) { data ->
            AppLogger.d(TAG, "initObserver: ${data}")
            // Replaces the whole adapter content with the new list and redraws every cell rather
            // than diffing.
            adapter?.updateItems(data!!.toMutableList())
            adapter?.notifyDataSetChanged()
        }
        viewModel.unlockResult.observe(viewLifecycleOwner) {
            AppLogger.d(TAG, "initObserver: ${it}")
            // Any unlock result, whatever its content, reloads the full list for the same albumId.
            viewModel.loadAlbumList(albumId)

        }

    }

    companion object {
        const val ARG_AI_ID = "aiId"
        const val ARG_AI_NAME = "aiName"
        /**
         * Builds the fragment with its arguments bundle, so the values survive recreation and are
         * read back in initData. aiName defaults to empty.
         */
        fun newInstance(
            aiId: String,
            aiName: String = ""
        ): com.garnolio.fj.ui.fragment.role.AlbumFragment {
            val fragment = com.garnolio.fj.ui.fragment.role.AlbumFragment()
            val bundle = Bundle()
            bundle.putString(ARG_AI_ID, aiId)
            bundle.putString(ARG_AI_NAME, aiName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
