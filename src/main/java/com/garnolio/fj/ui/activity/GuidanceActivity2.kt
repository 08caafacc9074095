/*
 * Second onboarding screen: it reads gender and tag IDs from the launching intent. Either button
 * saves GENDER and a GUIDANCE flag of 1 to shared preferences, submits the guide through
 * GuidanceViewModel and opens MainActivity. Skip sends empty character and hobby text with type
 * "2", and next sends the typed text with "3".
 */
package com.garnolio.fj.ui.activity

import android.content.Intent
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.databinding.ActivityGuidance2Binding
import com.garnolio.fj.viewmodel.GuidanceViewModel

/**
 * 新手引导页2
 * tagIds 标签ID
 * gender 性别
 */
class GuidanceActivity2 : BaseActivity<ActivityGuidance2Binding, GuidanceViewModel>() {

    var tagIds = listOf<Int>()
    var gender = 0

    override fun getViewBinding() = ActivityGuidance2Binding.inflate(layoutInflater)

    override fun getViewModelClass() = GuidanceViewModel::class.java

    override fun initClick() {
        super.initClick()
        binding.jumpBtn.setOnClickListener {
            // Preferences are written before the submit call, so onboarding is marked done
            // whatever the request later returns.
            SharedPrefsUtils.instance.putInt2(this, "GENDER", gender)
            SharedPrefsUtils.instance.putInt2(this, "GUIDANCE", 1)
            viewModel.submitGuide(gender, tagIds, "", "", "2")
            startActivity(Intent(this, MainActivity::class.java))
            // finishAffinity closes this screen and the earlier activities in its task, so Back
            // from MainActivity does not return here.
            finishAffinity()
        }
        binding.nextBtn.setOnClickListener {
            SharedPrefsUtils.instance.putInt2(this, "GENDER", gender)
            SharedPrefsUtils.instance.putInt2(this, "GUIDANCE", 1)
            viewModel.submitGuide(
                gender,
                tagIds,
                binding.characterText.text.toString(),
                binding.hobbyText.text.toString(),
                "3"
            )
            startActivity(Intent(this, MainActivity::class.java))
            finishAffinity()
        }
    }

    override fun initData() {
        super.initData()
        gender = intent.getIntExtra("gender", 0)
        // Entries that are not Int are dropped, and a missing or non-ArrayList extra yields an
        // empty list.
        tagIds = (intent.getSerializableExtra("tagIds") as? ArrayList<*>)?.mapNotNull { it as? Int }
            ?: emptyList()
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.userLove.observe(this) {
            startActivity(Intent(this, MainActivity::class.java))
            finishAffinity()
        }
    }

}
