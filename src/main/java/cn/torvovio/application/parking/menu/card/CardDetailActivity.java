/*
 * Shows one membership card's details fetched from the server and lets the user spend from it,
 * either an entered amount for money cards or one use for times cards. show() packs a CardItem
 * into the launch intent, and init() reads its hykToken and calls getData(), whose response goes
 * through refreshUI(). refreshUI() stores the loaded RE_myCardDetails as the tag of tvUse and the
 * mobile number as the tag of tvMobile. onClick() reads those tags, so both clicks do nothing
 * until details arrive. A confirmed use posts to usedCardToConsume and, on success, calls
 * getData() again so the new balance is shown.
 */
package cn.torvovio.application.parking.menu.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.model.result.Result;
import cn.torvovio.application.parking.model.result.youxing.RE_myCardDetails;
import cn.torvovio.application.parking.model.youxing.CardItem;
import cn.torvovio.application.parking.utils.DialogSelector;
import cn.torvovio.application.parking.utils.MakePhoneCall;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;
import cn.torvovio.framework.view.smartimage.SmartImageView;

import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;

/**
 * @description 卡券详情
 */
public class CardDetailActivity extends BaseActivity {
    private Button btnBack;
    private Button btnRight;
    private TextView tvCardNo;
    private TextView tvCardName;
    private TextView tvMobile;
    private TextView tvType;
    private TextView tvTimes;
    private TextView tvRemarkTitle;
    private TextView tvRemark;
    private EditText etCost;
    private TextView tvUse;
    private LinearLayout ll_input;
    private LinearLayout ll_content;
    private SmartImageView ivCard;

    private Task_Post task_Post_getmyCardDetails;
    private Task_Post task_Post_usedCardToConsume;

    /**
     * Holds the trimmed amount typed for a money card so the confirmation callback can send it;
     * only the money-card branch of onClick() assigns it.
     */
    String moneyToSpend = "";

    private CardItem cardItem;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_menu_mycard_detail;
    }

    @Override
    protected void findViews() {
        btnBack = (Button) findViewById(R.id.btn_back);
        btnRight = (Button) findViewById(R.id.btn_right);
        ivCard = (SmartImageView) findViewById(R.id.iv_image);
        tvCardNo = (TextView) findViewById(R.id.tv_card_number);
        tvCardName = (TextView) findViewById(R.id.tv_card_name);
        tvMobile = (TextView) findViewById(R.id.tv_card_mobile);
        tvType = (TextView) findViewById(R.id.tv_card_type);
        tvTimes = (TextView) findViewById(R.id.tv_card_times);
        tvRemarkTitle = (TextView) findViewById(R.id.tv_mark_title);
        tvRemark = (TextView) findViewById(R.id.tv_mark_content);
        etCost = (EditText) findViewById(R.id.et_price);
        tvUse = (TextView) findViewById(R.id.tv_use);
        ll_input = (LinearLayout) findViewById(R.id.ll_input);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override
    protected void bindViews() {
        btnBack.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        tvUse.setOnClickListener(this);
        tvMobile.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Passing null hides ll_content, so no empty fields show while the first request runs.
        refreshUI(null);
        if (getIntent().hasExtra("CardItem")) {
            // The extra is a Bundle stored under "CardItem", which itself holds the serializable
            // CardItem under the same key, matching what show() builds.
            cardItem = (CardItem) getIntent().getBundleExtra("CardItem").getSerializable("CardItem");
            if (cardItem != null) {
                // Without a CardItem no request is made and the content stays hidden.
                getData(cardItem.getHykToken());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_card_mobile:
                // refreshUI() sets this tag to the card's mobile number; before details load the
                // tag is not a String and the click is ignored.
                if (v.getTag() instanceof String) {
                    MakePhoneCall.call(this, (String) v.getTag());
                }
                break;
            case R.id.tv_use: {
                // The tag is the last loaded RE_myCardDetails, so this check blocks any use before
                // the first successful getData().
                if (v.getTag() instanceof RE_myCardDetails) {
                    final RE_myCardDetails myCardDetails = (RE_myCardDetails) v.getTag();
                    if (myCardDetails != null) {
                        String msg = "";
                        // For a money card the input row must be showing; an empty entry gives a
                        // toast, and the break leaves the switch before any dialog opens. Example:
                        // the input " 20 " becomes "20", and the dialog asks to confirm 20.
                        if (myCardDetails.isTypeMoney() && ll_input.getVisibility() == View.VISIBLE) {
                            moneyToSpend = etCost.getText().toString().trim();
                            if (TextUtils.isEmpty(moneyToSpend)) {
                                App.showToast(R.string.please_input_mmoney);
                                break;
                            }
                            msg = getString(R.string.confirm_card_money, moneyToSpend);
                        } else if (!myCardDetails.isTypeMoney()) {
                            msg = getString(R.string.confirm_card_times, "1");
                        }
                        DialogSelector.showConfirmDialog(this, msg, new DialogSelector.OnItemSelectListener() {
                            @Override
                            public void onItemSelected(int position) {
                                // Runs only when the user confirms, and moneyToSpend is read at
                                // that moment rather than when the dialog opened.
                                usedCardToConsume(myCardDetails, moneyToSpend);
                            }
                        });
                    }
                }
                break;
            }
        }
    }

    private void getData(String hykToken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userToken", DataManager.getTokenUser());
        params.put("hykToken", hykToken);
        // The previous details task is passed to Task_Post.clearTask before the field is replaced
        // by the new request.
        Task_Post.clearTask(task_Post_getmyCardDetails);
        task_Post_getmyCardDetails = new Task_Post(params, "yx/json/myCardDetails.action", new Task_Post.OnPostEndListener() {
            @Override
            public void onPostEnd(String sResult) {
                dismissLoadingDlg();
                // Any exception while parsing goes to the catch and Task_Post.showReadError
                // instead of propagating; a reply the server marks as failed shows its
                // resultMessage.
                RE_myCardDetails result = new RE_myCardDetails();
                try {
                    result = JSONArray.parseObject(sResult, RE_myCardDetails.class);
                    if (result.isSuccess()) {
                        refreshUI(result);
                    } else {
                        App.showToast(result.getResultMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Task_Post.showReadError(sResult);
                }
            }
        });

        task_Post_getmyCardDetails.execute();
        // The loading dialog is shown after execute() and closed first thing in onPostEnd(),
        // whatever the outcome.
        displayLoadingDlg(R.string.loading);
    }

    private void usedCardToConsume(final RE_myCardDetails myCardDetails, String money) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userToken", DataManager.getTokenUser());
        params.put("hykToken", myCardDetails.getHykToken());
        params.put("cardType", myCardDetails.getCardType());
        // For times cards this is whatever moneyToSpend holds, empty unless set earlier.
        params.put("money", money);
        // mobileCode carries the device number from App.getDeviceNo() alongside the user and card
        // tokens.
        params.put("mobileCode", App.getDeviceNo());
        Task_Post.clearTask(task_Post_usedCardToConsume);
        task_Post_usedCardToConsume = new Task_Post(params, "yx/json/usedCardToConsume.action", new Task_Post.OnPostEndListener() {
            @Override
            public void onPostEnd(String sResult) {
                dismissLoadingDlg();
                Result result = new Result();
                try {
                    result = JSONArray.parseObject(sResult, Result.class);
                    if (result.isSuccess()) {
                        App.showToast(R.string.use_success);
                        // Reloading after a successful use refreshes the remaining times or
                        // balance and resets both view tags to the new object.
                        getData(myCardDetails.getHykToken());
                    } else {
                        App.showToast(result.getResultMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Task_Post.showReadError(sResult);
                }
            }
        });
        task_Post_usedCardToConsume.execute();
        displayLoadingDlg(R.string.loading);
    }

    /**
     * With null, only ll_content is hidden; otherwise every field is filled from the response and
     * ll_content is shown.
     */
    protected void refreshUI(RE_myCardDetails myCardDetails) {
        if (myCardDetails != null) {
            ivCard.setImageUrl(myCardDetails.getPhotoUrl(), R.drawable.card_image);
            tvCardNo.setText(getString(R.string.card_number, myCardDetails.getCardNo()));
            tvCardName.setText(getString(R.string.card_name, myCardDetails.getName()));
            tvMobile.setText(getString(R.string.txt_tel, myCardDetails.getMobile()));
            tvMobile.setTag(myCardDetails.getMobile());
            tvType.setText(getString(R.string.card_type, myCardDetails.getTypeName()));
            tvTimes.setText(getString(R.string.card_times, myCardDetails.getTimeOrMoney()));
            ll_content.setVisibility(View.VISIBLE);
            // The remark title and text are hidden together when the note is empty or null, so no
            // bare heading appears.
            if (TextUtils.isEmpty(myCardDetails.getNote())) {
                tvRemark.setVisibility(View.GONE);
                tvRemarkTitle.setVisibility(View.GONE);
            } else {
                tvRemark.setVisibility(View.VISIBLE);
                tvRemarkTitle.setVisibility(View.VISIBLE);
                tvRemark.setText(myCardDetails.getNote());
            }
            // Only money cards show the amount input; onClick() checks this same visibility before
            // reading etCost.
            if (myCardDetails.isTypeMoney()) {
                ll_input.setVisibility(View.VISIBLE);
            } else {
                ll_input.setVisibility(View.GONE);
            }
            tvUse.setTag(myCardDetails);
        } else {
            ll_content.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Both request fields are passed to Task_Post.clearTask before the activity is destroyed.
        Task_Post.clearTask(task_Post_getmyCardDetails);
        Task_Post.clearTask(task_Post_usedCardToConsume);
        super.onDestroy();
    }

    public static void show(Context context, CardItem cardItem) {
        Intent it = new Intent(context, CardDetailActivity.class);
        // If a CardDetailActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
        // activities above it instead of stacking another copy.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle data = new Bundle();
        data.putSerializable("CardItem", cardItem);
        it.putExtra("CardItem", data);
        context.startActivity(it);
    }
}
