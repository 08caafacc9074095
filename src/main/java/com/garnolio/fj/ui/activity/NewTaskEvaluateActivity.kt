/*
 * Collects a comment link and at least two screenshots, then submits them as a task through
 * MainViewModel. initData builds the image grid and preloads image URLs passed in the intent. The
 * user adds images through a permission check, the photo picker and a size filter, and fills the
 * link by typing or pasting. submit stores the link and the image URLs that need no upload in
 * fields, then either uploads the new local files or submits at once. An upload result reaches
 * submitComment through the uploadedImageUrls observer, which reads those fields, so submit must
 * run first; a submissionResult emission finishes the screen with RESULT_OK.
 */
package com.garnolio.fj.ui.activity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.webkit.URLUtil
import android.widget.EditText
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.ClipboardUtils
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.QiniuImageUploader
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.databinding.ActivityNewTaskEvaluateBinding
import com.garnolio.fj.ui.adapter.NewTaskImgAdapter
import com.garnolio.fj.viewmodel.MainViewModel
import java.io.File

class NewTaskEvaluateActivity : BaseActivity<ActivityNewTaskEvaluateBinding, MainViewModel>() {

    companion object {
        /**
         * Intent extra keys read in initData; the preview list is passed to the adapter alongside
         * the main URL list.
         */
        const val EXTRA_EVIDENCE_IMAGES = "extra_evidence_images"
        const val EXTRA_EVIDENCE_PREVIEW_IMAGES = "extra_evidence_preview_images"
        /**
         * Retry limit for pasteFromClipboard; with 200 ms between tries, the last read starts
         * about 600 ms after the first.
         */
        const val MAX_ATTEMPTS = 3
    }

    override fun getViewBinding(): ActivityNewTaskEvaluateBinding =
        ActivityNewTaskEvaluateBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    val TAG = "NewTaskEvaluateActivity"
    /**
     * Set by the insets listener when the keyboard overlaps the bars, and cleared by the scroll
     * view's layout listener once it has scrolled.
     */
    var keyboardVisible = false
    var imageAdapter: NewTaskImgAdapter? = null
    /**
     * Filled by submit and read by submitComment after an upload finishes asynchronously.
     */
    var commentContent = ""
    var previewImages: List<String> = emptyList()

    override fun initClick() {
        super.initClick()
        // Each edit to the link re-evaluates whether the submit button is enabled.
        binding.shareLinkInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitButton()
            }
        })
        binding.paste.setOnClickListener {
            pasteFromClipboard(binding.shareLinkInput)
        }
        // Returning true consumes the long press, so it pastes without also starting the view's
        // own long-click behavior.
        binding.paste.setOnLongClickListener {
            pasteFromClipboard(binding.shareLinkInput)
            true
        }
        binding.backView.setOnClickListener { finish() }
        binding.douyinLayout.setOnClickListener {
            // A missing config chain yields an empty string, which openAppByScheme rejects with an
            // invalid-link toast.
            val douyinUrl = AppDataManager.referralAppConfigData?.taskLinks?.task3?.douyinUrl.orEmpty()
            openAppByScheme(douyinUrl, "com.ss.android.ugc.aweme", "抖音")
        }
        binding.xoaphongshuLayout.setOnClickListener {
            val xiaohongshuUrl = AppDataManager.referralAppConfigData?.taskLinks?.task3?.xiaohongshuUrl.orEmpty()
            openAppByScheme(xiaohongshuUrl, "com.xingin.xhs", "小红书")
        }
        binding.button.setOnClickListener {
            submit()
        }
    }

    override fun initData() {
        super.initData()
        FontHelper.applyStyle(binding.title, FontHelper.STYLE_BOLD)
        setupImageGrid()
        val importedUrls = intent.getStringArrayListExtra(EXTRA_EVIDENCE_IMAGES).orEmpty()
        val importedPreviewUrls = intent.getStringArrayListExtra(EXTRA_EVIDENCE_PREVIEW_IMAGES).orEmpty()
        if (importedUrls.isNotEmpty()) {
            imageAdapter?.addFromUrls(importedUrls, importedPreviewUrls)
        }
        updateSubmitButton()
        setupWindowListeners()
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.uploadedImageUrls.observe(this) { urls ->
            if (!urls.isNullOrEmpty()) {
                // Clearing the value before submitting keeps a later redelivery of the same list
                // from submitting twice; the null this emits is filtered by the check above.
                viewModel.uploadedImageUrls.value = null
                submitComment(urls)
            }
        }
        // Any emission is treated as success.
        viewModel.submissionResult.observe(this) { result ->
            AppLogger.i(TAG, "submitTaskResult: $result")
            dismissLoadingDialog()
            ToastUtil.showTopToast("提交成功")
            setResult(RESULT_OK)
            finish()
        }
        viewModel.errorState.observe(this) { _ ->
            dismissLoadingDialog()
        }
        viewModel.apiException.observe(this) { _ ->
            dismissLoadingDialog()
        }
    }

    override fun isStatusBarLightMode(): Boolean = true

    fun setupWindowListeners() {
        // Pad the root by the part of the keyboard that overlaps the system bars
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            // Example: keyboard inset 900 px over a 48 px navigation bar gives 852, so bottom
            // padding becomes 48 + 852 = 900; with the keyboard hidden the keyboard inset is 0 and
            // only the bar is padded.
            val imeBottom = if (imeInsets.bottom > navBarInsets.bottom) {
                imeInsets.bottom - navBarInsets.bottom
            } else {
                0
            }
            view.setPadding(navBarInsets.left, navBarInsets.top, navBarInsets.right, navBarInsets.bottom + imeBottom)
            if (imeBottom > 0) keyboardVisible = true
            insets
        }
        // Once the layout has adjusted to the keyboard, bring the input into view
        binding.scrollView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (keyboardVisible) {
                // Reset first so later layout passes do not scroll again unless the insets report
                // the keyboard once more.
                keyboardVisible = false
                scrollToInput()
            }
        }
    }

    /**
     * setPackage limits resolution to the given app, so a missing app surfaces as
     * ActivityNotFoundException and gets its own toast.
     */
    fun openAppByScheme(scheme: String?, packageName: String, appName: String) {
        val target = scheme?.trim().orEmpty()
        if (target.isBlank()) {
            ToastUtil.showTopToast("链接无效")
            return
        }
        AppLogger.w(TAG, "openAppByScheme: $target")
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = target.toUri()
            setPackage(packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.showTopToast("未安装${appName}App")
        } catch (e: Exception) {
            AppLogger.w(TAG, "openAppByScheme failed: ${e.message}")
            ToastUtil.showTopToast("打开${appName}失败")
        }
    }

    fun pasteFromClipboard(editText: EditText, attempt: Int = 0) {
        // The clipboard can only be read with window focus, so retry a few times
        if (!hasWindowFocus() && attempt < MAX_ATTEMPTS) {
            binding.root.postDelayed({ pasteFromClipboard(editText, attempt + 1) }, 200)
            return
        }
        val text = ClipboardUtils.getClipText(this)
        if (!text.isNullOrEmpty()) {
            editText.setText(text)
            // Puts the cursor after the pasted text.
            editText.setSelection(editText.text.length)
        } else {
            AppLogger.w(TAG, "pasteFromClipboard failed, hasWindowFocus=${hasWindowFocus()}")
            ToastUtil.showTopToast("未能读取剪贴板，请长按输入框选择“粘贴”")
        }
    }

    /**
     * The picker caps a single pick at 5 items; the adapter may accept fewer depending on how many
     * it already holds.
     */
    val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(5)
    ) { uris ->
        val adapter = imageAdapter ?: return@registerForActivityResult
        if (uris.isNotEmpty()) {
            // Files over the uploader's size limit are dropped with one toast, and the rest keep
            // their picked order.
            val (valid, oversized) = uris.partition { uri ->
                QiniuImageUploader.isWithinSizeLimit(this, uri)
            }
            if (oversized.isNotEmpty()) {
                ToastUtil.showTopToast("单张图片不能超过5MB")
            }
            val added = adapter.addUris(valid)
            // addUris returns how many it accepted, so a shortfall means the grid had no room left
            // for the rest.
            if (added < valid.size) {
                ToastUtil.showTopToast("最多上传5张图片")
            }
            updateSubmitButton()
        }
    }

    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            launchImagePicker()
        } else {
            ToastUtil.showTopToast("未获得相册权限，无法选择图片")
        }
    }

    fun setupImageGrid() {
        val adapter = NewTaskImgAdapter(this)
        adapter.setAddClickListener {
            pickImage()
        }
        adapter.setDeleteListener { index ->
            imageAdapter?.removeItem(index)
            updateSubmitButton()
        }
        adapter.setItemClickListener { index -> openImagePreview(index) }
        imageAdapter = adapter
        // Five columns lay the grid out as a single row.
        binding.shareImageList.layoutManager = GridLayoutManager(this, 5)
        binding.shareImageList.adapter = adapter
    }

    fun pickImage() {
        // Checking capacity first avoids asking for a permission that would not be used.
        if (imageAdapter?.isFull() == true) {
            ToastUtil.showTopToast("最多上传5张图片")
            return
        }
        val permission = getImagePermission()
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            launchImagePicker()
            return
        }
        permissionLauncher.launch(permission)
    }

    fun launchImagePicker() {
        pickImageLauncher.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }

    fun getImagePermission(): String {
        // From API 33, image access uses READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
        return if (Build.VERSION.SDK_INT >= 33) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
    }

    fun updateSubmitButton() {
        // More than one means at least two images, matching the check in submit; with one image
        // and a link the button stays disabled.
        val hasImages = getImageUris().size > 1
        val hasLink = !binding.shareLinkInput.text.isNullOrBlank()
        binding.button.isEnabled = hasImages && hasLink
    }

    fun getImageUris(): List<Uri> {
        return imageAdapter?.getUris().orEmpty()
    }

    fun openImagePreview(index: Int) {
        // getOrNull ignores an index that no longer exists after a deletion.
        val uri = imageAdapter?.getUris()?.getOrNull(index) ?: return
        val intent = Intent(this, ImagePreviewActivity::class.java)
        intent.putExtra("url", uri.toString())
        startActivity(intent)
    }

    fun openBrowser(url: String?) {
        val target = url?.trim().orEmpty()
        if (target.isBlank()) {
            ToastUtil.showTopToast("链接无效")
            return
        }
        // Only http and https URLs are opened; any other scheme is rejected before building an
        // intent.
        if (!URLUtil.isHttpUrl(target) && !URLUtil.isHttpsUrl(target)) {
            AppLogger.w(TAG, "openBrowser invalid url: $target")
            ToastUtil.showTopToast("链接无效")
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, target.toUri()).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A null result means no installed app can handle the URL.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                ToastUtil.showTopToast("未找到可用的浏览器")
            }
        } catch (e: Exception) {
            AppLogger.w(TAG, "openBrowser error: ${e.message}")
            ToastUtil.showTopToast("打开链接失败")
        }
    }

    fun scrollToInput() {
        val input = binding.shareLinkInput
        val scrollView = binding.scrollView
        // Skips when the input lost focus or the scroll view has not been measured yet.
        if (!input.hasFocus() || scrollView.height <= 0) return
        val viewRect = Rect()
        input.getDrawingRect(viewRect)
        // Converts the input's bounds into the scroll view's coordinates so they can be compared
        // to its scroll range.
        scrollView.offsetDescendantRectToMyCoords(input, viewRect)
        val density = resources.displayMetrics.density
        val extraPaddingPx = (12 * density).toInt()
        val desiredBottom = viewRect.bottom + extraPaddingPx
        // Example: input bottom at 1500 px, density 3 adds 36 px, scroll view height 1000 gives a
        // target of 536; a short page yields a negative value clamped to 0.
        val targetScroll = (desiredBottom - scrollView.height).coerceAtLeast(0)
        scrollView.smoothScrollTo(0, targetScroll)
    }

    fun submit() {
        val linkText = binding.shareLinkInput.text.toString().trim()
        if (linkText.isEmpty()) {
            ToastUtil.showTopToast("请填写评论链接")
            return
        }
        // Same two-image minimum the submit button enforces, rechecked here because submit can be
        // called directly.
        if (getImageUris().size < 2) {
            ToastUtil.showTopToast("请上传2张评论截图")
            return
        }
        // These URLs go into the evidence list as they are, while the URIs below are turned into
        // files for upload.
        previewImages = imageAdapter?.getSubmitUrls().orEmpty()
        val uris = imageAdapter?.getUnsubmittedUris().orEmpty()
        // URIs that cannot become a file are dropped silently, so a partial failure still submits
        // with the remaining images.
        val files = uris.mapNotNull { uriToFile(it) }
        // Stops only when nothing usable is left at all.
        if (files.isEmpty() && previewImages.isEmpty()) {
            ToastUtil.showTopToast("图片处理失败")
            return
        }
        commentContent = linkText
        showLoadingDialog()
        // With no new files the upload step is skipped and only the stored URLs are submitted.
        if (files.isEmpty()) {
            submitComment(emptyList())
        } else {
            // The uploaded URLs come back through the uploadedImageUrls observer, which then calls
            // submitComment.
            viewModel.uploadImages("RECOMMEND_COMMENT", files)
        }
    }

    fun submitComment(files: List<String>) {
        // Evidence keeps the stored URLs first, followed by the newly uploaded ones.
        viewModel.submitTask(
            taskCode = "RECOMMEND_COMMENT",
            platformCode = "",
            evidenceImageUrls = previewImages + files,
            contentUrl = commentContent,
            selectedTierCode = ""
        )
    }

    /**
     * A null return is dropped by the mapNotNull in submit.
     */
    private fun uriToFile(uri: Uri): File? {
        return QiniuImageUploader.prepareUploadFile(this, uri)
    }
}
