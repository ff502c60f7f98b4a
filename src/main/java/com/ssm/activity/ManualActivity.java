/*
 * Runs the manual sign-in screen, where a visitor is signed in under a chosen project and scheme
 * by queue number or by name. onInit first restores the last saved project and scheme pair from
 * ManualDB and then calls getProjectInfo, which selects a project and chains into getSaleProjects
 * to select a scheme. dealNum prefixes the scheme id to the typed text and sends it either to sign
 * or, for text that is not all digits, to getData, which resolves a name to a code before it calls
 * sign. sign posts 1 or 0 to mSignInHandler, which fills tbResult from mSignInResult, and onPause
 * writes the current pair back through saveRecord.
 */
package com.ssm.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.util.AppHelper;
import com.android.util.OnDialogListener;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.android.view.SignInResultTableView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.evlenor.activity.frame.BaseActivityForMainTint;
import com.ssm.common.Url;
import com.ssm.db.ManualDB;
import com.ssm.model.Project;
import com.ssm.model.QueueNo;
import com.ssm.model.SaleProject;
import com.ssm.model.SignIn;
import com.ssm.model.SignInResult;
import com.ssm.service.ProjectService;
import com.ssm.service.SignInService;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ManualActivity.java
 * <p/>
 * 功能：手动签到
 */

public class ManualActivity extends BaseActivityForMainTint {
    private Button btnSubmit = null;// 提交按钮
    private Button btnReSign = null;// 重签按钮
    private Button sign = null;
    private EditText txtNumber = null;// 号码框
    private SignInResultTableView tbResult = null;// 结果显示区
    private EditText getProjectButton = null;// 楼盘按钮
    private EditText getSaleProjectButton = null;// 活动方案按钮
    /**
     * Stays null until the first getproject response arrives, and showProjectDialog requests the
     * list again while it is null or empty.
     */
    private List<Project> projects;// 从获取的楼盘中解析的楼盘集合
    /**
     * Created once in onInit and refilled in place by getSaleProjects, so the spinner listener
     * always reads the current project's schemes.
     */
    private List<SaleProject> saleProjectList;// 从获取的楼盘获得的方案集合s
    /**
     * Written by sign's response listener just before a message is sent, then read by
     * mSignInHandler.
     */
    private SignInResult mSignInResult = null;// 签到返回对象
    /**
     * Holds the trimmed input, which dealNum then replaces with "schemeId,input".
     */
    private String mStrNumber = null;
    private Activity activity;
    private Context ctx;
    private ManualDB mDBManager = null;// 创建数据库
    /**
     * mKey0 and mValue0 are the name and area id of the chosen project, and mKey1 and mValue1 are
     * the name and id of its scheme. They are loaded from the database, replaced by selections and
     * server responses, and saved in onPause.
     */
    private String mKey0;
    private String mValue0;
    private String mKey1;
    private String mValue1;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);
        activity = this;
        ctx = this;
        onInit();
    }

    // 初始化
    public void onInit() {
        // Must exist before the scheme button listener or getSaleProjects uses it, because both
        // read it without a null check.
        saleProjectList = new ArrayList<SaleProject>();


        // 号码输入框
        txtNumber = (EditText) findViewById(R.id.manual_txt_num);

        sign = (Button) findViewById(R.id.sign);
        tbResult = (SignInResultTableView) findViewById(R.id.manual_rtable);

        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dealNum();
            }
        });

        // Every editor action, whatever its actionId, runs the same sign-in path as the two
        // buttons, and returning true consumes the action.
        txtNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
                dealNum();
                return true;
            }
        });


        // 提交按钮
        btnSubmit = (Button) findViewById(R.id.manual_btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dealNum();
            }// of onClick
        });

        // 初始化数据库
        mDBManager = new ManualDB(ctx);

        // 查询数据库
        Cursor cursor = mDBManager.queryManual();
        // Lets the activity manage the cursor across its lifecycle, so this code never closes it
        // itself.
        activity.startManagingCursor(cursor);
        // When the table has several rows the last one wins, and when it has none all four fields
        // stay null.
        while (cursor.moveToNext()) {
            mKey0 = cursor.getString(cursor.getColumnIndex("Key0"));
            mValue0 = cursor.getString(cursor.getColumnIndex("Value0"));
            mKey1 = cursor.getString(cursor.getColumnIndex("Key1"));
            mValue1 = cursor.getString(cursor.getColumnIndex("Value1"));
        }

        // 楼盘按钮
        getProjectButton = (EditText) findViewById(R.id.manual_btn_getproject);
        if (null == mKey0 || "" == mKey0) {
            ctx.getString(R.string.manual_getproject);
        }

        getProjectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showProjectDialog();
            }
        });

        // 活动方案按钮
        getSaleProjectButton = (EditText) findViewById(R.id.manual_btn_getsaleproject);
        if (null == mKey1 || "" == mKey1) {
            ctx.getString(R.string.manual_getarea);
        }

        getSaleProjectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (saleProjectList.size() > 0) {
                    UIUtil.showSpinnerWindow(ctx, saleProjectList, "_name", getSaleProjectButton,
                            getSaleProjectButton, new OnDialogListener() {
                                @Override
                                public void onSelect(int position) {
                                    super.onSelect(position);
                                    mKey1 = saleProjectList.get(position).getName();
                                    mValue1 = saleProjectList.get(position).get_id();
                                }
                            });
                } else {
                    UIUtil.showToast(ctx, "楼盘不存在方案");
                }
            }
        });

        // 重签按钮
        btnReSign = (Button) findViewById(R.id.manual_btn_resign);
        btnReSign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                resign();
            }
        });
        // Runs last so that the response can match the project id restored from the database into
        // mValue0.
        getProjectInfo();
    }

    /**
     * Checks run in order: empty input shows manual_memo_num1, a missing scheme id shows
     * manual_memo_num2, and otherwise the text is prefixed with the scheme id. For example, input
     * " 0123 " under scheme id "F1" goes to sign as "F1,0123", while "Wang" goes to getData as
     * "F1,Wang".
     */
    private void dealNum() {
        // Appending "" turns the Editable into a String, so the null check below never fires.
        mStrNumber = txtNumber.getText() + "";
        mStrNumber = mStrNumber.trim();
        if (null == mStrNumber || "".equals(mStrNumber)) {
            UIUtil.showToast(ctx, ctx.getString(R.string.manual_memo_num1));
        } else {
            if (null == mValue1 || "" == mValue1) {
                UIUtil.showToast(ctx, ctx.getString(R.string.manual_memo_num2));
            } else {
                // An empty string would also count as numeric, but empty input has already been
                // rejected above.
                if (!isNum(mStrNumber)) {
                    mStrNumber = mValue1 + "," + mStrNumber;
                    // 否则，调用签到接口,按姓名查询
                    getData(mStrNumber);
                } else {
                    mStrNumber = mValue1 + "," + mStrNumber;
                    // 调用签到接口,按号码签到
                    sign(mStrNumber);
                }
            }
        }
    }

    /**
     * 获取楼盘的列表信息
     */
    private void getProjectInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("api", "getproject");
        BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                // The project restored from the database (else the first) is shown at once and its
                // schemes are requested without waiting for a choice.
                projects = ProjectService.getProjects(arg0);
                if (projects.size() > 0) {
                    int k = 0;
                    // When several projects match, the last match wins, and when mValue0 is null
                    // nothing matches, so k stays 0 and the first project is used.
                    for (int i = 0; i < projects.size(); i++)
                        if (projects.get(i).getAreaID().equals(mValue0)) k = i;
                    mKey0 = projects.get(k).getAreaName();
                    mValue0 = projects.get(k).getAreaID();
                    getProjectButton.setText(projects.get(k).getAreaName().trim());
                    getSaleProjects(ctx, projects.get(k).getAreaID());
                } else {
                    UIUtil.showToast(ctx, "获取楼盘为空");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                UIUtil.showToast(ctx, "通讯错误请重试");
            }
        });

    }

    /**
     * 根据获取的楼盘信息获取楼盘的方案
     */
    private void getSaleProjects(final Context ctx, String areaID) {
        // The ctx parameter shadows the field, and it must be final so the anonymous listeners can
        // use it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("api", "getsalefa");
        params.put("areaid", areaID);
        BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                // The list is cleared first so that schemes from the previously chosen project do
                // not linger alongside the new ones.
                saleProjectList.clear();
                saleProjectList.addAll(ProjectService.getSaleProject(arg0));
                if (saleProjectList.size() > 0) {
                    // The first scheme of a new project replaces the selection; the scheme restored
                    // from the database stays when its project offers it.
                    int k = 0;
                    // Same last-match rule as in getProjectInfo, keyed on the scheme id held in
                    // mValue1.
                    for (int i = 0; i < saleProjectList.size(); i++)
                        if (saleProjectList.get(i).get_id().equals(mValue1)) k = i;
                    getSaleProjectButton.setText(saleProjectList.get(k).getName());
                    mKey1 = saleProjectList.get(k).getName();
                    mValue1 = saleProjectList.get(k).get_id();
                } else {
                    // The previous project's scheme is dropped too, so dealNum asks for a scheme
                    // instead of signing in under it.
                    getSaleProjectButton.setText("");
                    mKey1 = null;
                    mValue1 = null;
                    UIUtil.showToast(ctx, "楼盘不存在方案");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                UIUtil.showToast(ctx, "通讯错误请重试");
            }
        });

    }

    /**
     * 显示楼盘的dialog
     */
    private void showProjectDialog() {
        // While the projects have not loaded, a tap only starts the request again. On success that
        // request selects the stored project, or else the first, and the user must tap again to
        // see the dialog.
        if (projects != null && projects.size() > 0) {
            UIUtil.showFilterChoiceDialog(ctx, projects, "_areaName", new OnDialogListener() {

                @Override
                public void onSelect(int position, String content) {
                    super.onSelect(position, content);
                    mKey0 = projects.get(position).getAreaName();
                    mValue0 = projects.get(position).getAreaID();
                    getProjectButton.setText(projects.get(position).getAreaName());
                    // Loading the chosen area's schemes immediately updates mKey1 and mValue1, so
                    // the next sign-in uses the new project's scheme.
                    getSaleProjects(ctx, projects.get(position).getAreaID());
                }
            });
        } else {
            getProjectInfo();
        }
    }

    /**
     * code is expected as "schemeId,queueNo". The response is parsed into mSignInResult, and the
     * handler receives what 1 on success or 0 otherwise.
     */
    public void sign(String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("api", "signin");
        params.put("p", code);
        BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                mSignInResult = new SignInService().signIn(ctx, arg0);
                int i = mSignInResult.isSuccess() ? 1 : 0;
                mSignInHandler.sendEmptyMessage(i);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                UIUtil.showToast(ctx, "通讯错误请重试");
            }
        });
    }

    /**
     * parseSignInString yields null, a String or a List. A String is passed to sign unchanged,
     * without another scheme prefix, and a List opens a choice dialog whose selected queue number
     * is prefixed with mValue1.
     */
    private void getData(String text) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("api", "SignInByName");
        params.put("p", text);
        BGYVolley.startRequest(activity, Url.saleInterface, params, new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                // Declared final so the dialog's listener can read the same list when the user
                // makes a choice.
                final Object object = SignInService.parseSignInString(activity, arg0);
                if (null == object) {
                    UIUtil.showToast(activity, "找不到数据");
                } else if (object instanceof String) {
                    sign((String) object);
                } else {
                    UIUtil.showFilterChoiceDialog(activity, (List) object, "cstnamesAndQueueNo",
                            new OnDialogListener() {

                                @SuppressWarnings("unchecked")
                                @Override
                                public void onSelect(int position, String content) {
                                    super.onSelect(position, content);
                                    sign(mValue1 + "," + ((List<QueueNo>) object).get(position).getQueueNo());
                                }
                            });
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                UIUtil.showToast(activity, "通讯错误，请重试");
            }
        });
    }

    /**
     * 验证str是否为纯数字
     *
     * @param str 传入的需要验证的字符串
     * @return 如果是数字，返回true，否则返回false
     */
    private boolean isNum(String str) {
        // matches() requires the whole string to be digits, so "123" is true, "12a" is false and
        // "" is true.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 重签方法,重新初始化布局和表格，让输入框获得焦点，显示键盘
     */
    private void resign() {
        // 重置签到信息
        tbResult.clearResult();

        // 清除TextBox信息
        txtNumber.setText("");

        // 让输入框获得键盘焦点
        txtNumber.setFocusable(true);
        // Focusable in touch mode is needed for requestFocus to take effect on a touch device, so
        // the keyboard opens on the box.
        txtNumber.setFocusableInTouchMode(true);
        txtNumber.requestFocus();

        // 显示键盘
        AppHelper.getInstance().showBoard(ctx, txtNumber);
    }

    /**
     * 处理签到返回Handler
     */
    Handler mSignInHandler = new Handler() {
        // Runs after sign's response. It dismisses any progress dialog and hides the keyboard
        // before it shows the result.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 取消进度框
            UIUtil.dismissProgressDialog();

            // 关闭软键盘
            AppHelper.hideBoard(ctx);

            // 判断是否签到成功
            if (1 == msg.what && null != mSignInResult && null != mSignInResult.getSignIn()) {

                // A success needs what 1 and a non-null SignIn. Its queue number, customer name,
                // saler, scheme name and scheme id fill the success row.
                SignIn so = mSignInResult.getSignIn();

                // 构造签到信息
                tbResult.setSuccessfulResult(so.getQueueNo(), so.getCstName(), so.getSaler(), so.getFaName(),
                        so.getFaID());

            } else if (StringUtil.isNotNullOrEmpty(mSignInResult.getErr())) {
                // A failed sign-in that carries error text shows that text in the table instead of
                // a toast.
                tbResult.setFailedResult(mSignInResult.getErr());
            } else {
                // Neither a success nor error text is present, so a generic hint is shown and the
                // previous result is cleared.
                UIUtil.showToast(ctx, getString(R.string.signin_memo_correct));

                // 重置签到信息
                tbResult.clearResult();
            }

        }// of handleMessage
    };


    /**
     * 保存数据到数据库
     */
    private void saveRecord() {
        // 存储
        mDBManager.updateManual(mKey0, mValue0, mKey1, mValue1);
    }

    // ===============================================
    // Stage Life Method
    // ===============================================

    @Override
    public void onDestroy() {
        super.onDestroy();
    }// of onDestroy

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause stores the current project and scheme, nulls included, so the next
        // onInit restores that same selection.
        saveRecord();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
