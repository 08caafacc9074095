/*
 * Runs the screen where a user publishes a task by entering a share link, choosing one
 * like-plus-favorite tier and attaching screenshots. initData builds the image grid and the tier
 * list, then seeds them from intent extras when a rejected task is resubmitted. Pressing submit
 * validates the input and turns newly picked URIs into files; these are either uploaded through
 * viewModel.uploadImages or skipped if there are none. The uploadedImageUrls observer then calls
 * submitTask, which merges the new URLs with existingImages. shareLink and existingImages carry
 * state from submit to that later callback, and updateSubmitButton runs again after every change
 * to the inputs.
 */
package com.garnolio.fj.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.ClipboardUtils
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.QiniuImageUploader
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.databinding.ActivityNewTaskPublishBinding
import com.garnolio.fj.ui.adapter.NewTaskCountAdapter
import com.garnolio.fj.ui.adapter.NewTaskImgAdapter
import com.garnolio.fj.viewmodel.MainViewModel
import java.io.File

class NewTaskPublishActivity : BaseActivity<ActivityNewTaskPublishBinding, MainViewModel>() {

    private val TAG = "NewTaskPublishActivity"

    override fun getViewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    private var imageAdapter: NewTaskImgAdapter? = null

    private var countAdapter: NewTaskCountAdapter? = null
    /**
     * The code of the selected item is what getSelectedCount returns and what submitTask sends;
     * the label is only shown in the list.
     */
    private val countOptions = listOf(
        NewTaskCountAdapter.CountItem("LIKE_FAVORITE_100_500", "100-500： 永久钻石会员＋1000心动币"),
        NewTaskCountAdapter.CountItem("LIKE_FAVORITE_500_1000", "500-1000：永久钻石会员＋2000心动币"),
        NewTaskCountAdapter.CountItem("LIKE_FAVORITE_1000_2000", "1000-2000：永久钻石会员＋4000心动币+绝版头像"),
        NewTaskCountAdapter.CountItem("LIKE_FAVORITE_2000_8000", "2000-8000：永久钻石会员＋6000心动币+绝版头像"),
        NewTaskCountAdapter.CountItem("LIKE_FAVORITE_8000_PLUS", "8000+：永久钻石会员＋10000心动币+绝版头像+50元现金奖励")
    )

    /**
     * Both are written in submit before any upload starts and read in submitTask once upload URLs
     * arrive, so they hold the values from the latest submit.
     */
    private var shareLink = ""
    private var existingImages: List<String> = emptyList()

    /**
     * Set by the insets listener when the keyboard takes up height and cleared by the scroll
     * view's layout listener, so the scroll happens after the new padding has been laid out.
     */
    private var pendingScroll = false

    /**
     * The system picker allows up to 5 items per pick; the adapter may still accept fewer if it
     * already holds images.
     */
    private val pickImagesLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(5)) { uris ->
            if (uris.isNotEmpty()) {
                // If the adapter has not been created yet, the picked images are dropped.
                val adapter = imageAdapter ?: return@registerForActivityResult
                // 过滤超大图片
                val (valid, invalid) = uris.partition { uri ->
                    QiniuImageUploader.isWithinSizeLimit(this, uri)
                }
                if (invalid.isNotEmpty()) ToastUtil.showTopToast("单张图片不能超过5MB")
                // addUris returns how many it accepted, so a count below valid.size means some
                // were turned away and the user sees the limit message.
                val added = adapter.addUris(valid)
                if (added < valid.size) ToastUtil.showTopToast("最多上传5张图片")
                updateSubmitButton()
            }
        }

    /**
     * When permission is granted the picker opens at once; when denied only a toast is shown.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                launchPicker()
                return@registerForActivityResult
            }
            ToastUtil.showTopToast("未获得相册权限，无法选择图片")
        }

    /**
     * API 33 (TIRAMISU) and later use the image-specific media permission; older versions use
     * storage read access.
     */
    private fun getMediaPermission(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            Manifest.permission.READ_MEDIA_IMAGES
        else
            Manifest.permission.READ_EXTERNAL_STORAGE

    companion object {
        const val EXTRA_EVIDENCE_IMAGES = "extra_evidence_images"
        const val EXTRA_EVIDENCE_PREVIEW_IMAGES = "extra_evidence_preview_images"
        const val EXTRA_REJECTION_REASON = "extra_rejection_reason"
        /**
         * Caps the clipboard retries in pasteClipboardText.
         */
        const val MAX_PASTE_ATTEMPTS = 3
    }

    override fun getViewBinding(): ActivityNewTaskPublishBinding {
        return ActivityNewTaskPublishBinding.inflate(layoutInflater)
    }

    /**
     * setupImageList must run before addFromUrls, because otherwise imageAdapter is null and the
     * evidence extras are silently ignored.
     */
    override fun initData() {
        super.initData()
        FontHelper.applyStyle(binding.title, FontHelper.STYLE_BOLD)
        setupImageList()
        setupCountList()
        val evidenceImages = intent.getStringArrayListExtra(EXTRA_EVIDENCE_IMAGES) ?: emptyList()
        val evidencePreviews = intent.getStringArrayListExtra(EXTRA_EVIDENCE_PREVIEW_IMAGES) ?: emptyList()
        if (evidenceImages.isNotEmpty()) {
            // The preview list may be empty or shorter; it is passed along as is.
            imageAdapter?.addFromUrls(evidenceImages, evidencePreviews)
        }
        showRejectionReason(intent.getStringExtra(EXTRA_REJECTION_REASON))
        // Called after seeding so that prefilled images count toward enabling the button.
        updateSubmitButton()

        // 键盘弹起后滚动到输入框
        setupListeners()
    }

    override fun initClick() {
        super.initClick()
        binding.shareLinkInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateSubmitButton()
        })
        binding.paste.setOnClickListener {
            pasteClipboardText(binding.shareLinkInput)
        }
        // Returning true consumes the long press after pasting.
        binding.paste.setOnLongClickListener {
            pasteClipboardText(binding.shareLinkInput)
            true
        }
        binding.backView.setOnClickListener { finish() }
        binding.button.setOnClickListener { submit() }
    }

    override fun initObserver() {
        super.initObserver()

        // The value is reset to null before submitting so that a redelivered value cannot submit
        // the task twice; the isNullOrEmpty check ignores the reset itself.
        viewModel.uploadedImageUrls.observe(this) { urls ->
            if (!urls.isNullOrEmpty()) {
                viewModel.uploadedImageUrls.value = null
                submitTask(urls)
            }
        }

        // Any emission counts as success and closes the screen with RESULT_OK.
        viewModel.submissionResult.observe(this) { taskId ->
            AppLogger.debug(TAG, "submitTaskResult: $taskId")
            dismissLoadingDialog()
            ToastUtil.showTopToast("提交成功")
            setResult(RESULT_OK)
            finish()
        }

        // Errors only close the loading dialog, so the user stays on the screen with the inputs
        // intact and can retry.
        viewModel.errorState.observe(this) {
            dismissLoadingDialog()
        }

        viewModel.apiException.observe(this) {
            dismissLoadingDialog()
        }
    }

    override fun isStatusBarLightMode(): Boolean = true

    fun setupCountList() {
        val adapter = NewTaskCountAdapter()
        adapter.updateItems(countOptions)
        adapter.setListener { updateSubmitButton() }
        countAdapter = adapter
        binding.rvCount.layoutManager = LinearLayoutManager(this)
        binding.rvCount.adapter = adapter
    }

    private fun setupImageList() {
        val adapter = NewTaskImgAdapter(this)
        adapter.setAddClickListener { pickImages() }
        adapter.setDeleteListener {
            imageAdapter?.removeItem(it)
            updateSubmitButton()
        }
        adapter.setItemClickListener { position ->
            openPreview(position)
        }
        imageAdapter = adapter
        binding.noticeImagesList.layoutManager = GridLayoutManager(this, 5)
        binding.noticeImagesList.adapter = adapter
    }

    /**
     * position indexes into getUris; an out-of-range position does nothing.
     */
    private fun openPreview(position: Int) {
        val uris = imageAdapter?.getUris() ?: return
        val uri = uris.getOrNull(position) ?: return
        val intent = Intent(this, ImagePreviewActivity::class.java).apply {
            putExtra("url", uri.toString())
        }
        startActivity(intent)
    }

    private fun setupListeners() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val sys = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            // The keyboard inset includes the navigation bar, so only the excess is added; for
            // example, ime.bottom 900 and sys.bottom 120 give 780 extra, for a total bottom
            // padding of 900.
            val imeHeight = if (ime.bottom > sys.bottom) ime.bottom - sys.bottom else 0
            v.setPadding(sys.left, sys.top, sys.right, sys.bottom + imeHeight)
            if (imeHeight > 0) pendingScroll = true
            // Insets are returned unconsumed so child views still receive them.
            insets
        }

        binding.scrollView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (pendingScroll) {
                pendingScroll = false
                scrollToFocusedInput()
            }
        }
    }

    /**
     * Maps the input's bounds into scroll view coordinates and scrolls so its bottom plus a 12dp
     * margin lines up with the bottom of the viewport; for example, bottom 1500, density 3 (margin
     * 36) and height 1000 scroll to 536.
     */
    private fun scrollToFocusedInput() {
        val input = binding.shareLinkInput
        val scrollView = binding.scrollView
        // Skips the scroll when the input is not focused or the scroll view has not been measured.
        if (!input.hasFocus() || scrollView.height <= 0) return
        val rect = Rect()
        input.getDrawingRect(rect)
        scrollView.offsetDescendantRectToMyCoords(input, rect)
        val margin = (12 * resources.displayMetrics.density).toInt()
        // The result is clamped at 0, so an input that already fits never scrolls upward.
        scrollView.smoothScrollTo(0, (rect.bottom + margin - scrollView.height).coerceAtLeast(0))
    }

    /**
     * An empty string means no tier is selected.
     */
    fun getSelectedCount(): String = countAdapter?.getSelectedCode() ?: ""
    fun getSelectedImages(): List<Uri> = imageAdapter?.getUris() ?: emptyList()

    private fun updateSubmitButton() {
        val hasCount = getSelectedCount().isNotEmpty()
        val hasImages = getSelectedImages().isNotEmpty()
        val hasLink = binding.shareLinkInput.text.isNotBlank()
        binding.button.isEnabled = hasCount && hasImages && hasLink
    }

    private fun pickImages() {
        val adapter = imageAdapter
        if (adapter != null && adapter.isFull()) {
            ToastUtil.showTopToast("最多上传5张图片")
            return
        }
        val permission = getMediaPermission()
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            launchPicker()
            return
        }
        permissionLauncher.launch(permission)
    }

    private fun launchPicker() {
        pickImagesLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    private fun toFile(uri: Uri): File? {
        return QiniuImageUploader.prepareUploadFile(this, uri)
    }

    /**
     * Checks run in the order link, tier, images, so the first missing field decides which toast
     * appears.
     */
    private fun submit() {
        val link = binding.shareLinkInput.text.toString().trim()
        if (link.isEmpty()) {
            ToastUtil.showTopToast("请填写帖子链接")
            return
        }
        if (getSelectedCount().isEmpty()) {
            ToastUtil.showTopToast("请选择点赞+收藏总数档位")
            return
        }
        if (getSelectedImages().isEmpty()) {
            ToastUtil.showTopToast("请上传截图")
            return
        }
        // getSubmitUrls holds images that already have server URLs, such as the evidence extras;
        // only the unsubmitted local URIs are turned into files.
        existingImages = imageAdapter?.getSubmitUrls() ?: emptyList()
        val files = (imageAdapter?.getUnsubmittedUris() ?: emptyList())
            .mapNotNull(::toFile)
        if (files.isEmpty() && existingImages.isEmpty()) {
            ToastUtil.showTopToast("图片处理失败")
            return
        }
        shareLink = link
        showLoadingDialog()
        // With no new files there is nothing to upload, so the task is submitted directly with the
        // existing URLs.
        if (files.isEmpty()) {
            submitTask(emptyList())
        } else {
            viewModel.uploadImages("ORIGINAL_NOTE", files)
        }
    }

    /**
     * Existing URLs come first, followed by the newly uploaded ones.
     */
    private fun submitTask(uploadedUrls: List<String>) {
        viewModel.submitTask(
            "ORIGINAL_NOTE",
            "",
            existingImages + uploadedUrls,
            shareLink,
            getSelectedCount()
        )
    }

    fun showRejectionReason(reason: String?) {
        // A null or blank reason hides the label.
        val text = reason?.trim().orEmpty()
        if (text.isEmpty()) {
            binding.tvReason.visibility = View.GONE
            return
        }
        binding.tvReason.text = "拒绝原因：$text"
        binding.tvReason.visibility = View.VISIBLE
    }

    /**
     * Clipboard reads can fail while the window lacks focus, so the read is retried every 200ms up
     * to MAX_PASTE_ATTEMPTS times (about 600ms in total) and then attempted anyway.
     */
    private fun pasteClipboardText(target: EditText, attempt: Int = 0) {
        if (!hasWindowFocus() && attempt < MAX_PASTE_ATTEMPTS) {
            binding.root.postDelayed({ pasteClipboardText(target, attempt + 1) }, 200)
            return
        }
        val text = ClipboardUtils.getClipText(this)
        if (!text.isNullOrEmpty()) {
            target.setText(text)
            // Moves the cursor to the end of the pasted text.
            target.setSelection(target.text.length)
            return
        }
        // Reached when the clipboard is empty or unreadable; the user is told to paste manually
        // instead.
        AppLogger.warn(TAG, "pasteFromClipboard failed, hasWindowFocus=${hasWindowFocus()}")
        ToastUtil.showTopToast("未能读取剪贴板，请长按输入框选择“粘贴”")
    }
}
