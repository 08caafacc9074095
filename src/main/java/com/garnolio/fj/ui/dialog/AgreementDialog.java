/*
 * Builds a full-screen consent dialog that can only be answered with one of two buttons. onCreate
 * inflates the layout, binds the text views and blocks cancellation, then initListeners wires both
 * buttons and fills every text block, mostly from PrivacyNotice. Links inside the texts come from
 * addLinkSpan; each opens WebActivity with the keyword as title, a target address and an integer
 * code. Accepting stores an "Agreement" value of 1, records consent and calls the listener's sure;
 * closing only dismisses and calls onClose.
 */
package com.garnolio.fj.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garnolio.fj.R;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.garnolio.fj.ui.activity.WebActivity;

import app.consent.PrivacyNotice;

/**
 * 隐私合规弹窗：引导 + 全量数据处理声明摘要（与 {@link PrivacyNotice} 一致）。
 */
public class AgreementDialog extends Dialog {
    /**
     * Kept for starting WebActivity from link spans and for reading colors and the app name.
     */
    public Context context;

    /**
     * Each address is sent as the "url" extra when its matching keyword link is tapped.
     */
    public static final String USER_AGREEMENT_URL = "https://common.service.example/1790157601ivory/";
    public static final String SDK_LIST_URL = "https://common.service.example/1791777518violet/";
    public static final String PRIVACY_POLICY_URL = "https://common.service.example/1791777495maple/";
    public static final String PERSONAL_INFO_LIST_URL = "https://aiuserinfo.service.example/";

    public AgreementListener dialogListener;
    public TextView title;
    public TextView agreementText;
    public TextView sureButton;
    public TextView closeButton;
    public TextView privacyText;

    public TextView sdkDetail;
    public TextView sdkTitle;
    public TextView fieldDetail;
    public TextView frequency;
    public TextView background;
    public TextView sdkFull;

    /**
     * The FullScreenDialog style sets the window look; the context is stored before onCreate runs.
     */
    public AgreementDialog(@NonNull Context context) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        title = findViewById(R.id.tv_title);
        agreementText = findViewById(R.id.txt1);
        sureButton = findViewById(R.id.sure);
        closeButton = findViewById(R.id.close);
        privacyText = findViewById(R.id.txt2);
        sdkDetail = findViewById(R.id.tv_sdk_detail);
        sdkTitle = findViewById(R.id.tv_sdk_title);
        fieldDetail = findViewById(R.id.tv_field_detail);
        frequency = findViewById(R.id.tv_frequency);
        background = findViewById(R.id.tv_background);
        sdkFull = findViewById(R.id.tv_sdk_full);
        // With both flags off, back presses and outside taps leave the dialog open, so only the
        // sure and close buttons can dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Must run after every findViewById above, because the init methods write into these view
        // fields.
        initListeners();
    }

    /**
     * Both button handlers call this listener, so it is expected to be set before either button is
     * tapped.
     */
    public void setDialogListener(AgreementListener listener) {
        this.dialogListener = listener;
    }

    /**
     * Only the first occurrence of keyword gets a span, and a missing keyword leaves the text
     * unchanged. For example, in the SDK hint the keyword 《第三方信息共享清单》 starts at index 4 and is 11
     * characters long, so the span covers 4 to 15.
     */
    public final void addLinkSpan(SpannableString spanText, String fullText, String keyword, final String url, int flag) {
        int spanStart = fullText.indexOf(keyword);
        if (spanStart < 0) {
            return;
        }
        int spanEnd = spanStart + keyword.length();
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The keyword itself becomes the page title; flag is passed unchanged as the
                // "code" extra, 1 for the user agreement and 0 for the other links here.
                context.startActivity(new Intent(context, WebActivity.class)
                        .putExtra("title", keyword)
                        .putExtra("url", url)
                        .putExtra("code", flag));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_e0b));
                // Link text takes the app's accent color without the default underline.
                ds.setUnderlineText(false);
            }
        };
        spanText.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void initFrequency() {
        frequency.setText(PrivacyNotice.getCollectionPrinciples());
    }

    public final void initTitle() {
        title.setText("欢迎使用".concat(context.getResources().getString(R.string.app_name)));
    }

    public final void initListeners() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the accepted state is stored, consent is recorded and
                // the caller is told.
                dismiss();
                SharedPrefsUtils.INSTANCE.putInt2(context, "Agreement", 1);
                PrivacyNotice.recordConsent(context);
                dialogListener.sure();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing stores nothing and records no consent, so no "Agreement" value is
                // written on this path.
                dismiss();
                dialogListener.onClose();
            }
        });
        // Fills the texts in screen order; each method reads only PrivacyNotice, string resources
        // or constants.
        initTitle();
        initAgreementText();
        initFieldDetail();
        initFrequency();
        initBackground();
        initSdkList();
        initPrivacyText();
    }

    /**
     * A transparent highlight keeps a tapped link from flashing a colored block.
     */
    public final void disableHighlight(TextView tv) {
        tv.setHighlightColor(Color.TRANSPARENT);
    }

    public final void initFieldDetail() {
        fieldDetail.setText(PrivacyNotice.buildPolicyText(false));
    }

    public final void initBackground() {
        background.setText(PrivacyNotice.getBackgroundNotice());
    }

    public final void initSdkList() {
        // The same count n appears in the heading here and in the intro paragraph built by
        // initAgreementText.
        int n = PrivacyNotice.getSdkCount();
        sdkTitle.setText("四、第三方SDK收集使用规则清单（共 " + n + " 个）");
        // Integer.MAX_VALUE is passed as the buildSdkList argument.
        sdkDetail.setText(PrivacyNotice.buildSdkList(Integer.MAX_VALUE));
        String hint = "查看完整《第三方信息共享清单》（含运营主体、隐私政策链接）与《APP个人信息收集清单》";
        SpannableString sdkSpan = new SpannableString(hint);
        addLinkSpan(sdkSpan, hint, "《第三方信息共享清单》", SDK_LIST_URL, 0);
        addLinkSpan(sdkSpan, hint, "《APP个人信息收集清单》", PERSONAL_INFO_LIST_URL, 0);
        sdkFull.setText(sdkSpan);
        // LinkMovementMethod makes the spans clickable; without it, taps on the links do nothing.
        sdkFull.setMovementMethod(LinkMovementMethod.getInstance());
        disableHighlight(sdkFull);
    }

    public final void initPrivacyText() {
        // Each bracketed title appears once here, so each gets exactly one link.
        String full = "如您同意《用户协议》和《隐私政策》，并同意第三方SDK按上述目的、方式、范围和频率处理您的个人信息，"
                + "请点击“同意”开始使用我们的产品和服务。您可在“我的-设置”中查看完整清单或撤回同意。";
        SpannableString spanText = new SpannableString(full);
        addLinkSpan(spanText, full, "《用户协议》", USER_AGREEMENT_URL, 1);
        addLinkSpan(spanText, full, "《隐私政策》", PRIVACY_POLICY_URL, 0);
        privacyText.setText(spanText);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setHighlightColor(Color.TRANSPARENT);
    }

    public final void initAgreementText() {
        String appName = context.getResources().getString(R.string.app_name);
        int n = PrivacyNotice.getSdkCount();
        // The intro combines the app name, the key-items notice and the SDK count. Only the first
        // 《用户协议》 and 《隐私政策》 in this text receive links.
        String full = "感谢您信任并使用" + appName + "。在您使用本APP前，请您务必仔细阅读、充分理解《用户协议》和《隐私政策》各条款。\n\n"
                + PrivacyNotice.getKeyItemsNotice()
                + "\n\n上述各项信息的收集目的、收集方式、收集范围与收集频率，同时在下文「一、逐项明示」"
                + "（含 GAID、IP 地址、设备与网络信息等其余各项）与「二、收集频率」中完整列明，"
                + "静默或后台运行时的处理规则见「三」，各SDK 逐个列示见「四」，您可上下滑动查看全部内容。\n\n"
                + "本应用接入的第三方SDK共 " + n + " 个（按当前版本实际集成列示），"
                + "每个SDK 的名称、使用目的、收集的个人信息类型、收集方式与收集频率已在下文第四部分逐项明示，完整内容可通过《第三方信息共享清单》《APP个人信息收集清单》查看。\n\n"
                + "本应用及第三方SDK不会收集您的通讯录、短信、通话记录、日历信息，也未申请与之对应的权限；相机、麦克风、位置、Wi-Fi 状态、电话状态、应用列表全量查询等权限已从应用清单中移除，本应用不会出现上述权限的授权弹窗；仅在您主动选图、保存图片或安装版本更新时，才会使用媒体图片读取（Android 13+ 为 READ_MEDIA_IMAGES，12 及以下为存储读取）、存储写入（仅 Android 9 及以下）与安装未知应用三项权限，您均可拒绝，拒绝后仅对应功能不可用，不影响聊天核心功能。如第三方SDK拟超出上述范围处理您的个人信息，我们会再次征得您的同意。";
        SpannableString spannable = new SpannableString(full);
        addLinkSpan(spannable, full, "《用户协议》", USER_AGREEMENT_URL, 1);
        addLinkSpan(spannable, full, "《隐私政策》", PRIVACY_POLICY_URL, 0);
        agreementText.setText(spannable);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Callbacks for the two outcomes: sure after acceptance is stored, onClose after a plain
     * dismissal.
     */
    public interface AgreementListener {
        void sure();

        void onClose();
    }
}
