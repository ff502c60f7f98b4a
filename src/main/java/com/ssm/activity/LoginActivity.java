/*
 * Login screen fragment: it restores remembered credentials, runs the login call on a background
 * LoginThread, and reacts to the outcome on the main thread through handler. On success it
 * registers a push tag and alias, switches the main frame to SalesMainActivity, and saves the
 * account, plus the password only when the box is ticked. On failure it clears the push tag and
 * the current user and shows the error. A settings button can replace the request root URL once a
 * fixed password is entered.
 */
package com.ssm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.android.util.AppHelper;
import com.evlenor.activity.frame.MainFrame;
import com.dm.push.PushUtil;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.model.KuaiXinFriends;
import com.ssm.model.LoginResult;
import com.ssm.model.User;
import com.ssm.service.LoginService;
import com.ssm.service.ProjectService;
import com.youfang.activity.R;

public class LoginActivity extends Fragment {

    private Context ctx;
    private View v;
    private Activity mCurrent = null;
    private EditText txtName = null;
    private EditText txtPwd = null;
    private boolean loginChoiceState = true;
    private Button btnBipLogin = null;
    /**
     * Static, and set to "sale" on every onInit, so LoginThread calls LoginService.login; any
     * other value would pick loginbyBIP.
     */
    public static String loginType;
    protected Animation animation;
    private RelativeLayout login_frame;

    private User user;
    private KuaiXinFriends kuaiXinFriends;
    private Intent revIntent;
    private CheckBox remember = null;
    /**
     * Written by LoginThread before it posts to handler, and read by the failure branch for its
     * error text.
     */
    private LoginResult mLoginResult = null;
    private LoginThread mLoginThread = null;
    private Handler handler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.activity_login, container, false);
        mCurrent = this.getActivity();
        // Records this fragment's class name in MainFrame as the current fragment.
        MainFrame.currentFragmentName = this.getClass().getName();
        onInit();
        return v;
    }

    public void onInit() {
        Button setting = (Button) v.findViewById(com.dm.push.R.id.setting);
        // ctx is assigned further down in onInit, but a click can only come after onInit returns,
        // so it is set by then.
        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                com.android.util.UIUtil.showAskInputDialog(ctx, "Please enter password",
                        "", new com.android.util.OnDialogListener() {
                            @Override
                            public void onConfirmClick(String content) {
                                super.onConfirmClick(content);
                                // Only a matching entry opens the second dialog; that dialog is
                                // prefilled with the current root, and only non-empty input
                                // replaces the static Url.REQUEST_URL_ROOT.
                                if (content.equals("666666")) {
                                    com.android.util.UIUtil.showAskInputDialog(ctx, "Please enter url",
                                            Url.REQUEST_URL_ROOT, new com.android.util.OnDialogListener() {
                                                @Override
                                                public void onConfirmClick(String content) {
                                                    super.onConfirmClick(content);
                                                    if (com.android.util.StringUtil.isNotNullOrEmpty(content)) {
                                                        Url.REQUEST_URL_ROOT = content;
                                                    }
                                                }
                                            });
                                }
                            }
                        });
            }});

        txtName = (EditText) v.findViewById(R.id.login_txt_name);
        txtPwd = (EditText) v.findViewById(R.id.login_txt_pwd);
        remember = (CheckBox) v.findViewById(R.id.remmber);

        login_frame = (RelativeLayout) v.findViewById(R.id.login_frame);

        ctx = getActivity();
        // All three values come from the "userInfo" preferences; the fields are filled only when
        // isRemmber is exactly "true".
        String isRemember = com.android.util.SharedPreferenceUtils.getPrefString(ctx, "userInfo", "isRemmber");
        String accountText = com.android.util.SharedPreferenceUtils.getPrefString(ctx, "userInfo", "account_remmber");
        String pwdText = com.android.util.SharedPreferenceUtils.getPrefString(ctx, "userInfo", "pwd_remmber");
        if (com.android.util.StringUtil.isNotNullOrEmpty(isRemember) && isRemember.equals("true")) {
            txtName.setText(accountText);
            txtPwd.setText(pwdText);
            remember.setChecked(true);
        } else {
            remember.setChecked(false);
        }

        // Created before the login button gets its listener, so every LoginThread finds a handler
        // to post to.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                com.android.util.UIUtil.dismissProgressDialog();
                // what 1 means LoginResult reported success; any other value goes to the failure
                // branch.
                if (1 == msg.what) {
                    JPushInterface.init(ctx.getApplicationContext());
                    PushUtil.getInstance(ctx).setTag(ctx, "yf");
                    // The push alias is the userId stored in the "sys" preferences.
                    PushUtil.getInstance(ctx).setAlias(ctx, com.android.util.SharedPreferenceUtils.getPrefString(ctx, "sys", "userId"));
                    MainFrame.changeFragment(new SalesMainActivity());

                    // The account name is saved on every successful login; the password is saved
                    // only when remember is ticked, and otherwise it is cleared and isRemmber is
                    // set to "false".
                    com.android.util.SharedPreferenceUtils.setPrefString(ctx, "userInfo", "account_remmber", com.android.util.StringUtil.getEditTextString(txtName).trim());
                    if (remember.isChecked()) {
                        com.android.util.SharedPreferenceUtils.setPrefString(ctx, "userInfo", "pwd_remmber", com.android.util.StringUtil.getEditTextString(txtPwd).trim());
                        com.android.util.SharedPreferenceUtils.setPrefString(ctx, "userInfo", "isRemmber", "true");
                    } else {
                        com.android.util.SharedPreferenceUtils.setPrefString(ctx, "userInfo", "pwd_remmber", "");
                        com.android.util.SharedPreferenceUtils.setPrefString(ctx, "userInfo", "isRemmber", "false");
                    }
                } else {
                    PushUtil.getInstance(ctx).cleanTag(ctx);
                    Organization.getInstance(ctx).setUser(null);
                    com.android.util.UIUtil.showToast(mCurrent, mLoginResult.getErr());
                }
            }
        };
        loginType = "sale";

        txtName.setTextColor(Color.WHITE);
        txtPwd.setTextColor(Color.WHITE);

        btnBipLogin = (Button) v.findViewById(R.id.login_btn_login_bip);
        btnBipLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hides the keyboard and shows progress; the dialog is dismissed in handleMessage
                // whatever the outcome.
                AppHelper.hideBoard(ctx);
                com.android.util.UIUtil.showProgressDialog(ctx, null);
                mLoginThread = new LoginThread();
                mLoginThread.start();
            }
        });
        animation = AnimationUtils.loadAnimation(ctx, R.anim.my_translate_action);
        login_frame.startAnimation(animation);
    }

    /**
     * Runs the blocking login call off the main thread. The name is trimmed and lower-cased, while
     * the password is only trimmed. The result and user are stored before the message is sent, so
     * the handler sees this attempt's values.
     */
    class LoginThread extends Thread {
        @Override
        public void run() {
            int msWhat = 0;
            String name = txtName.getText().toString().trim().toLowerCase();
            String pwd = txtPwd.getText().toString().trim();
            if (loginType.equals("sale")) {
                mLoginResult = new LoginService().login(mCurrent, name, pwd, true);
            } else {
                mLoginResult = new LoginService().loginbyBIP(mCurrent, name, pwd, true);
            }
            msWhat = mLoginResult.isSuccess() ? 1 : 0;
            user = Organization.getInstance(ctx).getUser();
            handler.sendEmptyMessage(msWhat);
        }
    }

    /**
     * Fetches project data on a new thread, only when a user with a non-empty id was stored by the
     * last login.
     */
    public void getProjectInfo() {
        if (user != null && com.android.util.StringUtil.isNotNullOrEmpty(user.getUserID())) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    new ProjectService().getProject(ctx);
                }
            });
            t.start();
        }
    }
}
