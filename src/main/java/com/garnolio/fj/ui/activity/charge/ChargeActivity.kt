package com.garnolio.fj.ui.activity.charge

import android.content.Intent
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.databinding.ActivityChargeBinding
import com.garnolio.fj.ui.activity.CurrencyActivity
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.viewmodel.CurrencyViewModel

/**
 * 充值页：欠费提醒后的去处
 *
 * Opened from the arrears notice in the chat screen. It shows the current coin balance
 * (content/coin/balance) and leads to the two ways of paying the chat again: buying coins
 * (CurrencyActivity) or opening VIP (VipActivity). The balance is fetched again on every return.
 */
class ChargeActivity : BaseActivity<ActivityChargeBinding, CurrencyViewModel>() {

    override fun getViewBinding(): ActivityChargeBinding = ActivityChargeBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<CurrencyViewModel> = CurrencyViewModel::class.java

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        binding.titleText.text = "充值"
        binding.noticeText.text = "心动币余额不足，充值心动币或开通会员后即可继续聊天"
    }

    override fun initClick() {
        super.initClick()
        binding.backButton.setOnClickListener { finish() }
        binding.buyCoinButton.setOnClickListener {
            startActivity(Intent(this, CurrencyActivity::class.java))
        }
        binding.vipButton.setOnClickListener {
            startActivity(Intent(this, VipActivity::class.java))
        }
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.coinBalanceData.observe(this) { data ->
            binding.balanceText.text = data.totalCoin.toString()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadCoinBalance()
    }
}
