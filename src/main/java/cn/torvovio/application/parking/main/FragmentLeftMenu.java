/*
 * Shows the side menu: a logged-in or logged-out header, the user's name and score, and rows that
 * open other screens. init() clears the header and, if the "remenber_psw" flag is set, logs in
 * again with the saved account and password. After that login, and on every onResume,
 * onLoginStateChanged() switches the header and, when logged in, posts the user token to fetch the
 * profile. refreshUserInfo() then fills the header, and DataManager keeps a copy. At most one
 * profile request is held in task_Post_getUserinfo, and it is handed to Task_Post.clearTask when
 * replaced and on detach.
 */
package cn.torvovio.application.parking.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.menu.appointment.MyAppointmentActivity;
import cn.torvovio.application.parking.menu.card.MyCardActivity;
import cn.torvovio.application.parking.menu.footprint.FootprintActivity;
import cn.torvovio.application.parking.menu.inbox.InboxActivity;
import cn.torvovio.application.parking.menu.setting.SettingActivity;
import cn.torvovio.application.parking.menu.tuangou.TuangouActivity;
import cn.torvovio.application.parking.model.result.RE_getInfoByToken;
import cn.torvovio.application.parking.utils.SharedPref;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.fragment.BaseFragment;

import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;

/**
 * 侧边栏
 *
 */
public class FragmentLeftMenu extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Header views; both are written through setName and setScore so blank values and server
     * values take the same path.
     */
    private TextView tvName;
    private TextView tvPoint;
    private LinearLayout ll_userinfo;
    private LinearLayout ll_my_cards;
    private LinearLayout ll_yuyue;
    private LinearLayout ll_quguo;
    private LinearLayout ll_tuangou;
    private LinearLayout ll_inbox;
    private LinearLayout ll_setting;

    /**
     * Only one of these two is visible at a time, chosen by DataManager.isLogin() in
     * onLoginStateChanged.
     */
    private TextView tvLoginNo;
    private LinearLayout llLoginYes;

    @Override
    protected int getLayoutId() {
        return R.layout.menu_in_left;
    }

    @Override
    protected void findViews() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPoint = (TextView) findViewById(R.id.tv_num);

        ll_userinfo = (LinearLayout) findViewById(R.id.ll_userinfo);
        ll_my_cards = (LinearLayout) findViewById(R.id.ll_my_cards);
        ll_tuangou = (LinearLayout) findViewById(R.id.ll_tuangou);
        ll_yuyue = (LinearLayout) findViewById(R.id.ll_yuyue);
        ll_quguo = (LinearLayout) findViewById(R.id.ll_quguo);
        ll_inbox = (LinearLayout) findViewById(R.id.ll_inbox);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);

        tvLoginNo = (TextView) findViewById(R.id.tv_login_no);
        llLoginYes = (LinearLayout) findViewById(R.id.ll_login_yes);
    }

    @Override
    protected void bindViews() {
        ll_userinfo.setOnClickListener(this);
        ll_my_cards.setOnClickListener(this);
        ll_tuangou.setOnClickListener(this);
        ll_yuyue.setOnClickListener(this);
        ll_quguo.setOnClickListener(this);
        ll_inbox.setOnClickListener(this);
        ll_setting.setOnClickListener(this);

    }

    @Override
    protected void init() {
        // Empty values blank the header until profile data arrives; for the score, setScore still
        // fills the menu_account template with "".
        setName("");
        setScore("");
        autoLogin();
    }


    /**
     * 自动登陆
     */
    private void autoLogin() {
        // Runs only when the user ticked remember-password on the login screen, which also stored
        // "account" and "psw". The callback's onPost refreshes the header; onPre and onError
        // change nothing.
        boolean rememberPsw = SharedPref.getInstance().getSharedPreferenceAsBoolean(
                "remenber_psw", false);
        if (rememberPsw) {
            String userName = SharedPref.getInstance().getSharedPreference("account", "");
            String psw = SharedPref.getInstance().getSharedPreference("psw", "");
            DataManager.autoLogin(getActivity(), userName, psw, new DataManager.Callback() {

                @Override
                public void onPre() {
                }

                @Override
                public void onPost() {
                    onLoginStateChanged();
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    private void setName(String name) {
        tvName.setText(name);
    }

    private void setScore(String score) {
        // The score goes in as a format argument of the menu_account string, so the text around it
        // comes from the string resource, not from the server.
        tvPoint.setText(getString(R.string.menu_account, score));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When the user is already logged in, a tap here does nothing; it only leads to the
            // customer login screen.
            case R.id.ll_userinfo: //个人信息
                if (!DataManager.isLogin()) {
                    LoginActivity.show(getActivity(), LoginActivity.TYPE_CUSTOMER);
                }
                break;
            // The cards, appointments and footprint rows follow the same rule: logged out opens
            // the customer login screen, logged in opens the target screen.
            case R.id.ll_my_cards:
                if (!DataManager.isLogin()) {
                    LoginActivity.show(getActivity(), LoginActivity.TYPE_CUSTOMER);
                } else {
                    MyCardActivity.show(getActivity());
                }
                break;
            // Group-buy, inbox and settings open without a login check.
            case R.id.ll_tuangou:
                TuangouActivity.show(getActivity());
                break;
            case R.id.ll_yuyue:
                if (!DataManager.isLogin()) {
                    LoginActivity.show(getActivity(), LoginActivity.TYPE_CUSTOMER);
                } else {
                    MyAppointmentActivity.show(getActivity());
                }
                break;
            case R.id.ll_quguo:
                if (!DataManager.isLogin()) {
                    LoginActivity.show(getActivity(), LoginActivity.TYPE_CUSTOMER);
                } else {
                    FootprintActivity.show(getActivity());
                }
                break;

            case R.id.ll_inbox:
                InboxActivity.show(getActivity());
                break;
            case R.id.ll_setting:
                SettingActivity.show(getActivity());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    private Task_Post task_Post_getUserinfo;

    /**
     * Posts the current user token; the reply is parsed as RE_getInfoByToken, and the header
     * changes only when isSuccess() is true.
     */
    private void getInfoByToken() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userToken", DataManager.getTokenUser());
        // The old task is passed to clearTask before the field is overwritten, because once
        // replaced it can no longer be reached.
        Task_Post.clearTask(task_Post_getUserinfo);
        task_Post_getUserinfo = new Task_Post(map, "yx/json/getInfoByToken.action",
                new Task_Post.OnPostEndListener() {

                    @Override
                    public void onPostEnd(String sResult) {
                        dismissLoadingDlg();
                        RE_getInfoByToken re_user = new RE_getInfoByToken();
                        try {
                            re_user = JSONArray.parseObject(sResult, RE_getInfoByToken.class);
                            if (re_user.isSuccess()) {
                                DataManager.setUserinfo(re_user);
                                refreshUserInfo(re_user);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
        );
        task_Post_getUserinfo.execute();
    }


    protected void refreshUserInfo(RE_getInfoByToken re_user) {
        // A null result is ignored, so the current name and score stay on screen.
        if (re_user != null) {
            setName(re_user.getNameToShow());
            setScore(re_user.getScore());
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume(), so each return to this fragment re-checks login and
        // re-requests the profile when logged in.
        onLoginStateChanged();
        super.onResume();
    }


    private void onLoginStateChanged() {
        if (DataManager.isLogin()) {
            getInfoByToken();
            llLoginYes.setVisibility(View.VISIBLE);
            tvLoginNo.setVisibility(View.GONE);
        } else {
            llLoginYes.setVisibility(View.GONE);
            tvLoginNo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hands the pending profile request to clearTask when the fragment leaves its activity.
        Task_Post.clearTask(task_Post_getUserinfo);
    }


}
