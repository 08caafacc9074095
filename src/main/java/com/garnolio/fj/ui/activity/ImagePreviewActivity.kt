/*
 * Full-screen image preview that takes an image URL from the intent under URL_KEY, loads it into
 * the image view through GlideUtils, and closes on the back button.
 */
package com.garnolio.fj.ui.activity

import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.databinding.ActivityImagePreviewBinding

class ImagePreviewActivity : BaseActivity<ActivityImagePreviewBinding, BaseViewModel>() {

    companion object {
        const val URL_KEY = "url"
    }

    override fun getViewBinding() = ActivityImagePreviewBinding.inflate(layoutInflater)

    override fun getViewModelClass() = BaseViewModel::class.java

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        val url = intent.getStringExtra(URL_KEY)
        // A null or empty URL shows a toast and finishes, and the return keeps Glide from loading
        // with no address.
        if (url.isNullOrEmpty()) {
            ToastUtil.instance.showTopToast("图片地址为空")
            finish()
            return
        }
        GlideUtils.loadThumbnail(this, url, binding.img)
    }

}
