/*
 * Runs the payment screen for one order passed in the launching Intent: it loads the user's
 * vouchers, then the list of payment types, and lets the user pick a type, a voucher and
 * optionally LB or ZSLB balance before paying. Startup is a chain: onCreate requests vouchers, the
 * voucher callback requests payment types, and that callback fills the lists and calls
 * refreshPayData. Choosing the LBPAY type starts a balance fetch whose callback runs checkBalance.
 * selectPayVoucher, selectPayInfo, the isUsing flags and the balance fields are shared state
 * written by click handlers and callbacks and read by pay(), which packs them into a
 * PayInfoWrapper for PayControl. Results come back through payOverCallBack, the public PayOver
 * methods, a local broadcast receiver and onActivityResult; each matched result ends in a callBack
 * method or in the cancel-pay dialog.
 */
package com.yd425.layout.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldanor.safetypay.PudUtil;
import com.shengpay.express.smc.enums.TransStatus;
import com.yd425.layout.adapter.PayTypeAdapter;
import com.yd425.layout.adapter.RechargeVoucherAdapter;
import com.yd425.layout.base.BaseActivity;
import com.yd425.layout.bean.PayInfo;
import com.yd425.layout.bean.PayInfoWrapper;
import com.yd425.layout.bean.PayOrderInfo;
import com.yd425.layout.bean.PayVoucher;
import com.yd425.layout.bean.PersonalInfo;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.constant.PayTypeConstans;
import com.yd425.layout.constant.ResponseConstants;
import com.yd425.layout.control.GetAllLBInfoControl;
import com.yd425.layout.control.GetPayInfoControl;
import com.yd425.layout.control.GetVoucherListControl;
import com.yd425.layout.control.pay.PayControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.CallBackManager;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.ToastUtil;
import com.yd425.layout.widget.NoScrollListView;
import com.yd425.layout.widget.PayGridview;
import com.ylwl.fixpatch.AntilazyLoad;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * One activity serves as both click listener and item-click listener, so onClick and onItemClick
 * each dispatch on the id of the view or list that fired.
 */
public class PayCenterActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View contentView;
    private TextView tvTitle;
    private ImageView imgClose;
    private TextView moneyText;
    private TextView gameText;
    private TextView accountText;
    private PayGridview gridView;
    private View viewLine;
    private View payView;
    private Button payBtn;
    private RelativeLayout chitLayout;
    private RelativeLayout paymodLayout;
    private NoScrollListView chitList;
    private LinearLayout lbLayout;
    private TextView sumText;
    private TextView sumProcesstText;
    private RelativeLayout calculateLayout;
    RelativeLayout lbExlusiveLayout;
    private RelativeLayout lbMixLayout;
    private CheckBox cbUseLBOther;
    private CheckBox cbUseLBMix;
    TextView lbOtherText;
    TextView lbBalanceText;
    private TextView lbPaymoneyText;
    private TextView lbStateText;
    private TextView ChooseVouchersText;
    private ImageView arrowVouchers;
    private ImageView arrowPay;
    private Button refresh;

    /**
     * Both balances start at -1 until getLBInfoCallBack writes them; checkBalance treats any value
     * not above 0 as unusable, so before the first fetch neither balance option is offered.
     */
    int mLBBalance = -1;
    int mZSLBBalance = -1;
    boolean isLBFreeze = false;
    boolean isZSLBFreeze = false;
    private boolean isUsingLBOther = false;
    private boolean isUsingLBMix = false;
    /**
     * Starts true; the voucher callback clears it when no vouchers come back, and pay() attaches
     * voucher fields to the wrapper only while it is true.
     */
    boolean isUsingVoucher = true;

    private PayInfo selectPayInfo;
    /**
     * A separate PayVoucher object built from the chosen list entry; the entry's isSelect flag
     * drives the adapter, while this object drives the shown sums and what pay() sends.
     */
    PayVoucher selectPayVoucher;
    PayOrderInfo mPayOrderInfo;
    PayTypeAdapter mPayTypeAdapter;
    RechargeVoucherAdapter mRechargeVoucherAdapter;

    /**
     * Backs the voucher adapter; after refreshPayData it is sorted by amount with a placeholder
     * entry at index 0.
     */
    ArrayList<PayVoucher> payVoucherList;
    /**
     * Backs the grid adapter and always holds payInfoList minus the currently selected type, so
     * grid positions differ from payInfoList indices after the first pick.
     */
    ArrayList<PayInfo> currentPayInfoList;
    ArrayList<PayInfo> payInfoList;

    private PayControl mPayControl;
    private GetVoucherListControl mGetVoucherListControl;
    GetPayInfoControl mGetPayInfoControl;
    private GetAllLBInfoControl mGetAllLBInfoControl;

    private ActionCallBack getVoucherCallBack;
    ActionCallBack getPayInfoCallBack;
    private ActionCallBack getLBInfoCallBack;
    private ActionCallBack payOverCallBack;


    /**
     * Index into payInfoList of the selected payment type, or -1 before the first pick;
     * onItemClick uses it to map grid positions back to payInfoList.
     */
    private int lastPosition = -1;

    public PayCenterActivity() {
        // Boolean.FALSE unboxes to false, so the print never runs; the class reference stays in
        // the constructor body.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The layout and, in initView, every widget are looked up by resource name through
        // ReflectResource instead of generated ids.
        contentView = ReflectResource.getInstance(this).getLayoutView("yl_activity_paycenter");
        setContentView(contentView);
        // Keeps a touch outside the window from closing the screen, so leaving goes through the
        // close button or back key and their cancel dialog.
        setFinishOnTouchOutside(false);
        // Order matters: initData sets adapters on views found by initView and reads the order
        // info, and initCallBack must run before the fetch below passes getVoucherCallBack.
        initView();
        initData();
        initCallBack();
        initListener();
        // This loading dialog stays up through both the voucher and pay-list fetches;
        // getPayInfoCallBack closes it.
        DialogManager.getInstance().showLoadingDialog(this, "正在加载...");
        mGetVoucherListControl = new GetVoucherListControl(this);
        mGetVoucherListControl.getVoucherList(mPayOrderInfo.getServerNum(),
                mPayOrderInfo.getUserName(), getVoucherCallBack);
    }

    /**
     * Builds the four callbacks; they run on results of the control classes and write the shared
     * selection and balance fields.
     */
    private void initCallBack() {
        getVoucherCallBack = new ActionCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onActionResult(int resultCode, Object data) {
                // The voucher list is cleared on every result, so a failed fetch or an empty list
                // leaves it empty and disables vouchers rather than keeping stale entries.
                payVoucherList.clear();
                // Only a success code with a non-empty list keeps vouchers; any other result also
                // drops the selection so pay() sends no voucher.
                if (resultCode == 1 && data != null && !((ArrayList<PayVoucher>) data).isEmpty()) {
                    payVoucherList.addAll((ArrayList<PayVoucher>) data);
                } else {
                    selectPayVoucher = null;
                    isUsingVoucher = false;
                }
                // A previous pay-list task is cancelled before a new one starts, so only one
                // request feeds getPayInfoCallBack.
                if (mGetPayInfoControl != null) {
                    mGetPayInfoControl.cancelTask();
                }
                mGetPayInfoControl = new GetPayInfoControl(PayCenterActivity.this);
                mGetPayInfoControl.getPayListInfo(mPayOrderInfo.getUserName(), getPayInfoCallBack);
            }
        };
        getPayInfoCallBack = new ActionCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onActionResult(int resultCode, Object data) {
                DialogManager.getInstance().closeLoadingDialog();
                // On success the same result fills both the full list and the grid's list; nothing
                // is selected yet, so the grid shows every type.
                if (resultCode == 1) {
                    ArrayList<PayInfo> tempPayInfoList = (ArrayList<PayInfo>) data;
                    payInfoList.clear();
                    payInfoList.addAll(tempPayInfoList);
                    currentPayInfoList.clear();
                    currentPayInfoList.addAll(tempPayInfoList);
                    refreshPayData();
                } else {
                    // Without payment types the screen cannot continue, so it closes and reports a
                    // cancel to the registered pay callback.
                    ToastUtil.showToast("获取支付列表失败，请稍后重试", PayCenterActivity.this);
                    finish();
                    callBackCancel();
                }
            }
        };
        getLBInfoCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // data is cast without a null check; an LB balance of -1 marks it frozen, -2 gives
                // a zero balance that is not frozen, and any other value is used as is.
                PersonalInfo personalInfo = (PersonalInfo) data;
                if (personalInfo.getLbBalance() == -1) {       //冻结
                    isLBFreeze = true;
                    mLBBalance = 0;
                } else if (personalInfo.getLbBalance() == -2) {
                    isLBFreeze = false;
                    mLBBalance = 0;
                } else {
                    isLBFreeze = false;
                    mLBBalance = personalInfo.getLbBalance();
                }

                lbBalanceText.setText("" + mLBBalance);

                // A ZSLB balance of -1 or 0 is treated as frozen with the row still shown; -2
                // hides the row and leaves mZSLBBalance and isZSLBFreeze at their earlier values.
                if (personalInfo.getZslbBalance() == -1 || personalInfo.getZslbBalance() == 0) { //冻结
                    isZSLBFreeze = true;
                    mZSLBBalance = 0;
                    lbOtherText.setText("" + mZSLBBalance);
                    lbExlusiveLayout.setVisibility(View.VISIBLE);
                } else if (personalInfo.getZslbBalance() == -2) {
                    lbExlusiveLayout.setVisibility(View.GONE);
                } else {
                    isZSLBFreeze = false;
                    mZSLBBalance = personalInfo.getZslbBalance();
                    lbOtherText.setText("" + mZSLBBalance);
                    lbExlusiveLayout.setVisibility(View.VISIBLE);
                }

                // Recomputes options and the pay button from the new balances, then closes the
                // loading dialog that refreshLB opened.
                checkBalance();
                DialogManager.getInstance().closeLoadingDialog();
            }
        };
        payOverCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // REQUEST_SUCCESS carries a status string that alipayOver interprets further;
                // codes not listed here leave the screen unchanged.
                if (resultCode == ResponseConstants.REQUEST_SUCCESS) {
                    alipayOver((String) data);
                } else if (resultCode == ResponseConstants.REQUEST_CANCEL) {
                    showCancelPayDialog();
                } else if (resultCode == ResponseConstants.REQUEST_PAY_SUCCESS) {
                    callBackSuccess();
                } else if (resultCode == ResponseConstants.REQUEST_PAY_FAIL) {
                    callBackFail();
                }
            }
        };
    }

    private void initData() {
        // The order read from extra "order_info" is used throughout without a null check, so the
        // launching Intent must carry it.
        mPayOrderInfo = (PayOrderInfo) getIntent().getSerializableExtra("order_info");
        payVoucherList = new ArrayList<>();
        // Each adapter holds the very list object stored in the field; later code only clears and
        // refills these lists and calls notifyDataSetChanged, never reassigns them.
        mRechargeVoucherAdapter = new RechargeVoucherAdapter(this, payVoucherList);

        payInfoList = new ArrayList<>();
        currentPayInfoList = new ArrayList<>();
        mPayTypeAdapter = new PayTypeAdapter(this, currentPayInfoList);
        chitList.setAdapter(mRechargeVoucherAdapter);
        gridView.setAdapter(mPayTypeAdapter);
        // Registered here and unregistered in onDestroy; results sent to this local action reach
        // mHeartWXpayCallBack.
        LocalBroadcastManager.getInstance(this).registerReceiver(mHeartWXpayCallBack,
                new IntentFilter("wx_pay_callback_action_heartpay_425"));
    }

    private void initListener() {
        imgClose.setOnClickListener(this);
        refresh.setOnClickListener(this);
        chitLayout.setOnClickListener(this);
        paymodLayout.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        cbUseLBOther.setOnClickListener(this);
        cbUseLBMix.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        chitList.setOnItemClickListener(this);
    }

    private void initView() {
        tvTitle = (TextView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_title");

        imgClose = (ImageView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_close");

        moneyText = (TextView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_money");

        gameText = (TextView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_game");

        accountText = (TextView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_account");

        gridView = (PayGridview) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_grid");

        viewLine = ReflectResource.getInstance(this).
                getWidgetView(contentView, "view_line");

        payView = ReflectResource.getInstance(this).
                getWidgetView(contentView, "pay");

        payBtn = (Button) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_pay");

        chitLayout = (RelativeLayout) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_chit");

        paymodLayout = (RelativeLayout) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_pay_mod");

        chitList = (NoScrollListView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_chit_list");

        lbLayout = (LinearLayout) ReflectResource.getInstance(this).
                getWidgetView(contentView, "lb");

        sumText = (TextView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_sum");

        sumProcesstText = (TextView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_sum_process");

        calculateLayout = (RelativeLayout) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_calculate");

        lbExlusiveLayout = (RelativeLayout) ReflectResource.getInstance(this).
                getWidgetView(contentView, "rl_lb_exlusive");

        lbMixLayout = (RelativeLayout) ReflectResource.getInstance(this).
                getWidgetView(contentView, "rl_lb_mix");

        cbUseLBOther = (CheckBox) ReflectResource.getInstance(this).
                getWidgetView(contentView, "cb_lb_exlusive");

        cbUseLBMix = (CheckBox) ReflectResource.getInstance(this).
                getWidgetView(contentView, "cb_lb_mix");

        lbOtherText = (TextView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "lb_exlusive");

        lbBalanceText = (TextView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "lb_balance");

        lbPaymoneyText = (TextView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "lb_paymoney");

        ChooseVouchersText = (TextView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "choose_vouchers");

        ChooseVouchersText = (TextView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "choose_vouchers");

        arrowVouchers = (ImageView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_arrow_1");

        arrowPay = (ImageView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_arrow_2");

        refresh = (Button) ReflectResource.getInstance(this).
                getWidgetView(contentView, "recharge_refresh");

        lbStateText = (TextView) ReflectResource.getInstance(this).
                getWidgetView(contentView, "lbState");

        // The divider stays hidden until the first payment type is picked, and an empty
        // ColorDrawable as selector, which is transparent by default, removes the grid's
        // highlight.
        viewLine.setVisibility(View.GONE);
        gridView.setSelector(new ColorDrawable());
    }

    @Override
    public void onClick(View v) {
        // Each branch compares against the id of a widget found in initView.
        int id = v.getId();
        if (id == imgClose.getId()) {
            showCancelDiaolg();
        } else if (id == refresh.getId()) {
            refreshLB();
        } else if (id == chitLayout.getId()) {
            clickVoucherLayout();
        } else if (id == paymodLayout.getId()) {
            clickOtherPayLayout();
        } else if (id == cbUseLBOther.getId()) {
            // The two balance checkboxes are mutually exclusive: ticking one unticks the other
            // before checkBalance recomputes the state.
            cbUseLBMix.setChecked(false);
            checkBalance();
        } else if (id == cbUseLBMix.getId()) {
            cbUseLBOther.setChecked(false);
            checkBalance();
        } else if (id == payBtn.getId()) {
            pay();
        }
    }

    /**
     * Decides which balance options are offered and whether the pay button is enabled, from the
     * two balances, their frozen flags, the checkbox states and the selected voucher. totallAmount
     * starts as the order amount and is reduced by the voucher when one is in play. It also writes
     * isUsingLBMix and isUsingLBOther, which pay() reads to choose the bank code.
     */
    final void checkBalance() {
        double totallAmount = mPayOrderInfo.getAmount();
        // The mix option is offered only when both balances are positive and neither is frozen.
        if (!isLBFreeze && mLBBalance > 0 && !isZSLBFreeze && mZSLBBalance > 0) {
            lbMixLayout.setVisibility(View.VISIBLE);
            cbUseLBMix.setEnabled(true);
            if (cbUseLBMix.isChecked() == false && selectPayVoucher != null
                    && payVoucherList != null && payVoucherList.size() > 0) {

                // Without mix the voucher is subtracted without clamping; order 100 with voucher
                // "20" gives 80.
                BigDecimal voucherAmount = new BigDecimal(selectPayVoucher.getType_amount());
                BigDecimal orderAmount = new BigDecimal("" + mPayOrderInfo.getAmount());
                totallAmount = orderAmount.subtract(voucherAmount).doubleValue();
            } else if (cbUseLBMix.isChecked() && selectPayVoucher != null
                    && payVoucherList != null && payVoucherList.size() > 0) {

                // With mix ticked the selection is forced to entry 0, which after refreshPayData
                // is the placeholder with amount "0", so order 100 shows 100.0-0=100.0.
                for (int i = 0; i < payVoucherList.size(); i++) {
                    if (i == 0) {
                        payVoucherList.get(i).setIsSelect("1");
                    } else {
                        payVoucherList.get(i).setIsSelect("0");
                    }
                }
                selectPayVoucher = new PayVoucher(payVoucherList.get(0));
                mRechargeVoucherAdapter.notifyDataSetChanged();

                // new BigDecimal("") throws NumberFormatException, so an empty amount is replaced
                // with "0.0" first.
                if (TextUtils.isEmpty(selectPayVoucher.getType_amount())){
                    selectPayVoucher.setType_amount("0.0");
                }

                BigDecimal voucherAmount = new BigDecimal(selectPayVoucher.getType_amount());
                BigDecimal orderAmount = new BigDecimal("" + mPayOrderInfo.getAmount());
                double amountAfterVoucher = orderAmount.subtract(voucherAmount).doubleValue();
                // Clamped so a voucher larger than the order shows 0; order 10 with voucher 20
                // gives -10, shown as 0.
                if (amountAfterVoucher < 0) {
                    amountAfterVoucher = 0;
                }
                if (TextUtils.isEmpty(selectPayVoucher.getType_name())) {
                    isUsingVoucher = false;
                    ChooseVouchersText.setText("选择代金券");
                } else {
                    isUsingVoucher = true;
                    ChooseVouchersText.setText(selectPayVoucher.getType_name());
                }
                sumProcesstText.setText(mPayOrderInfo.getAmount() + "-" + voucherAmount + "=");
                sumText.setText("" + amountAfterVoucher);
            }

            // Voucher choice is hidden while mix is ticked, matching the forced placeholder
            // selection above.
            if (cbUseLBMix.isChecked()) {
                chitLayout.setVisibility(View.GONE);
                chitList.setVisibility(View.GONE);
            } else {
                chitLayout.setVisibility(View.VISIBLE);
                chitList.setVisibility(View.VISIBLE);
            }
        } else {
            // Mix cannot apply here, so its flag, check and row are cleared and only the voucher
            // is subtracted from the amount.
            isUsingLBMix = false;
            cbUseLBMix.setChecked(false);
            cbUseLBMix.setEnabled(false);
            lbMixLayout.setVisibility(View.GONE);
            if (selectPayVoucher != null && payVoucherList != null
                    && payVoucherList.size() > 0) {

                BigDecimal voucherAmount = new BigDecimal(selectPayVoucher.getType_amount());
                BigDecimal orderAmount = new BigDecimal("" + mPayOrderInfo.getAmount());
                totallAmount = orderAmount.subtract(voucherAmount).doubleValue();
            }
        }

        // A frozen LB balance disables the button; later branches enable it again only when ZSLB
        // is ticked and covers the amount.
        if (isLBFreeze) {
            lbStateText.setText("炫币已冻结，详情请联系客服！");
            lbStateText.setVisibility(View.VISIBLE);
            payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("_yl_btn_phone_code_gray"));
            payBtn.setEnabled(false);
        } else {
            payBtn.setEnabled(true);
            lbStateText.setText("");
            lbStateText.setVisibility(View.GONE);
        }

        // ZSLB is usable, so the button state depends on which checkbox is ticked.
        if (mZSLBBalance > 0 && isZSLBFreeze == false) {
            if (cbUseLBOther.isChecked()) {
                isUsingLBOther = true;
                cbUseLBMix.setChecked(false);
                isUsingLBMix = false;
                // ZSLB alone must cover the amount; balance 50 against 60 disables the button and
                // shows the insufficient-balance text.
                if (mZSLBBalance >= totallAmount) {
                    payBtn.setEnabled(true);
                    payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("recharge_btn"));
                    payBtn.setText("立即支付");
                } else {
                    payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("_yl_btn_phone_code_gray"));
                    payBtn.setEnabled(false);
                    payBtn.setText("余额不足请充值后再试");
                }
            } else {
                isUsingLBOther = false;
                if (cbUseLBMix.isChecked()) {
                    isUsingLBMix = true;
                    // Mix adds every non-frozen balance; LB 30 plus ZSLB 50 gives 80, which covers
                    // 60 and enables the button.
                    double totalLB = 0.0f;
                    if (!isLBFreeze) {
                        totalLB += mLBBalance;
                    }
                    if (!isZSLBFreeze) {
                        totalLB += mZSLBBalance;
                    }

                    if (totalLB >= totallAmount) {
                        payBtn.setEnabled(true);
                        payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("recharge_btn"));
                        payBtn.setText("立即支付");
                    } else {
                        payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("_yl_btn_phone_code_gray"));
                        payBtn.setEnabled(false);
                        payBtn.setText("余额不足请充值后再试");
                    }
                } else {
                    isUsingLBMix = false;
                    // With neither checkbox ticked only the LB balance is compared.
                    if (!isLBFreeze && mLBBalance >= totallAmount) {
                        payBtn.setEnabled(true);
                        payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("recharge_btn"));
                        payBtn.setText("立即支付");
                    } else {
                        payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("_yl_btn_phone_code_gray"));
                        payBtn.setEnabled(false);
                        payBtn.setText("余额不足请充值后再试");
                    }
                }
            }
            // The ZSLB amount text is recoloured over its full length: orange while ZSLB is in
            // use, grey otherwise.
            SpannableStringBuilder styleLBOtherText = new SpannableStringBuilder(lbOtherText.getText().toString());
            ForegroundColorSpan lBOtherSpan = isUsingLBOther
                    ? new ForegroundColorSpan(Color.rgb(255, 119, 0))
                    : new ForegroundColorSpan(Color.rgb(191, 191, 191));
            styleLBOtherText.setSpan(lBOtherSpan, 0, lbOtherText.getText().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lbOtherText.setText(styleLBOtherText);
        } else {
            // ZSLB unusable: its option is unticked, disabled and hidden, and only an unfrozen LB
            // balance can enable the button.
            isUsingLBOther = false;
            cbUseLBOther.setChecked(false);
            cbUseLBOther.setEnabled(false);
            lbExlusiveLayout.setVisibility(View.GONE);
            if (!isLBFreeze && mLBBalance >= totallAmount) {
                payBtn.setEnabled(true);
                payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("recharge_btn"));
                payBtn.setText("立即支付");
            } else {
                payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("_yl_btn_phone_code_gray"));
                payBtn.setEnabled(false);
                payBtn.setText("余额不足请充值后再试");
            }
        }
    }

    /**
     * Toggles the payment-type grid and flips the arrow icon to match.
     */
    private void clickOtherPayLayout() {
        if (gridView.isShown()) {
            arrowPay.setImageDrawable(ReflectResource.getInstance(this).getDrawable("arrow_down"));
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            arrowPay.setImageDrawable(ReflectResource.getInstance(this).getDrawable("arrow_up"));
        }
    }

    /**
     * Toggles the voucher list; with no vouchers it only shows a toast.
     */
    private void clickVoucherLayout() {
        if (payVoucherList != null && payVoucherList.size() != 0) {
            if (chitList.isShown()) {
                chitList.setVisibility(View.GONE);
                arrowVouchers.setImageDrawable(ReflectResource.getInstance(this).getDrawable("arrow_down"));
                // When the list closes the header shows the chosen voucher's name; while it is
                // open it shows the choose prompt.
                if (isUsingVoucher) {
                    ChooseVouchersText.setText(selectPayVoucher.getType_name());
                } else {
                    ChooseVouchersText.setText("选择代金券");
                }
            } else {
                arrowVouchers.setImageDrawable(ReflectResource.getInstance(this).getDrawable("arrow_up"));
                ChooseVouchersText.setText("选择代金券");
                chitList.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtil.showToast(this, "没有代金券", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent tells apart a voucher pick from a payment-type pick.
        int eventId = parent.getId();
        if (eventId == chitList.getId()) {
            // Only entries whose isSelect is "0" react, so tapping the already chosen voucher does
            // nothing.
            if (payVoucherList.get(position).getIsSelect().equals("0")) {
                // The order must reach the voucher's minimum; order 50 against minimum "100" shows
                // a toast and keeps the earlier selection.
                if (Double.parseDouble("" + mPayOrderInfo.getAmount()) < Double.parseDouble(payVoucherList.get(position).getType_Minimum())) {
                    ToastUtil.showToast(this, "充值金额大于" + payVoucherList.get(position).getType_Minimum() + "元才能使用该代金券",
                            Toast.LENGTH_SHORT);
                } else {
                    isUsingVoucher = true;
                    for (int i = 0; i < payVoucherList.size(); i++) {
                        if (i == position) {
                            payVoucherList.get(i).setIsSelect("1");
                        } else {
                            payVoucherList.get(i).setIsSelect("0");
                        }
                    }
                    selectPayVoucher = new PayVoucher(payVoucherList.get(position));
                    mRechargeVoucherAdapter.notifyDataSetChanged();
                }

                // The sums are recomputed from selectPayVoucher whether or not the tap changed it,
                // clamping below zero to 0.
                BigDecimal voucherAmount = new BigDecimal(selectPayVoucher.getType_amount());
                BigDecimal orderAmount = new BigDecimal("" + mPayOrderInfo.getAmount());
                double amountAfterVoucher = orderAmount.subtract(voucherAmount).doubleValue();
                double totallAmount = 0.0f;
                if (amountAfterVoucher < 0) {
                    totallAmount = 0;
                } else {
                    totallAmount = amountAfterVoucher;
                }
                isUsingVoucher = true;
                ChooseVouchersText.setText(selectPayVoucher.getType_name());
                sumProcesstText.setText(mPayOrderInfo.getAmount() + "-" + voucherAmount + "=");
                sumText.setText("" + totallAmount);
                // Balance checks matter only for LBPAY; selectPayInfo is read here without a null
                // check, so a payment type should be chosen first.
                if (selectPayInfo.getId() == PayTypeConstans.LBPAY) {
                    checkBalance();
                }
            }
        } else if (eventId == gridView.getId()) {//支付方式
            if (!viewLine.isShown()) {
                viewLine.setVisibility(View.VISIBLE);
            }
            payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("recharge_btn"));
            // currentPayInfoList omits the selected type, so grid positions at or after it are
            // shifted by one; from [A,B,C,D] picking 1 selects B and shows [A,C,D], then picking 1
            // again gives 1>=1, so index 2 (C).
            if (lastPosition == -1) {
                lastPosition = position;
            } else if (position >= lastPosition) {
                lastPosition = position + 1;
            } else {
                lastPosition = position;
            }
            currentPayInfoList.clear();
            currentPayInfoList.addAll(payInfoList);
            // The copy is taken from the full list before the selected entry is removed from the
            // grid's list.
            selectPayInfo = new PayInfo(payInfoList.get(lastPosition));
            currentPayInfoList.remove(lastPosition);
            mPayTypeAdapter.notifyDataSetChanged();
            refreshCurrentPayType();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the cancel dialog instead of closing the screen and is consumed;
        // other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDiaolg();
            return true;
        }
        return false;
    }

    private void showCancelDiaolg() {
        // Whatever result the dialog reports, the screen finishes and a cancel is reported to the
        // pay callback.
        DialogManager.getInstance().showPayCancelDialog(this, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                finish();
                callBackCancel();
            }
        });
    }

    /**
     * LBPAY shows the balance area and fetches balances; other types hide it. The button is reset
     * here to enabled, and checkBalance may disable it again once balances arrive.
     */
    private void refreshCurrentPayType() {
        payView.setVisibility(View.VISIBLE);
        if (selectPayInfo.getId() == PayTypeConstans.LBPAY) {
            lbLayout.setVisibility(View.VISIBLE);
            chitLayout.setVisibility(View.VISIBLE);
            calculateLayout.setVisibility(View.VISIBLE);
            lbPaymoneyText.setText("" + mPayOrderInfo.getAmount());
            refreshLB();
        } else {
            lbLayout.setVisibility(View.GONE);
            chitLayout.setVisibility(View.VISIBLE);
            calculateLayout.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(selectPayInfo.getPayname());
        payBtn.setEnabled(true);
        payBtn.setText("立即支付");
    }

    private void refreshLB() {
        // The loading dialog opened here is closed by getLBInfoCallBack; any earlier balance task
        // is cancelled so only the newest result applies.
        DialogManager.getInstance().showLoadingDialog(this, "正在查询炫币余额...");
        if (mGetAllLBInfoControl != null) {
            mGetAllLBInfoControl.cancelTask();
        }
        mGetAllLBInfoControl = new GetAllLBInfoControl(this);
        mGetAllLBInfoControl.getAllLBInfo(mPayOrderInfo.getUserName(), getLBInfoCallBack);
    }

    /**
     * Fills the header texts, orders the vouchers and picks a default voucher, then shows the
     * amount after that voucher; it runs after the pay list arrives, once the voucher list is
     * already filled.
     */
    final void refreshPayData() {
        // This pattern groups thousands and keeps two decimals: 1234.5 becomes "1,234.50".
        DecimalFormat format = new DecimalFormat("#,##0.00");
        moneyText.setText(format.format(mPayOrderInfo.getAmount()) + "元");
        gameText.setText("游 戏：" + UserHelper.getUserInfo().getGameName());
        accountText.setText("帐 号：" + mPayOrderInfo.getUserName());

        if (payVoucherList != null && payVoucherList.size() > 0) {
            // Sorts by type_amount ascending, so the smallest voucher comes first; a non-numeric
            // amount makes parseDouble throw NumberFormatException.
            Collections.sort(payVoucherList, new Comparator<PayVoucher>() {
                @Override
                public int compare(PayVoucher lhs, PayVoucher rhs) {
                    double lValue = Double.parseDouble(lhs.getType_amount());
                    double rValue = Double.parseDouble(rhs.getType_amount());
                    return lValue < rValue ? -1 : (lValue > rValue ? 1 : 0);
                }
            });

            // The smallest voucher is preselected only if the order reaches its minimum.
            if (Double.parseDouble("" + mPayOrderInfo.getAmount())
                    >= Double.parseDouble(payVoucherList.get(0).getType_Minimum())) {
                payVoucherList.get(0).setIsSelect("1");
                selectPayVoucher = new PayVoucher(payVoucherList.get(0));
            }
            // A placeholder entry with id "-1", amount "0" and minimum "0" stands for no voucher;
            // it becomes the selection when no real voucher was preselected.
            PayVoucher tempVoucher = new PayVoucher();
            tempVoucher.setType_name("未选择代金券");
            tempVoucher.setType_id("-1");
            tempVoucher.setType_Minimum("0");
            tempVoucher.setType_amount("0");
            tempVoucher.setUsing("0");
            if (selectPayVoucher == null) {
                tempVoucher.setIsSelect("1");
                selectPayVoucher = new PayVoucher(tempVoucher);
            }

            // Inserted after sorting so it stays at index 0 and every real voucher moves up one
            // index.
            payVoucherList.add(0, tempVoucher);
            mRechargeVoucherAdapter.notifyDataSetChanged();
        } else {
            // With no vouchers the sum is the order amount minus 0, e.g. "30.0-0=" and "30.0".
            sumProcesstText.setText(mPayOrderInfo.getAmount() + "-0=");
            sumText.setText("" + mPayOrderInfo.getAmount());
        }

        if (selectPayVoucher != null) {
            if (TextUtils.isEmpty(selectPayVoucher.getType_amount())) {
                selectPayVoucher.setType_amount("0.0");
            }
            BigDecimal voucherAmount = new BigDecimal(selectPayVoucher.getType_amount());
            BigDecimal orderAmount = new BigDecimal("" + mPayOrderInfo.getAmount());
            double amountAfterVoucher = orderAmount.subtract(voucherAmount).doubleValue();
            double totallAmount = 0.0f;
            if (amountAfterVoucher < 0) {
                totallAmount = 0;
            } else {
                totallAmount = amountAfterVoucher;
            }

            // An empty name counts as no voucher; the placeholder has a name, so choosing it still
            // sets isUsingVoucher.
            if (TextUtils.isEmpty(selectPayVoucher.getType_name())) {
                isUsingVoucher = false;
                ChooseVouchersText.setText("选择代金券");
            } else {
                isUsingVoucher = true;
                ChooseVouchersText.setText(selectPayVoucher.getType_name());
            }
            sumProcesstText.setText(mPayOrderInfo.getAmount() + "-" + voucherAmount + "=");
            sumText.setText("" + totallAmount);
        }
        mPayTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Validates the choice, builds a PayInfoWrapper from the order and the current selection, and
     * starts PayControl with payOverCallBack.
     */
    final void pay() {
        // mPayControl stays set after a payment starts, so a second tap for any type but WXGF
        // shows the cancel-pay dialog instead of starting another payment.
        if (mPayControl != null && selectPayInfo.getId() != PayTypeConstans.WXGF){
            showCancelPayDialog();
            return;
        }

        //充值炫币充值代金券不使用
        if (selectPayInfo.getId() != PayTypeConstans.LBPAY && isUsingVoucher) {
            // A voucher whose using flag is "1" blocks payment for types other than LBPAY.
            if (selectPayVoucher != null && selectPayVoucher.getUsing().equals("1")) {
                ToastUtil.showToast(this, "该代金券使用中，请稍后再试！", Toast.LENGTH_SHORT);
                return;
            }
        }

        if (selectPayInfo.getId() == PayTypeConstans.WXGF) {//微信支付
            // PudUtil checks that the named app package is installed and then that the plugin
            // package at the given version is present.
            boolean isWxCanUse = PudUtil.isAvilible(this, "com.tencent.mm");
            if (!isWxCanUse) {
                ToastUtil.showToast("请先安装微信", this);
                return;
            } else {
                boolean isPlugInstalled = PudUtil.isAviliblePlug(this, "com.xz.jhpay", "1.0.1");
                if (!isPlugInstalled) {
                    // Result code 1 from the tip dialog retries pay() from the start; any other
                    // result just closes the dialog.
                    DialogManager.getInstance().showTipPayDialog(this, new ActionCallBack() {
                        @Override
                        public void onActionResult(int resultCode, Object data) {
                            DialogManager.getInstance().closeTipPayDialog();
                            if (resultCode == 1) {
                                pay();
                            }
                        }
                    });
                    return;
                }
            }
        }
        DialogManager.getInstance().showLoadingDialog(this, "正在支付中...");
        PayInfoWrapper wrapper = new PayInfoWrapper();
        wrapper.setAmount(mPayOrderInfo.getAmount());
        wrapper.setUserName(mPayOrderInfo.getUserName());
        wrapper.setOrder(mPayOrderInfo.getOrder());
        wrapper.setServerNum(mPayOrderInfo.getServerNum());
        wrapper.setPlayerName(mPayOrderInfo.getPlayerName());
        wrapper.setExtra(mPayOrderInfo.getExtra());
        wrapper.setProductName(mPayOrderInfo.getProductName());
        // The whole voucher list goes into the wrapper every time, while the chosen voucher's
        // fields are set only when isUsingVoucher is true.
        wrapper.setVoucherList(payVoucherList);
        wrapper.setPayMethod(selectPayInfo.getId());
        if (isUsingVoucher) {
            wrapper.setUseVoucher(true);
            wrapper.setVouType(selectPayVoucher.getType_id());
            wrapper.setDeduction(selectPayVoucher.getType_amount());
            wrapper.setVouKey(selectPayVoucher.getVoucher_key());
        }

        // For LBPAY the bank code follows the balance flags set by checkBalance, with mix taking
        // priority over ZSLB; other types use the bank from the chosen PayInfo.
        if (wrapper.getPayMethod() == PayTypeConstans.LBPAY) {
            if (isUsingLBMix) {
                wrapper.setBank("YLMIX");
            } else if (isUsingLBOther) {
                wrapper.setBank("YLZS");
            } else {
                wrapper.setBank("YLSDK");
            }
        } else {
            wrapper.setBank(selectPayInfo.getPaybank());
        }
        // Any earlier PayControl task is cancelled before the new one; the new control stays in
        // mPayControl, which is what the guard at the top of pay() checks.
        if (mPayControl != null) {
            mPayControl.cancelTask();
        }
        mPayControl = new PayControl(this);
        mPayControl.pay(wrapper, payOverCallBack);
    }

    final void showCancelPayDialog() {
        // Closes the payment loading dialog first; any result from the cancel-pay dialog then
        // reports a cancel.
        DialogManager.getInstance().closeLoadingDialog();
        DialogManager.getInstance().showCancelPayOverDialog(this, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                callBackCancel();
            }
        });
    }

    /**
     * Each callBack method closes the loading dialog, finishes the screen and calls the matching
     * method on the registered pay callback only when one is set.
     */
    final void callBackSuccess() {
        DialogManager.getInstance().closeLoadingDialog();
        finish();
        if (CallBackManager.getInstance().getPayCallBack() != null) {
            CallBackManager.getInstance().getPayCallBack().onPaySuccess();
        }
    }

    final void callBackFail() {
        DialogManager.getInstance().closeLoadingDialog();
        finish();
        if (CallBackManager.getInstance().getPayCallBack() != null) {
            CallBackManager.getInstance().getPayCallBack().onPayFailed();
        }
    }

    final void callBackChecking() {
        DialogManager.getInstance().closeLoadingDialog();
        finish();
        if (CallBackManager.getInstance().getPayCallBack() != null) {
            CallBackManager.getInstance().getPayCallBack().onPayChecking();
        }
    }

    final void callBackCancel() {
        DialogManager.getInstance().closeLoadingDialog();
        finish();
        if (CallBackManager.getInstance().getPayCallBack() != null) {
            CallBackManager.getInstance().getPayCallBack().onPayCancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes every dialog this screen may have opened and cancels each control task that was
        // started.
        DialogManager.getInstance().closeLoadingDialog();
        DialogManager.getInstance().closePayCancelDialog();
        DialogManager.getInstance().closeCancelPayOverDialog();
        if (mPayControl != null) {
            mPayControl.cancelTask();
        }
        if (mGetVoucherListControl != null) {
            mGetVoucherListControl.cancelTask();
        }
        if (mGetAllLBInfoControl != null) {
            mGetAllLBInfoControl.cancelTask();
        }
        if (mGetPayInfoControl != null) {
            mGetPayInfoControl.cancelTask();
        }
        if (mHeartWXpayCallBack != null) {
            // Pairs with the registration in initData.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mHeartWXpayCallBack);
        }
    }

    /**
     * Matches by substring, so a status that contains a constant plus extra text still counts; an
     * unmatched status changes nothing.
     */
    public void msfPayOver(String status) {
        if (status.contains(ResponseConstants.MSF_PAY_SUCCESS)) {
            callBackSuccess();
        } else if (status.contains(ResponseConstants.MSF_PAY_ING)) {
            callBackChecking();
        } else if (status.contains(ResponseConstants.MSF_PAY_CANCEL)) {
            showCancelPayDialog();
        }
    }

    /**
     * Matches by exact equality against the card-pay constants; other statuses are ignored.
     */
    public void cardPayOver(String status) {
        if (status.equals(ResponseConstants.SFT_CARD_PAY_SUCCESS)) {
            callBackSuccess();
        } else if (status.equals(ResponseConstants.SFT_CARD_PAY_FAIL)) {
            callBackFail();
        } else if (status.equals(ResponseConstants.SFT_CARD_PAY_CANCEL)) {
            showCancelPayDialog();
        }
    }

    /**
     * Called from payOverCallBack; both the fail and network-error statuses report failure, and an
     * unmatched status leaves the loading dialog open.
     */
    public void alipayOver(String status) {
        if (status.equals(ResponseConstants.ALIPAY_PAY_SUCCESS)) {
            callBackSuccess();
        } else if (status.equals(ResponseConstants.ALIPAY_PAY_CHECKING)) {
            callBackChecking();
        } else if (status.equals(ResponseConstants.ALIPAY_PAY_CANCEL)) {
            showCancelPayDialog();
        } else if (status.equals(ResponseConstants.ALIPAY_PAY_FAIL)) {
            callBackFail();
        } else if (status.equals(ResponseConstants.ALIPAY_PAY_NET_ERR)) {
            callBackFail();
        }
    }

    /**
     * Substring matching as in msfPayOver; a status matching none of the three constants does
     * nothing.
     */
    public void wxgfPayOver(String status) {
        if (status.contains(ResponseConstants.WXGFH5_PAY_SUCCESS)) {
            callBackSuccess();
        } else if (status.contains(ResponseConstants.WXGFH5_PAY_ING)) {
            callBackChecking();
        } else if (status.contains(ResponseConstants.WXGFH5_PAY_CANCEL)) {
            showCancelPayDialog();
        }
    }

    private BroadcastReceiver mHeartWXpayCallBack = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // return_code selects the outcome; codes other than the four handled ones are ignored.
            String returnCode = intent.getStringExtra("return_code");
            intent.getStringExtra("return_errcode");
            String returnErrmsg = intent.getStringExtra("return_errmsg");
            if("00".equals(returnCode)){
                callBackSuccess();
            }else if("01".equals(returnCode)){
                if(!TextUtils.isEmpty(returnErrmsg)){
                    ToastUtil.showToast(returnErrmsg, PayCenterActivity.this);
                }
                callBackFail();
            }else if("02".equals(returnCode)){
                // A message equal to "cancel" is not shown as a toast, though the cancel-pay
                // dialog still opens.
                if(!TextUtils.isEmpty(returnErrmsg) && !returnErrmsg.equals("cancel")){
                    ToastUtil.showToast(returnErrmsg, PayCenterActivity.this);
                }
                showCancelPayDialog();
            }else if("03".equals(returnCode)){
                callBackChecking();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with result code 1002 and non-null data is handled; TransStatus
        // classifies returnValue, and anything neither success nor failure opens the cancel-pay
        // dialog.
        if (data != null && requestCode == 1001 && resultCode == 1002) {
            String returnValue = data.getStringExtra("returnValue");
            if (TransStatus.isSuccess(returnValue)) {//支付成功
                callBackSuccess();
            } else if (TransStatus.isFailed(returnValue)) {//支付失败
                callBackFail();
            } else {
                showCancelPayDialog();
            }
        }
    }
}
