/*
 * Shows one banner image and reports taps on it. The host sets bannerData, directly or through
 * updateBannerData, along with onBannerClickListener. initData loads the bigImage of bannerData
 * into the image view.
 */
package com.garnolio.fj.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garnolio.fj.common.base.BaseFragment
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.user.RecordsData
import com.garnolio.fj.databinding.ViewBannerBinding

class BannerFragment : BaseFragment<ViewBannerBinding, BaseViewModel>() {

    var bannerData: RecordsData? = null

    var onBannerClickListener: OnBannerClickListener? = null

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBannerBinding {
        val binding = ViewBannerBinding.inflate(layoutInflater, container, false)
        return binding
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun initClick() {
        super.initClick()
        binding.root.setOnClickListener {
            // bannerData is read at tap time, so the latest value is reported, even if null. With
            // no listener set, the tap does nothing.
            onBannerClickListener?.onBannerClick(bannerData)
        }
    }

    override fun initData() {
        super.initData()
        // With null data no load is attempted, and the image view stays as inflated.
        if (bannerData != null) {
            GlideUtils.loadThumbnail(
                context = mContext,
                url = bannerData!!.bigImage,
                imageView = binding.img
            )
        }
    }

    override fun initObserver() {
        super.initObserver()
    }

    fun updateBannerData(data: RecordsData?) {
        // Only stores the value. It does not itself reload the image.
        bannerData = data
    }

    interface OnBannerClickListener {
        fun onBannerClick(bannerData: RecordsData?)
    }
}
