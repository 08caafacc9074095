package com.garnolio.fj.ui.activity.role

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.databinding.ActivityImageBinding
import java.io.IOException

/**
 * 私密相册大图页：显示一张已解锁的相册图片，并可保存到系统相册
 *
 * Started by AlbumFragment with the image address in the "url" extra.
 */
class ImageActivity : BaseActivity<ActivityImageBinding, BaseViewModel>() {

    private val TAG = "ImageActivity"

    override fun getViewBinding(): ActivityImageBinding = ActivityImageBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        val url = intent.getStringExtra(URL_KEY)
        // Without an address there is nothing to show or save, so the page closes with a toast.
        if (url.isNullOrEmpty()) {
            ToastUtil.showTopToast("图片地址为空")
            finish()
            return
        }
        GlideUtils.loadThumbnail(this, url, binding.img)
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        binding.save.setOnClickListener { saveImage() }
    }

    /**
     * Saves what the image view shows, so only a loaded picture can be saved.
     */
    private fun saveImage() {
        val bitmap = toBitmap(binding.img.drawable)
        if (bitmap == null) {
            ToastUtil.showTopToast("图片加载中，请稍后再试")
            return
        }
        if (saveBitmapToGallery(bitmap, "album_${System.currentTimeMillis()}")) {
            ToastUtil.showTopToast("已保存到相册")
        } else {
            ToastUtil.showTopToast("保存失败，请稍后再试")
        }
    }

    private fun toBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Writes a JPEG into the shared image collection; false when the row cannot be created or any
     * step throws.
     */
    private fun saveBitmapToGallery(bitmap: Bitmap, fileName: String): Boolean {
        return try {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName.jpg")
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Pending until written, so other apps never see a half-written file.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Album")
                }
            }
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: return false
            try {
                contentResolver.openOutputStream(uri)?.use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it)
                } ?: throw IOException("no output stream for $uri")
            } catch (e: Exception) {
                contentResolver.delete(uri, null, null)
                throw e
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                contentResolver.update(uri, values, null, null)
            }
            true
        } catch (e: Exception) {
            AppLogger.e(TAG, "saveBitmapToGallery error: ${e.message}")
            false
        }
    }

    companion object {
        /** Intent extra key for the image address (a String). */
        const val URL_KEY = "url"
    }
}
