/*
 * Builds a screen for creating a custom role from an uploaded image, a name, a gender, a character
 * setting and an opening line. A picked image goes through a permission check and the system
 * content picker. It is then copied into the cache, checked for size, previewed and uploaded
 * through the view model. The uploaded URL arrives through an observer and is kept in imageUrl,
 * which the submit button requires before calling createCustomRole. A successful creation result
 * shows a toast, logs a behavior event and closes the screen.
 */
package com.garnolio.fj.ui.activity.square

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.garnolio.fj.R
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.square.CustomRoleCreateData
import com.garnolio.fj.databinding.ActivityCreateRoleBinding
import com.garnolio.fj.viewmodel.square.CreateViewModel

import java.io.File

class CreateRoleActivity : BaseActivity<ActivityCreateRoleBinding, CreateViewModel>() {

    /**
     * Stays 0 until the girl option is tapped, and is passed unchanged to createCustomRole.
     */
    private var gender = 0 // 0 - 男, 1 - 女
    /**
     * Holds the server URL from uploadedImageUrl, not the local URI, and stays empty until an
     * upload reports back, so submitting is blocked until then.
     */
    private var imageUrl = ""

    override fun getViewBinding(): ActivityCreateRoleBinding {
        return ActivityCreateRoleBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CreateViewModel> {
        return CreateViewModel::class.java
    }

    override fun initClick() {
        super.initClick()
        binding.apply {
            backButton.setOnClickListener {
                finish()
            }

            addImgLayout.setOnClickListener {
                // API 33 and higher uses READ_MEDIA_IMAGES; older versions use
                // READ_EXTERNAL_STORAGE.
                val readPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
                if (ContextCompat.checkSelfPermission(this@CreateRoleActivity, readPermission) == PackageManager.PERMISSION_GRANTED) {
                    imagePickerLauncher.launch("image/*")
                } else {
                    // After a grant, permissionLauncher opens the picker itself; after a denial
                    // nothing happens.
                    permissionLauncher.launch(readPermission)
                }
            }

            // The preview card has the same handler as the placeholder, so the image can be picked
            // again; imageUrl changes only when the new upload returns its URL.
            imgCard.setOnClickListener {
                val readPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
                if (ContextCompat.checkSelfPermission(this@CreateRoleActivity, readPermission) == PackageManager.PERMISSION_GRANTED) {
                    imagePickerLauncher.launch("image/*")
                } else {
                    permissionLauncher.launch(readPermission)
                }
            }

            boy.setOnClickListener {
                updateGenderSelection(boy, girl)
                gender = 0
            }

            girl.setOnClickListener {
                updateGenderSelection(girl, boy)
                gender = 1
            }

            buttonText.setOnClickListener {
                // Checks run in the order image, name, setting, opening line, and the first one
                // that fails shows its toast and stops; text made only of whitespace counts as
                // missing.
                if (imageUrl.isBlank()) {
                    ToastUtil.showTopToast("请先上传形象图")
                    return@setOnClickListener
                }
                if (nameInput.text.isNullOrBlank()) {
                    ToastUtil.showTopToast("请输入角色名称")
                    return@setOnClickListener
                }
                if (characterInput.text.isNullOrBlank()) {
                    ToastUtil.showTopToast("请输入角色设定")
                    return@setOnClickListener
                }
                if (welcomeInput.text.isNullOrBlank()){
                    ToastUtil.showTopToast("请输入开场白")
                    return@setOnClickListener
                }
                viewModel.createCustomRole(imageUrl,nameInput.text.toString(),gender,characterInput.text.toString(),welcomeInput.text.toString())
            }
        }
    }

    override fun initData() {
        super.initData()
        // Logs that the page was shown; the later success event differs in the third argument and
        // the result text.
        viewModel.addBehavior(
            BehaviorTrigger.AI_CREATE_ROLE_EVENT.value,
            "other",
            "userInto",
            "创建角色页面",
            BehaviorTrigger.AI_CREATE_ROLE_EVENT.desc,
            BehaviorTrigger.AI_CREATE_ROLE_EVENT.desc,
            "创建角色页面展示",
            "首页",
            ""
        )
        FontHelper.applyToTextView(binding.titleText, 2)
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.uploadedImageUrl.observe(this) { url ->
            loadingDialog.dismiss()
            imageUrl = url ?: ""
        }
        // The result value is not read, so any emission is treated as success.
        viewModel.customRoleCreateResult.observe(this){ result ->
            ToastUtil.showTopToast("创建成功")
            viewModel.addBehavior(
                BehaviorTrigger.AI_CREATE_ROLE_EVENT.value,
                "other",
                "other",
                "创建角色页面",
                BehaviorTrigger.AI_CREATE_ROLE_EVENT.desc,
                BehaviorTrigger.AI_CREATE_ROLE_EVENT.desc,
                "创建角色成功",
                "首页",
                ""
            )
            finish()
        }
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, which the
     * Activity Result API requires.
     */
    private val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            val tempFile = copyUriToCacheFile(uri)
            if (tempFile != null) {
                // The limit is 1,048,576 bytes: a file of exactly that size passes, while
                // 1,048,577 bytes shows the toast and skips the preview and the upload.
                if (tempFile.length() > MAX_IMAGE_SIZE) {
                    ToastUtil.showTopToast("图片过大，请选择小于1M的图片")
                    return@registerForActivityResult
                }
                // Swaps the placeholder for the preview card.
                binding.imgCard.visibility = View.VISIBLE
                binding.addImgLayout.visibility = View.GONE
                // The preview loads from the original URI, while the upload uses the copied file.
                Glide.with(this)
                    .load(uri)
                    .into(binding.imgView)
                // 上传文件
                loadingDialog.show()
                viewModel.uploadImage(tempFile)
            }
        }
    }

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            imagePickerLauncher.launch("image/*")
        }
    }

    /**
     * The selected view gets the 796 outline and text color, and the other view gets the 343
     * outline and the eb color; views that are not a TextView only get the background.
     */
    private fun updateGenderSelection(selectedView: View, unselectedView: View) {
        selectedView.setBackgroundResource(R.drawable.radius_100_796_line)
        (selectedView as? TextView)?.setTextColor(ContextCompat.getColor(this, R.color.color_796))
        unselectedView.setBackgroundResource(R.drawable.radius_100_343_line)
        (unselectedView as? TextView)?.setTextColor(ContextCompat.getColor(this, R.color.color_eb))
    }

    companion object {
        /**
         * 1 × 1024 × 1024 = 1,048,576 bytes.
         */
        const val MAX_IMAGE_SIZE = 1L * 1024 * 1024 // 1M
    }

    /**
     * Copies the picked content into cacheDir because uploadImage takes a File. The name is built
     * from the current time and always ends in .jpg, whatever the real format is. It returns null
     * without a toast when openInputStream gives null, and with a toast when any exception is
     * thrown.
     */
    private fun copyUriToCacheFile(uri: Uri): File? {
        try {
            val inputStream = contentResolver.openInputStream(uri) ?: return null
            val fileName = "upload_${System.currentTimeMillis()}.jpg"
            val outFile = File(cacheDir, fileName)
            // The nested use blocks close both streams even if copyTo throws.
            inputStream.use { input ->
                outFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            return outFile
        } catch (e: Exception) {
            ToastUtil.showTopToast("图片处理失败")
            return null
        }
    }
}
