/*
 * Login screen in two modes chosen by the TYPE extra: customer mode (phone number, register
 * button, remember-password box) and manager mode (account label, no register button, hidden
 * remember row). init() applies the mode and, for customers, pre-fills the saved phone and
 * password when remember-password was set. Tapping login checks that both fields are non-blank,
 * and only in customer mode posts them to the login action. A successful reply stores the token in
 * DataManager, saves or clears the remembered credentials, and closes the screen. The single
 * request in task_Post_login is handed to Task_Post.clearTask on replacement and in onDestroy.
 */
package cn.torvovio.application.parking.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torvovio.application.parking.api.API_Contant;
import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.model.result.RE_Login;
import cn.torvovio.application.parking.utils.SharedPref;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;

import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private Button btnBack;
    private Button btnRight;
    private TextView tvTitle;

    private LinearLayout ll_edit_psw;
    private TextView tvTel;
    private EditText etTel;
    private EditText etPsw;
    private CheckBox checkBoxRememberPsw;
    private CheckBox checkBoxForgetPsw;
    private TextView tvLogin;

    /**
     * Filled in init() from the TYPE extra; stays at TYPE_CUSTOMER when the extra is missing.
     */
    private int type = 0;
    public static final String TYPE = "type";
    public static final int TYPE_MANAGER = 1000;
    public static final int TYPE_CUSTOMER = 1001;

    /**
     * Read from the TO_MAIN extra, which only the three-argument show() sets; the two-argument
     * show() leaves it false.
     */
    private boolean toMain = false;
    private static final String TO_MAIN = "to_main";

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login;
    }

    @Override
    protected void findViews() {
        btnBack = (Button) findViewById(R.id.btn_back);
        btnRight = (Button) findViewById(R.id.btn_right);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        ll_edit_psw = (LinearLayout) findViewById(R.id.ll_edit_psw);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        etTel = (EditText) findViewById(R.id.et_tel);
        etPsw = (EditText) findViewById(R.id.et_psw);
        checkBoxRememberPsw = (CheckBox) findViewById(R.id.check_remember_psw);
        checkBoxForgetPsw = (CheckBox) findViewById(R.id.check_forget_psw);
        tvLogin = (TextView) findViewById(R.id.tv_login);

    }

    @Override
    protected void bindViews() {
        btnBack.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        tvLogin.setOnClickListener(this);

        checkBoxForgetPsw.setOnClickListener(this);

    }

    @Override
    protected void init() {
        // A missing TYPE extra falls back to customer mode, so a plain Intent gets the customer
        // layout.
        type = getIntent().getIntExtra(TYPE, TYPE_CUSTOMER);
        toMain = getIntent().getBooleanExtra(TO_MAIN, false);
        switch (type) {
            case TYPE_MANAGER:
                btnRight.setVisibility(View.GONE);
                tvTitle.setText(R.string.title_login_manager);
                // INVISIBLE rather than GONE: the remember-password row is hidden but still takes
                // its space, so the layout does not move up.
                ll_edit_psw.setVisibility(View.INVISIBLE);
                tvTel.setText(R.string.login_account);
                etTel.setHint(R.string.login_account_hint);
                break;
            case TYPE_CUSTOMER:
                btnRight.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.title_login);
                ll_edit_psw.setVisibility(View.VISIBLE);
                tvTel.setText(R.string.login_mobile);
                etTel.setHint(R.string.login_mobile_hint);
                break;
            default:
                break;
        }

        // Pre-filling happens only in customer mode; a manager login always starts with empty
        // fields.
        if(type==TYPE_CUSTOMER){
            boolean rememberPsw = SharedPref.getInstance().getSharedPreferenceAsBoolean("remenber_psw", false);
            checkBoxRememberPsw.setChecked(rememberPsw);
            if(rememberPsw){
                etTel.setText(SharedPref.getInstance().getSharedPreference("account", ""));
                etPsw.setText(SharedPref.getInstance().getSharedPreference("psw", ""));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                RegisterActivity.show(LoginActivity.this);
                break;
            case R.id.tv_login:
                // checkInput() runs first, so in manager mode empty fields still get the hint
                // toast, but no request is ever sent.
                if (checkInput() && type != TYPE_MANAGER) {
                    doLoginCustomer();
                }
                break;
        }
    }

    /**
     * Checks phone then password, trimmed, so a field holding only spaces counts as empty. Only
     * the first empty field is reported, and its hint text is the toast, e.g. an empty phone shows
     * login_mobile_hint and the password is not checked.
     */
    private boolean checkInput() {
        boolean result = true;
        if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
            App.showToast(etTel.getHint().toString());
            result = false;
        } else if (TextUtils.isEmpty(etPsw.getText().toString().trim())) {
            App.showToast(etPsw.getHint().toString());
            result = false;
        }
        return result;
    }

    private void doLoginCustomer() {
        // Both values are trimmed and final because the callback saves these same strings when
        // remember-password is ticked.
        final String tel = etTel.getText().toString().trim();
        final String psw = etPsw.getText().toString().trim();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", tel);
        map.put("password", psw);
        map.put("os", API_Contant.getSystemOSName());
        // The request always sends type "1", whichever screen mode is active; only customer mode
        // reaches this method.
        map.put("type", "1");
        Task_Post.clearTask(task_Post_login);
        task_Post_login = new Task_Post(map, "yx/json/JsonUserLogin.action",
                new Task_Post.OnPostEndListener() {

                    @Override
                    public void onPostEnd(String sResult) {
                        dismissLoadingDlg();
                        RE_Login re = new RE_Login();
                        try {
                            re = JSONArray.parseObject(sResult, RE_Login.class);
                            if (re.isSuccess()) {
                                DataManager.setTokenUser(re.getToken());
                                App.showToast(R.string.login_success);
                                // Ticked: the flag, phone and password are saved, which lets the
                                // side menu log in again on its own. Unticked: the flag is cleared
                                // and the password blanked, but the saved "account" is left as it
                                // was.
                                if(checkBoxRememberPsw.isChecked()){
                                    SharedPref.getInstance().setSharedPreferenceAsBoolean("remenber_psw", true);
                                    SharedPref.getInstance().setSharedPreference("account", tel);
                                    SharedPref.getInstance().setSharedPreference("psw", psw);
                                }else{
                                    SharedPref.getInstance().setSharedPreferenceAsBoolean("remenber_psw", false);
                                    SharedPref.getInstance().setSharedPreference("psw", "");
                                }
                                finish();
                            } else {
                                App.showToast(re.getResultMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed is printed and passed to showReadError
                            // along with the raw text.
                            Task_Post.showReadError(sResult);
                        }

                    }
                });
        task_Post_login.execute();

        // The loading dialog opens after execute(); each outcome of the callback closes it through
        // dismissLoadingDlg.
        displayLoadingDlg(R.string.loading);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    private Task_Post task_Post_login;

    @Override
    protected void onDestroy() {
        Task_Post.clearTask(task_Post_login);
        super.onDestroy();
    }

    public static void show(Context context, int type) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP: if a LoginActivity is already in the task, the activities above
        // it are cleared and that instance receives the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    public static void show(Context context, int type, boolean toMain) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(TYPE, type);
        intent.putExtra(TO_MAIN, toMain);
        context.startActivity(intent);
    }

}
