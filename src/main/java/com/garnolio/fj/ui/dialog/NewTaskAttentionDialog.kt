/*
 * Shows a full-screen dialog where the user picks one of two tasks and attaches evidence images
 * before confirming. The dialog reports the task choice, the confirm action and the close action
 * through a listener. Image picking checks the read-images permission, opens the system content
 * picker through launchers registered on the host's result registry, drops images that fail the
 * size check, and adds the rest to a grid adapter. The confirm button stays disabled while the
 * adapter holds no URIs. The launchers are registered by hand when the dialog is created and
 * released in dismiss.
 */
package com.garnolio.fj.ui.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnolio.fj.R
import com.garnolio.fj.common.utils.QiniuImageUploader
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.ui.activity.ImagePreviewActivity
import com.garnolio.fj.ui.adapter.NewTaskImgAdapter

/**
 * hostContext must be an ActivityResultRegistryOwner for picking to work; otherwise the launchers
 * stay null and tapping add does nothing.
 */
class NewTaskAttentionDialog(
    private val hostContext: Context,
    private val evidenceImageUrls: List<String> = emptyList(),
    private val evidenceImagePreviewUrls: List<String> = emptyList()
) : Dialog(hostContext, R.style.FullScreenDialog) {

    /**
     * Task indices are 0 for the first button and 1 for the second.
     */
    interface TipListener {
        fun onTaskSelected(taskIndex: Int)
        fun onConfirmImages(uploadedUrls: List<String>, localUris: List<Uri>)
        fun close()
    }

    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit
     * setTipListener(TipListener?) below, which has the same signature.
     */
    @set:JvmName("assignTipListener")
    var tipListener: TipListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }

    private var rootView: RelativeLayout? = null
    private var firstTaskButton: TextView? = null
    private var secondTaskButton: TextView? = null
    private var closeButton: ImageView? = null
    private var submitButton: TextView? = null
    private var imageRecyclerView: RecyclerView? = null
    private var imageAdapter: NewTaskImgAdapter? = null
    private var pickImageLauncher: ActivityResultLauncher<String>? = null
    private var permissionLauncher: ActivityResultLauncher<String>? = null

    // Unique registry keys per dialog instance
    private val requestKeyPrefix = "new_task_attention_${System.currentTimeMillis()}"
    private val pickRequestKey = "${requestKeyPrefix}_pick"
    private val permissionRequestKey = "${requestKeyPrefix}_permission"

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_task_attention)

        rootView = findViewById(R.id.rootView)
        firstTaskButton = findViewById(R.id.taskButton1)
        secondTaskButton = findViewById(R.id.taskButton2)
        closeButton = findViewById(R.id.close)
        submitButton = findViewById(R.id.button)

        imageRecyclerView = findViewById(R.id.rv_img)
        // Launchers are registered with keys only and no lifecycle owner, so they can be
        // registered here at any time but are never released automatically.
        registerLaunchers()

        // The adapter must exist before bindClickListeners, because updateConfirmButton reads its
        // URIs.
        setupAdapter()
        bindClickListeners()

        // Evidence images passed in are shown on open, and the confirm button is re-evaluated
        // because bindClickListeners ran while the grid was still empty.
        if (evidenceImageUrls.isNotEmpty()) {
            imageAdapter?.addFromUrls(evidenceImageUrls, evidenceImagePreviewUrls)
            updateConfirmButton()
        }
    }

    private fun registerLaunchers() {
        val owner = hostContext as? ActivityResultRegistryOwner ?: return
        val registry = owner.activityResultRegistry ?: return
        pickImageLauncher = registry.register(
            pickRequestKey,
            ActivityResultContracts.GetMultipleContents()
        ) { uris ->
            onImagesPicked(uris.orEmpty())
        }
        permissionLauncher = registry.register(
            permissionRequestKey,
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            onPermissionResult(granted)
        }
    }

    // Launchers are registered manually, so they must be unregistered here
    override fun dismiss() {
        // The fields are cleared before unregistering, so any later launch through them becomes a
        // no-op instead of using a dead key.
        val pickLauncher = pickImageLauncher
        val permLauncher = permissionLauncher
        pickImageLauncher = null
        permissionLauncher = null
        pickLauncher?.unregister()
        permLauncher?.unregister()
        super.dismiss()
    }

    private fun bindClickListeners() {
        firstTaskButton?.setOnClickListener { tipListener?.onTaskSelected(0) }
        secondTaskButton?.setOnClickListener { tipListener?.onTaskSelected(1) }

        submitButton?.setOnClickListener {
            // Passes both the URL list and the URI list from the adapter; how items are split
            // between the two lists is decided by the adapter.
            tipListener?.onConfirmImages(
                imageAdapter?.getSubmitUrls() ?: emptyList(),
                imageAdapter?.getUnsubmittedUris() ?: emptyList()
            )
        }

        // Tapping the backdrop behaves exactly like the close icon: dismiss first, then notify the
        // listener.
        rootView?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
        closeButton?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }

        updateConfirmButton()
    }

    private fun launchImagePicker() {
        pickImageLauncher?.launch("image/*")
    }

    private fun openImagePreview(index: Int) {
        // An out-of-range index or a missing adapter opens nothing; the URI goes to the preview
        // screen as a string under the "url" extra.
        val uri = imageAdapter?.getUris()?.getOrNull(index) ?: return
        val intent = Intent(hostContext, ImagePreviewActivity::class.java)
        intent.putExtra("url", uri.toString())
        hostContext.startActivity(intent)
    }

    private fun getReadImagePermission(): String {
        // From Android 13, image access needs READ_MEDIA_IMAGES; earlier versions use the storage
        // read permission.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
    }

    private fun requestImages() {
        // A full adapter stops the flow here, before any permission prompt.
        if (imageAdapter?.isFull() == true) {
            ToastUtil.showTopToast("最多上传5张图片")
            return
        }
        val permission = getReadImagePermission()
        when {
            ContextCompat.checkSelfPermission(hostContext, permission) == PackageManager.PERMISSION_GRANTED -> {
                launchImagePicker()
            }
            else -> {
                // The picker opens from onPermissionResult only if the user grants the permission.
                permissionLauncher?.launch(permission)
            }
        }
    }

    private fun onImagesPicked(uris: List<Uri>) {
        if (uris.isEmpty()) return
        val adapter = imageAdapter ?: return
        // Splits on the size check, e.g. three picked with one too large gives two valid and one
        // oversized, which triggers a single toast.
        val (validUris, oversizedUris) = uris.partition {
            QiniuImageUploader.isWithinSizeLimit(hostContext, it)
        }
        if (oversizedUris.isNotEmpty()) {
            ToastUtil.showTopToast("单张图片不能超过5MB")
        }
        // addUris returns how many it accepted; if it takes only one of two valid URIs, the limit
        // toast is shown.
        val added = adapter.addUris(validUris)
        if (added < validUris.size) {
            ToastUtil.showTopToast("最多上传5张图片")
        }
        updateConfirmButton()
    }

    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            launchImagePicker()
        } else {
            ToastUtil.showTopToast("未获得相册权限，无法选择图片")
        }
    }

    private fun updateConfirmButton() {
        submitButton?.isEnabled = getSelectedImages().isNotEmpty()
    }

    fun getSelectedImages(): List<Uri> = imageAdapter?.getUris() ?: emptyList()

    private fun setupAdapter() {
        imageAdapter = NewTaskImgAdapter(hostContext).apply {
            setAddClickListener { requestImages() }
            // The lambda reads the imageAdapter field, which is assigned once apply returns, so it
            // is set by the time a delete is tapped.
            setDeleteListener { position ->
                imageAdapter?.removeItem(position)
                updateConfirmButton()
            }
            setItemClickListener { position -> openImagePreview(position) }
        }
        // Five columns, so a full row holds five thumbnails.
        imageRecyclerView?.layoutManager = GridLayoutManager(hostContext, 5)
        imageRecyclerView?.adapter = imageAdapter
    }
}
