/*
 * Wraps Glide so screens can load an image into an ImageView with one call, and manages Glide's
 * caches and request state. Each image loader first checks isContextValid, and each URL loader
 * then returns on a null or empty URL, before it builds a Glide request. Most requests keep both
 * the memory cache and the full disk cache. The two resource loaders that skip caching also sign
 * the request with the resource id. The cache helpers measure the photo cache directory, clear
 * memory on the calling thread and clear the disk cache on a new thread.
 */
package com.garnolio.fj.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.garnolio.fj.R
import transformation.AdDisplayHelper
import java.io.File

@SuppressLint("CheckResult")
object GlideUtils {

    fun loadResource(context: Context, resId: Int, imageView: ImageView) {
        if (!isContextValid(context)) return
        Glide.with(context)
            .load(resId)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /** 加载网络图片，同 [loadThumbnail] */
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        loadThumbnail(context, url, imageView)
    }

    /**
     * thumbnail(0.1f) first shows the same image decoded at a tenth of the target size, e.g. 50 by
     * 30 for a 500 by 300 view, while the full request loads.
     */
    fun loadThumbnail(context: Context, url: String?, imageView: ImageView) {
        if (!isContextValid(context)) return
        // A null or empty url returns without touching the view, so it keeps whatever it already
        // shows.
        if (url.isNullOrEmpty()) return
        Glide.with(context)
            .load(url)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .thumbnail(0.1f)
            .into(imageView)
    }

    fun loadImageWithListener(
        context: Context,
        url: String?,
        imageView: ImageView,
        listener: RequestListener<Drawable>
    ) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) return

        Glide.with(context)
            .load(url)
            .listener(listener)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * With the memory cache skipped and DiskCacheStrategy.NONE, the resource is decoded again on
     * every call; ObjectKey(resId) adds the id to the request's key.
     */
    fun loadDrawableFromRes(context: Context, resId: Int, imageView: ImageView) {
        if (!isContextValid(context)) return
        Glide.with(context)
            .asDrawable()
            .load(resId)
            .signature(ObjectKey(resId))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageView)
    }

    /**
     * override(300) asks for a 300 by 300 pixel image before the AdDisplayHelper(12, 3)
     * transformation runs on it.
     */
    fun loadRoundedResource(context: Context, resId: Int, imageView: ImageView) {
        if (!isContextValid(context)) return
        Glide.with(context)
            .load(resId)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(300)
            .signature(ObjectKey(resId))
            .apply(RequestOptions.bitmapTransform(AdDisplayHelper(12, 3)))
            .into(imageView)
    }
    /**
     * With DiskCacheStrategy.ALL, both the source and the result after UniformBlurTransformation
     * are written to the disk cache.
     */
    fun loadRoundedImage(context: Context, url: String?, imageView: ImageView) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) return
        Glide.with(context)
            .load(url)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions.bitmapTransform(UniformBlurTransformation()))
            .into(imageView)
    }

    /**
     * width and height are pixel sizes that replace the view's own size, e.g. 200 and 100 request
     * a 200 by 100 image.
     */
    fun loadImageWithSize(context: Context, url: String?, imageView: ImageView, width: Int, height: Int) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) return
        Glide.with(context)
            .load(url)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(width, height)
            .centerCrop()
            .apply(RequestOptions.bitmapTransform(UniformBlurTransformation()))
            .into(imageView)
    }
    fun loadResourceWithCorners(context: Context, resId: Int, imageView: ImageView) {
        if (!isContextValid(context)) return
        Glide.with(context)
            .load(resId)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions.bitmapTransform(AdDisplayHelper(25, 4)))
            .into(imageView)
    }
    fun loadCircleImage(context: Context, url: String?, imageView: ImageView) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) return
        Glide.with(context)
            .load(url)
            .apply(RequestOptions.circleCropTransform())
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }
    fun loadImageWithPlaceholder(context: Context, url: String?, imageView: ImageView) {
        if (!isContextValid(context)) return
        // ic_splash_bg shows while loading and stays if loading fails, but a null or empty url
        // returns first, so neither drawable is shown then.
        if (url.isNullOrEmpty()) return
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.ic_splash_bg)
            .error(R.drawable.ic_splash_bg)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }
    fun loadImageWithSinglePlaceholder(context: Context, url: String?, imageView: ImageView, resId: Int) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) return
        Glide.with(context)
            .load(url)
            .placeholder(resId)
            .error(resId)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }
    fun loadImageWithResIds(context: Context, url: String?, imageView: ImageView, placeholderResId: Int, errorResId: Int) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) return
        Glide.with(context)
            .load(url)
            .placeholder(placeholderResId)
            .error(errorResId)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }
    fun loadImageWithCallback(
        context: Context,
        url: String?,
        imageView: ImageView,
        onSuccess: () -> Unit = {},
        onLoadFailed: () -> Unit = {}
    ) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) return
        // A CustomTarget created with no size loads at the original image size, not the view size.
        // onSuccess runs only after a successful load, onLoadFailed after a failed one.
        Glide.with(context)
            .load(url)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    imageView.setImageDrawable(resource)
                    onSuccess()
                }

                // The call with no arguments resolves to the onLoadFailed lambda parameter, not to
                // this one-argument override; the view is left as it was.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    onLoadFailed()
                }

                // Glide calls this when the request is cleared; no placeholder is set on this
                // request, and replacing the drawable stops the view from showing one that Glide
                // may reuse.
                override fun onLoadCleared(placeholder: Drawable?) {
                    imageView.setImageDrawable(placeholder)
                }
            })
    }
    /**
     * Any exception, including one from Glide.getPhotoCacheDir, gives 0; a null directory also
     * gives 0 through getDirectorySize.
     */
    fun getDiskCacheSize(context: Context): Long {
        return try {
            val cacheDir = Glide.getPhotoCacheDir(context)
            getDirectorySize(cacheDir)
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Adds file lengths recursively: a folder holding a 100-byte file and a subfolder with a
     * 50-byte file gives 150. An exception stops only the level it happens in, which returns its
     * sum so far; a null or missing file, or a null listing, gives 0.
     */
    fun getDirectorySize(file: File?): Long {
        var size = 0L
        if (file != null && file.exists()) {
            try {
                file.listFiles()?.forEach {
                    size += if (it.isDirectory) {
                        getDirectorySize(it)
                    } else {
                        it.length()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return size
    }
    /**
     * Glide's clearMemory must run on the main thread, so this is meant to be called from there;
     * the disk part moves to its own thread.
     */
    fun clearAllCaches(context: Context) {
        clearMemory(context)
        clearDiskCacheAsync(context)
    }

    fun clearMemory(context: Context) {
        Glide.get(context).clearMemory()
    }

    // Disk cache must be cleared off the main thread
    fun clearDiskCacheAsync(context: Context) {
        // Each call starts a new thread and returns at once, so a cache size read right after may
        // still include the files being cleared.
        Thread {
            clearDiskCache(context)
        }.start()
    }
    /**
     * JvmStatic exposes this as a static method to Java; Glide's clearDiskCache must not run on
     * the main thread.
     */
    @JvmStatic
    fun clearDiskCache(context: Context) {
        Glide.get(context).clearDiskCache()
    }

    /**
     * Acts on the RequestManager that Glide picks for this context; unlike the loaders, this and
     * pauseRequests do not check isContextValid.
     */
    fun resumeRequests(context: Context) {
        Glide.with(context).resumeRequests()
    }
    fun pauseRequests(context: Context) {
        Glide.with(context).pauseRequests()
    }

    /**
     * Glide.with fails on a destroyed Activity, so every loader stops early here for a null
     * context or a finishing or destroyed Activity; any Context that is not an Activity passes.
     */
    fun isContextValid(context: Context?): Boolean {
        return when (context) {
            null -> false
            is Activity -> !context.isFinishing && !context.isDestroyed
            else -> true
        }
    }
}
