/*
 * Shows one character's profile. initData reads aiId and aiName from the fragment arguments and
 * asks InfoViewModel to load details for that id. initObserver then renders each
 * CharacterDetailData it emits into the tag labels, a multi-line profile block and the
 * introduction text. newInstance writes the argument Bundle under the same keys that initData
 * reads back.
 */
package com.garnolio.fj.ui.fragment.role

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.garnolio.fj.App
import com.garnolio.fj.common.base.BaseFragment
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.data.model.remote.role.CharacterDetailData
import com.garnolio.fj.databinding.FragmentInfoBinding
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.role.InfoViewModel

class InfoFragment : BaseFragment<FragmentInfoBinding, InfoViewModel>() {

    private val TAG: String = "InfoFragment"

    private var aiId: String = ""

    private var aiName: String = ""

    private val adsViewModel: AdsViewModel by lazy {
        App.adsViewModel
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentInfoBinding {
        return FragmentInfoBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass() = InfoViewModel::class.java

    override fun initData() {
        super.initData()
        // Missing arguments fall back to empty strings, so loadCharacterDetail receives "" rather
        // than null when no id was passed.
        aiId = arguments?.getString(ARG_AI_ID) ?: ""
        aiName = arguments?.getString(ARG_AI_NAME) ?: ""

        viewModel.loadCharacterDetail(aiId)
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.getCharacterDetail().observe(viewLifecycleOwner) { data: CharacterDetailData ->
            AppLogger.d(TAG, "characterDetailResult: $data")
            binding.labelsView.labels = data.personaTags
            FontHelper.applyStyle(binding.labelsView, 0)

            // Each present field adds one line, in the order below; null or blank fields are
            // skipped, so a record with none of them leaves the profile text empty.
            val infoParts = mutableListOf<String>()

            // 身高
            data.height?.takeIf { it.isNotBlank() }?.let { infoParts.add("身高：${it} cm") }

            // 年龄
            data.age?.takeIf { it.isNotBlank() }?.let { infoParts.add("年龄：${it} 岁") }

            // 三围
            val measurements = listOfNotNull(
                data.bust?.takeIf { it.isNotBlank() },
                data.waist?.takeIf { it.isNotBlank() },
                data.hip?.takeIf { it.isNotBlank() }
            )
            // Only the non-blank measurements are joined, so bust "86", a blank waist and hip "88"
            // give "三围：86-88", and nothing shows which value is missing.
            if (measurements.isNotEmpty()) {
                infoParts.add("三围：${measurements.joinToString("-")}")
            }

            // 生日
            data.birthday?.takeIf { it.isNotBlank() }?.let { infoParts.add("生日：$it") }

            // 星座
            data.constellation?.takeIf { it.isNotBlank() }?.let { infoParts.add("星座：$it") }

            // MBTI
            data.mbti?.takeIf { it.isNotBlank() }?.let { infoParts.add("MBTI：$it") }

            // For example, height "165" and age "20" alone give two lines: "身高：165 cm" and "年龄：20
            // 岁".
            binding.roleProfile.text = infoParts.joinToString("\n")

            binding.infoText.text = data.introduction
        }
    }

    override fun initClick() {
        super.initClick()
    }

    companion object {
        const val ARG_AI_ID = "aiId"
        const val ARG_AI_NAME = "aiName"

        // newInstance(): 创建普通实例
        fun newInstance(
            aiId: String,
            aiName: String = ""
        ): InfoFragment {
            // Both values go into the Bundle; a call that omits aiName stores "".
            return InfoFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_AI_ID, aiId)
                    putString(ARG_AI_NAME, aiName)
                }
            }
        }
    }
}
