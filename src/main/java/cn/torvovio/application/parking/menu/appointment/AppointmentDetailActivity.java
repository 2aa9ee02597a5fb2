/*
 * Shows one appointment's details and lets the user call, navigate, reopen the merchant, cancel
 * the order or complain about it. init reads the appointment token from the launching intent,
 * either from a serialized MyAppointment or from a plain string, and onResume fetches the details
 * for that token from the server. A successful fetch goes through refreshUI, which keeps the
 * result in re_getOrderDetailsInfo and stores parts of it as view tags. The click handlers and the
 * cancel and complaint requests read from those tags and that field, so they act on the last
 * loaded details. Each request is a Task_Post whose callback hides the loading dialog, parses a
 * JSON result and toasts the outcome.
 */
package cn.torvovio.application.parking.menu.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.main.RoutePlanDemo;
import cn.torvovio.application.parking.menu.MerchantDetailActivity;
import cn.torvovio.application.parking.model.result.Result;
import cn.torvovio.application.parking.model.result.youxing.RE_getOrderDetailsInfo;
import cn.torvovio.application.parking.model.youxing.MyAppointment;
import cn.torvovio.application.parking.utils.ColorfulTextView;
import cn.torvovio.application.parking.utils.DialogSelector;
import cn.torvovio.application.parking.utils.MakePhoneCall;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;
import cn.torvovio.framework.view.smartimage.SmartImageView;

import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;

public class AppointmentDetailActivity extends BaseActivity {

    private SmartImageView ivPark, ivBarber;
    private TextView tvName, tvBarber, tvTimeAppoint, tvTimeOrder, tvStatus, tvPeople, tvWifi, tvAddress, tvDistance, tvTel, tvScore, tvNavi, tvModify, tvCancel, tvShare, tvComplaint;
    private LinearLayout ll_content, ll_btns;

    private Button btnBack, btnRight;

    /**
     * Holds the pending cancel request and also the generate-order request, because generateOrder
     * reuses this field.
     */
    private Task_Post task_Post_cancelOrder;

    private MyAppointment appointment;
    private Task_Post task_Post_getOrderDetailsInfo, task_Post_complainByOrder;
    /**
     * Starts as an empty result and is replaced only by a successfully parsed detail in refreshUI,
     * so it is never null here; cancel and complaint read the order token from it.
     */
    private RE_getOrderDetailsInfo re_getOrderDetailsInfo = new RE_getOrderDetailsInfo();

    /**
     * Token of the appointment to load. It stays empty when the screen is launched with a null
     * MyAppointment, and becomes null when the intent carries neither extra, since getStringExtra
     * returns null for a missing key.
     */
    private String yyToken = "";
    /**
     * Intent extra key for the plain-string launch path of show(Context, String).
     */
    public static final String YY_TOKEN = "YyToken";

    @Override
    protected int getLayoutId() {
        return R.layout.ac_appointment_detail;
    }

    @Override
    protected void findViews() {
        btnBack = (Button) findViewById(R.id.btn_back);
        btnRight = (Button) findViewById(R.id.btn_right);
        tvName = (TextView) findViewById(R.id.tv_park_name);
        ivPark = (SmartImageView) findViewById(R.id.iv_park);
        ivBarber = (SmartImageView) findViewById(R.id.iv_barber);
        tvBarber = (TextView) findViewById(R.id.tv_baber_name);
        tvTimeAppoint = (TextView) findViewById(R.id.tv_time_yuyue);
        tvTimeOrder = (TextView) findViewById(R.id.tv_time_order);
        tvStatus = (TextView) findViewById(R.id.tv_type);
        tvPeople = (TextView) findViewById(R.id.tv_people_wait);
        tvWifi = (TextView) findViewById(R.id.tv_wifi);
        tvModify = (TextView) findViewById(R.id.tv_modify);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvComplaint = (TextView) findViewById(R.id.tv_complaint);
        tvAddress = (TextView) findViewById(R.id.tv_apointment_time);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvNavi = (TextView) findViewById(R.id.tv_map);

        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_btns = (LinearLayout) findViewById(R.id.ll_btns);
    }

    @Override
    protected void bindViews() {
        btnBack.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        tvTel.setOnClickListener(this);
        tvNavi.setOnClickListener(this);
        tvModify.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvComplaint.setOnClickListener(this);
        // The share action is hidden on every start; nothing in this class makes it visible again.
        tvShare.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        // Hides the content block until the first successful load, so empty placeholders are not
        // shown.
        refreshUI(null);

        // The "MyAppointment" extra holds a Bundle, not the object itself, matching how
        // show(Context, MyAppointment) packs it; the object is read back from that Bundle under
        // the same key.
        if (getIntent().hasExtra("MyAppointment")) {
            appointment = (MyAppointment) getIntent().getBundleExtra("MyAppointment").getSerializable("MyAppointment");
            if (appointment != null) {
                yyToken = appointment.getYyToken();
            }
        } else {
            yyToken = getIntent().getStringExtra(YY_TOKEN);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.tv_tel:
                // The tag is the phone number set by refreshUI; before any load it is unset and
                // the tap does nothing.
                if (v.getTag() instanceof String) {
                    MakePhoneCall.call(this, (String) v.getTag());
                }
                break;

            case R.id.tv_modify:
                Object object = v.getTag();
                // The tag is the whole loaded detail model, set by refreshUI.
                if (object instanceof RE_getOrderDetailsInfo) {
                    MerchantDetailActivity.show(this, (RE_getOrderDetailsInfo) object);
                }
                break;

            case R.id.tv_map:
                // Like tv_modify, the tap is ignored until refreshUI has stored the loaded details.
                if (v.getTag() instanceof RE_getOrderDetailsInfo) {
                    RE_getOrderDetailsInfo details = (RE_getOrderDetailsInfo) v.getTag();
                    // Plans a route from the stored current location to the merchant coordinates
                    // in the loaded details.
                    RoutePlanDemo.show(this, DataManager.getLocation(), DataManager.createLatLng(details.getLatitude(), details.getLongitude()));
                }
                break;

            case R.id.tv_cancel:
                // The cancel request is sent only after the user confirms in the dialog.
                DialogSelector.showConfirmDialog(this, getString(R.string.confirm_appointment_cancel), new DialogSelector.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        cancelOrder();
                    }
                });
                break;

            case R.id.tv_complaint:
                // This dialog takes text input; an empty entry only shows a prompt toast and sends
                // nothing.
                DialogSelector.showConfirmDialog(this, "", new DialogSelector.OnCommitListener() {
                    @Override
                    public void onCommit(String data) {
                        if (TextUtils.isEmpty(data)) {
                            App.showToast(R.string.please_input_complain_content);
                        } else {
                            complainByOrder(data);
                        }
                    }
                });
                break;

            case R.id.tv_appointment:
                if (checkInput()) {
                    generateOrder();
                }
                break;
        }
    }

    private boolean checkInput() {
        return true;
    }

    /**
     * Asks the server to cancel the order whose token is in the last loaded details. On success it
     * toasts and closes this screen; otherwise it shows the server's message and stays open.
     */
    private void cancelOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderToken", re_getOrderDetailsInfo == null ? "" : re_getOrderDetailsInfo.getOrderToken());
        map.put("userToken", DataManager.getTokenUser());
        // Hands any earlier request held in this field to clearTask before the new one replaces
        // it.
        Task_Post.clearTask(task_Post_cancelOrder);
        task_Post_cancelOrder = new Task_Post(map, "yx/json/cancelOrder.action", new Task_Post.OnPostEndListener() {
            @Override
            public void onPostEnd(String sResult) {
                // Dismissed before parsing, so a parse failure that is caught still leaves the
                // screen usable.
                dismissLoadingDlg();
                Result model = new Result();
                try {
                    // Any exception from parsing or from reading the parsed result, including a
                    // null result, is caught below, and the raw response is passed to
                    // showReadError.
                    model = JSONArray.parseObject(sResult, Result.class);
                    if (model.isSuccess()) {
                        App.showToast(R.string.appointment_cancel_success);
                        AppointmentDetailActivity.this.finish();
                    } else {
                        App.showToast(model.getResultMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Task_Post.showReadError(sResult);
                }

            }
        });
        // The loading dialog is shown after the request starts and is dismissed first thing in the
        // callback.
        task_Post_cancelOrder.execute();
        displayLoadingDlg(R.string.loading);
    }

    /**
     * Sends the complaint text for the loaded order, putting its order token under the yyToken
     * key, with devType fixed at "1". On success it only toasts and keeps the screen open, unlike
     * cancel.
     */
    private void complainByOrder(String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("yyToken", re_getOrderDetailsInfo == null ? "" : re_getOrderDetailsInfo.getOrderToken());
        map.put("content", content);
        map.put("userToken", DataManager.getTokenUser());
        map.put("devType", "1");
        Task_Post.clearTask(task_Post_complainByOrder);
        task_Post_complainByOrder = new Task_Post(map, "yx/json/complainByOrder.action", new Task_Post.OnPostEndListener() {
            @Override
            public void onPostEnd(String sResult) {
                dismissLoadingDlg();
                Result model = new Result();
                try {
                    model = JSONArray.parseObject(sResult, Result.class);
                    if (model.isSuccess()) {
                        App.showToast(R.string.complain_success);
                    } else {
                        App.showToast(model.getResultMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Task_Post.showReadError(sResult);
                }

            }
        });
        task_Post_complainByOrder.execute();
        displayLoadingDlg(R.string.loading);
    }

    /**
     * Requests a new order for the appointment's bbToken. The token comes from the intent's
     * MyAppointment rather than from the loaded details, so it is empty when the screen was opened
     * by token alone. On success it toasts and closes the screen.
     */
    private void generateOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("bbToken", appointment == null ? "" : appointment.getBbToken());
        map.put("mobileCode", App.getDeviceNo());
        map.put("userToken", DataManager.getTokenUser());
        // Shares task_Post_cancelOrder with cancelOrder, so a pending cancel request in that field
        // is passed to clearTask here.
        Task_Post.clearTask(task_Post_cancelOrder);
        task_Post_cancelOrder = new Task_Post(map, "yx/json/generateOrder.action", new Task_Post.OnPostEndListener() {
            @Override
            public void onPostEnd(String sResult) {
                dismissLoadingDlg();
                Result model = new Result();
                try {
                    model = JSONArray.parseObject(sResult, Result.class);
                    if (model.isSuccess()) {
                        App.showToast(R.string.appointment_success);
                        AppointmentDetailActivity.this.finish();
                    } else {
                        App.showToast(model.getResultMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Task_Post.showReadError(sResult);
                }

            }
        });
        task_Post_cancelOrder.execute();
        displayLoadingDlg(R.string.loading);
    }

    /**
     * Loads the details for yyToken, sending the stored longitude and latitude along with the user
     * token.
     */
    private void getData(String yyToken) {
        HashMap<String, String> map = new HashMap<>();
        map.put("yyToken", yyToken);
        map.put("userToken", DataManager.getTokenUser());
        map.put("longitude", DataManager.longitude);
        map.put("latitude", DataManager.latitude);
        Task_Post.clearTask(task_Post_getOrderDetailsInfo);
        task_Post_getOrderDetailsInfo = new Task_Post(map, "yx/json/getOrderDetailsInfo.action", new Task_Post.OnPostEndListener() {
            @Override
            public void onPostEnd(String sResult) {
                dismissLoadingDlg();
                RE_getOrderDetailsInfo model = new RE_getOrderDetailsInfo();
                try {
                    model = JSONArray.parseObject(sResult, RE_getOrderDetailsInfo.class);
                    if (model.isSuccess()) {
                        refreshUI(model);
                    } else {
                        // A failed result leaves the earlier details on screen and only toasts the
                        // server message.
                        App.showToast(model.getResultMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Task_Post.showReadError(sResult);
                }

            }
        });
        task_Post_getOrderDetailsInfo.execute();
        displayLoadingDlg(R.string.loading);
    }

    /**
     * With null it only hides the content. With a model it stores that model for later requests
     * and fills every field. It also tags the modify and map views with the model and the tel view
     * with the phone number; the click handlers need these tags before they act.
     */
    protected void refreshUI(RE_getOrderDetailsInfo model) {
        if (model != null) {
            re_getOrderDetailsInfo = model;

            tvName.setText(model.getBbName());
            ivPark.setImageUrl(model.getBbPhotoUrl(), R.drawable.bg_image_park);
            tvAddress.setText(getString(R.string.txt_address, model.getAddress()));
            tvScore.setText(getString(R.string.txt_score, model.getScore()));
            tvDistance.setText(getString(R.string.text_distance, model.getJuli()));

            tvTel.setText(getString(R.string.txt_tel, model.getTelephone()));
            ivBarber.setImageUrl(model.getLfsPhotoUrl(), R.drawable.src_lifashi);
            tvBarber.setText(getString(R.string.txt_barber, model.getLfsName()));
            tvTimeAppoint.setText(getString(R.string.txt_yuyue_time, model.getArrvialDateTimeStr()));
            tvTimeOrder.setText(getString(R.string.txt_order_time, model.getInsertDateTimeStr()));

            // getStatusTxtRes and getStatusColor return resource ids, so both the status text and
            // its color are resolved from resources.
            tvStatus.setText(model.getStatusTxtRes());
            tvStatus.setTextColor(getResources().getColor(model.getStatusColor()));

            tvPeople.setText(getString(R.string.appointment_people_count, model.getWaitingNumber()));
            tvPeople.setVisibility(View.VISIBLE);
            tvModify.setTag(model);
            tvNavi.setTag(model);
            tvWifi.setText(model.getTips());

            ll_content.setVisibility(View.VISIBLE);

            tvTel.setTag(model.getTelephone());

            // Highlights part of the formatted score and phone text in red, starting at offset 3.
            ColorfulTextView.addPartColorForTextView(this, tvScore, 3, -1, R.color.txt_red);
            ColorfulTextView.addPartColorForTextView(this, tvTel, 3, -1, R.color.txt_red);
            // The red span on the waiting count is sized to the number: a waiting number of "12"
            // colors offsets 4 to 6. It is skipped when the number is empty.
            if (!TextUtils.isEmpty(model.getWaitingNumber())) {
                ColorfulTextView.addPartColorForTextView(this, tvPeople, 4, model.getWaitingNumber().length() + 4, R.color.txt_red);
            }

            // Both visibilities are set on every refresh, so a later load can hide the buttons or
            // the complaint entry again.
            if (model.isCancelable()) {
                ll_btns.setVisibility(View.VISIBLE);
            } else {
                ll_btns.setVisibility(View.GONE);
            }

            if (model.isComplain()) {
                tvComplaint.setVisibility(View.VISIBLE);
            } else {
                tvComplaint.setVisibility(View.GONE);
            }

        } else {
            ll_content.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in init reloads the details every time the screen comes back
        // to the front, for example after returning from the merchant screen.
        getData(yyToken);
    }

    @Override
    protected void onDestroy() {
        // Drops pending detail, complaint and cancel requests before the activity goes away.
        Task_Post.clearTask(task_Post_getOrderDetailsInfo);
        Task_Post.clearTask(task_Post_complainByOrder);
        Task_Post.clearTask(task_Post_cancelOrder);
        super.onDestroy();
    }

    /**
     * Packs the appointment into a Bundle under "MyAppointment", the layout init expects.
     * FLAG_ACTIVITY_CLEAR_TOP means that if this activity is already in the task, the screens
     * above it are cleared instead of another copy being stacked on top.
     */
    public static void show(Context context, MyAppointment model) {
        Intent intent = new Intent(context, AppointmentDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MyAppointment", model);
        intent.putExtra("MyAppointment", bundle);
        context.startActivity(intent);
    }

    /**
     * Launches with only the token, so init has no MyAppointment and generateOrder would send an
     * empty bbToken.
     */
    public static void show(Context context, String yyToken) {
        Intent intent = new Intent(context, AppointmentDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(YY_TOKEN, yyToken);
        context.startActivity(intent);
    }
}
