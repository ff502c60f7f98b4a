/*
 * Hosts the app's screens inside a sliding-menu activity. onCreate tints the bar and registers one
 * receiver for app and connectivity actions. setViews then builds the left menu, shows
 * LoginActivity as the first content fragment and asks the server whether a newer APK exists.
 * Content swaps go through the static changeFragment, which uses the static fm set in onCreate, so
 * it must not run before a task-root instance has been created. The receiver drives re-login,
 * conflict logout and menu touch mode, and re-login reports from a worker thread through handler,
 * which shares user and mLoginResult with it.
 */
package com.evlenor.activity.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.android.service.UpdateService;
import com.android.util.AppHelper;
import com.android.util.BarTintUtil;
import com.android.util.OnDialogListener;
import com.android.util.PackageUtil;
import com.android.util.SharedPreferenceUtils;
import com.android.util.UIUtil;
import com.android.view.ForceAskDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.dm.push.PushUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.ssm.activity.LoginActivity;
import com.ssm.common.Constant;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.common.XmppConnection;
import com.ssm.db.UserDB;
import com.ssm.model.LoginResult;
import com.ssm.model.User;
import com.ssm.service.LoginService;
import com.youfang.activity.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 界面容器
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class MainFrame extends SlidingFragmentActivity {

	public static String currentFragmentName = "";
	/**
	 * Set in onCreate and read by the static changeFragment; it stays null until the first
	 * task-root instance has been created.
	 */
	public static FragmentManager fm;
	/********* fragment处理 **********/
	private static Fragment mContent;
	private Intent broadcastIntent;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always shows it.
	 */
	private long mExitTime = 0;
	public RelativeLayout root;
	private Context ctx;

	/*************** 用户信息 *****************/
	private User user;
	private String name;
	private String pwd;
	private String loginType;
	private LoginResult mLoginResult;

	/**
	 * Update prompt: its content text decides what a confirm click does, and the receiver retitles
	 * it when the download finishes.
	 */
	private ForceAskDialog askDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A second instance started on top of an existing task finishes at once, without tinting,
		// registering the receiver or building views.
		if (!isTaskRoot()) {
			finish();
		} else {
			//屏幕着色
			BarTintUtil tintUtil=new BarTintUtil(
					   this);
			tintUtil.setTintColor(getResources().getColor(R.color.mainhong));
			fm = getSupportFragmentManager();
			setContentView(R.layout.activity_frame_mainframe);
			ctx = this;
			AppHelper.getInstance().addActivity(this);
			root = (RelativeLayout) findViewById(R.id.root);
			XmppConnection.setCtx(ctx);
			IntentFilter filter = new IntentFilter();
			filter.addAction("YFtoggle");
			filter.addAction("YFconflict");
			filter.addAction("YFconnected");
			filter.addAction("YFLOSECONNECT");
			filter.addAction(Constant.LOGINRESULT);
			filter.addAction("YFRELOGIN");
			// The package name doubles as the action that the receiver treats as "download
			// complete".
			filter.addAction(getPackageName());
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");// 监听网络变化的action
			filter.addAction("YFSLIDINGMENUTOUCHMODE");
			// One receiver handles every action above, and only this branch registers it.
			registerReceiver(receiver, filter);
			setViews();
		}
	}

	/** 拍照、裁剪、选图的请求码 **/
	private final int TAKE_PICTURE = 1;
	private final int CROP_PICTURE = 2;
	private final int SELECT_PICTURE = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each successful result is rebroadcast with the returned extras and, when present, the
		// data URI as a string under "uri"; a cancelled result sends nothing.
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				broadcastIntent = new Intent();
				broadcastIntent.setAction("YFtokenpic");
				// A camera given an output file may return no intent at all.
				if (data != null && data.getExtras() != null) {
					broadcastIntent.putExtras(data.getExtras());
				}
				if (data != null && data.getData() != null) {
					broadcastIntent.putExtra("uri",
							data.getData().toString());
				}
				sendBroadcast(broadcastIntent);
			}
			break;
		case CROP_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				broadcastIntent = new Intent();
				broadcastIntent.setAction("YFcutpic");
				if (data != null && data.getExtras() != null) {
					broadcastIntent.putExtras(data.getExtras());
				}
				if (data != null && data.getData() != null) {
					broadcastIntent.putExtra("uri",
							data.getData().toString());
				}
				sendBroadcast(broadcastIntent);
			}
			break;
		case SELECT_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				broadcastIntent = new Intent();
				broadcastIntent.setAction("YFselectpic");
				if (data.getExtras() != null) {
					broadcastIntent.putExtras(data.getExtras());
				}
				if (data.getData() != null) {
					broadcastIntent.putExtra("uri",
							data.getData().toString());
				}
				sendBroadcast(broadcastIntent);
			}
			break;
		default:
			break;
		}
		// Runs for every request code, including ones not handled here, so the base class still
		// sees each result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDeal = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 3000 ms are needed. A press at 10000 ms stores the time and shows
			// the toast. A press at 12000 ms (gap 2000) sends the app to the desktop, while one at
			// 14000 ms (gap 4000) shows the toast again.
			if ((System.currentTimeMillis() - mExitTime) > 3000) {
				UIUtil.showToast(ctx, ctx
						.getString(com.android.volley.R.string.exitString));
				mExitTime = System.currentTimeMillis();
			} else {
				AppHelper.getInstance().getBackToDeskTop(ctx);
			}
			// The back key is always consumed here, so it never finishes this activity or pops the
			// back stack.
			isDeal = true;
		} else {
			isDeal = super.onKeyDown(keyCode, event);
		}
		return isDeal;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("YFtoggle".equals(intent.getAction())) {
				toggle();
			} else if (intent.getAction().equals("YFconflict")) {
				AppHelper.getInstance().exitExceptLogin(MainFrame.this.getClass().getName().toString());
				MainFrame.mContent = new LoginActivity();
				MainFrame.initFragment(
						MainFrame.mContent);
				Organization.getInstance(ctx).setUser(null);
				UserDB.getInstance(ctx).deleteUser();
				UIUtil.showInfo(ctx, "\ufffd\ufffd\ufffd\ufffd\u02fa\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u037b\ufffd\ufffd\u02f5\ufffd\u00bd,\ufffd\ufffd\u05e2\ufffd\ufffd\ufffd\u02fa\u0170\ufffd\u022b");
			} else if (intent.getAction().equals(Constant.LOGINRESULT)) {// 登陆结果
				// Only non-zero results go to the handler; the handler's own failure broadcast
				// carries 0, so it is never fed back through this branch.
				int result = intent.getExtras().getInt("result");
				if (result != 0) {
					handler.sendEmptyMessage(result);
				}
			} else if (intent.getAction().equals("YFRELOGIN")) {// 重新登录
				// The progress dialog shown here is closed by handler when the login thread
				// reports back.
				UIUtil.showProgressDialog(ctx, null);
				login();
			} else if (intent.getAction().equals(getPackageName())) {
				// Only a prompt that is on screen is retitled; with no prompt, or a hidden one,
				// the broadcast is ignored.
				if (askDialog != null) {
					if (askDialog.isShowing()) {
						askDialog.setTitle(ctx
								.getString(R.string.pub_update_downloadcomplete));
					}
				}
			} else if (intent.getAction().equals("YFSLIDINGMENUTOUCHMODE")) {
				// A position of "0" lets the content be dragged from anywhere; any other value
				// limits dragging to the margin.
				if (intent.getExtras().getString("position").equals("0")) {
					getSlidingMenu()
							.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				} else {
					getSlidingMenu()
							.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				}
			}
		}
	};


	/****************************** 处理业务 *********************************************/

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog first; what 1 means success, 0 failure, and
			// other values do nothing more.
			UIUtil.dismissProgressDialog();
			switch (msg.what) {
			case 1:// 登陆成功
				// The cached user is cleared before it is read back, then push is set up with the
				// tag and the stored userId as alias.
				Organization.getInstance(ctx).setUser(null);
				user = Organization.getInstance(ctx).getUser();
				JPushInterface.init(ctx.getApplicationContext());
				PushUtil.getInstance(ctx).setTag(ctx, "yf");
				PushUtil.getInstance(ctx).setAlias(ctx,
						SharedPreferenceUtils.getPrefString(ctx, "sys", "userId"));
				break;
			case 0:// 登陆失败
				// Case 0 only arrives from login, which assigns mLoginResult before sending the
				// message.
				UIUtil.showToast(ctx, mLoginResult.getErr());
				// Listeners of LOGINRESULT are told about the failure, then the push tags are
				// cleared.
				Intent broadcastIntent = new Intent();
				broadcastIntent.setAction(Constant.LOGINRESULT);
				broadcastIntent.putExtra("result", 0);
				sendBroadcast(broadcastIntent);
				PushUtil.getInstance(ctx).cleanTag(ctx);
				break;
			default:
				break;
			}
		}
	};

	/********************************** fragment跳转 **********************************************/
	
	/**  
	 * 初始化跳转
	 * @param f
	 */
	public static void initFragment(Fragment f){
		// Clears the back stack, so the new fragment becomes the only content entry.
		changeFragment(f, true);
	}
	
	public static void changeFragment(Fragment f) {
		// Puts the new fragment on the back stack above the current content.
		changeFragment(f, false);
	}

	/******************************* 界面分派处理 ********************************************/

	private void setViews() {
		// The progress dialog opened here is closed a few steps later in this same method.
		UIUtil.showProgressDialog(ctx, null);

		// 设置左侧菜单
		setBehindContentView(R.layout.activity_frame_mianmenu);
		// The menu fragment fills menu_frame in the behind view, while content fragments go to
		// content_frame.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new MainMenu()).commit();

		// 设置左侧菜单样式
		getSlidingMenu().setShadowWidthRes(com.android.volley.R.dimen.shadow_width);
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		getSlidingMenu().setBehindOffsetRes(com.android.volley.R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);
		getSlidingMenu().setTouchModeAbove(2);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setFadeEnabled(true);
		getSlidingMenu().setBehindScrollScale(0.333f);
		user = Organization.getInstance(ctx).getUser();
		UIUtil.dismissProgressDialog();

		// 设置右侧界面
		mContent = new LoginActivity();
		initFragment(mContent);

		getVersion(ctx);
	}

	/**
	 * 检查是否需要更新版本
	 */
	public void getVersion(final Context ctx) {
		// The request only names the api; LoginService reduces the response to a version string.
		Map<String, String> params = new HashMap<String, String>();
		params.put("api", "apkver");

		BGYVolley.startRequest(ctx, false, Url.saleInterface, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {

							String msg = LoginService
									.parseVersionString(response);

							// A non-numeric reply throws here and is caught below, so no prompt
							// appears.
							double resultCode = Double.parseDouble(msg);

							// A reply of 9999 skips the check and leaves serverVersion unchanged.
							// Otherwise a local version below it opens the prompt, for example
							// local 1.2 against server 1.3.
							if (resultCode != 9999) {
								Constant.serverVersion = resultCode;

								if (PackageUtil.getVersionName(ctx) < Constant.serverVersion) {
									// 版本有更新

									askDialog = new ForceAskDialog(ctx,
											getString(R.string.pub_update_newvar));
									askDialog
											.setOnDialogListener(new OnDialogListener() {

												@Override
												public void onConfirmClick() {
													super.onConfirmClick();
													// The prompt's content picks the step: the
													// new-version text starts the download, and the
													// download-complete text installs the APK.
													if (askDialog != null) {
														if (askDialog
																.getContent()
																.equals(getString(R.string.pub_update_newvar))) {
															// UpdateService receives the local save path, this
															// class name, a notification icon and a download URL
															// built from updateInterface and the URL-encoded
															// file name.
															Intent updateIntent = new Intent(
																	ctx,
																	UpdateService.class);
															updateIntent
																	.putExtra(
																			"filePath",
																			Constant.PROGRAMROOT
																					+ File.separator
																					+ getString(R.string.appInstallName));
															updateIntent
																	.putExtra(
																			"targetClassName",
																			MainFrame.this.getClass()
																					.getName());
															updateIntent
																	.putExtra(
																			"notifiyIcon",
																			R.drawable.ic_launcher);
															try {
																updateIntent
																		.putExtra(
																				"url",
																				Url.updateInterface
																						+ File.separator
																						+ URLEncoder
																								.encode(getString(R.string.appInstallName),
																										"UTF-8"));
															} catch (UnsupportedEncodingException e) {
																e.printStackTrace();
															}
															ctx.startService(updateIntent);
															askDialog
																	.setTitle(ctx
																			.getString(com.android.volley.R.string.pub_update_downloading));
														} else if (askDialog
																.getContent()
																.equals(getString(R.string.pub_update_downloadcomplete))) {
															// Cancels notification id 0 and ignores any failure,
															// then installs from the same path the download
															// used.
															try {
																((NotificationManager) ctx
																		.getSystemService(Context.NOTIFICATION_SERVICE))
																		.cancel(0);
															} catch (Exception e) {
															}
															AppHelper
																	.installApk(
																			ctx,
																			Constant.PROGRAMROOT
																					+ "/"
																					+ getString(R.string.appInstallName));
														}
													}
												}
											});
									askDialog.show();
								}
							}

						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure only shows a toast, and no prompt is opened.
						UIUtil.showToast(ctx,
								getString(com.android.volley.R.string.pub_fail_net));
					}

				}, null, 50);
	}


	
	/*********** 重新登陆 ************/
	private void login() {
		// Login runs off the UI thread; when there is no stored user, the thread does nothing.
		final Thread loadThread = new Thread(new Runnable() {
			public void run() {
				if (user == null) {
				} else {
					name = user.getLoginName();
					pwd = user.getPassword();
					loginType = user.getLoginType();
					// A loginType of "sale" uses the sales login, and any other value uses the BIP
					// login.
					if (loginType.equals("sale")) { //销售登陆
						mLoginResult = new LoginService().login(ctx, name, pwd,
								false);
					} else { //BIP登陆
						mLoginResult = new LoginService().loginbyBIP(ctx, name,pwd, false);
					}
					// The result reaches the UI thread through handler as 1 for success or 0 for
					// failure.
					handler.sendEmptyMessage(mLoginResult.isSuccess() ? 1 : 0);
				}
			}
		});
		loadThread.start();
	}

	public static void changeFragment(Fragment f, boolean init) {
		// Uses the shared static fm, so fragments are swapped in the frame that most recently ran
		// onCreate as task root.
		FragmentTransaction ft = fm.beginTransaction();
		if (init) {
			int sum = fm.getBackStackEntryCount();
			// Queues one pop for each entry counted now, and the first failure stops the loop.
			for (int i = 0; i < sum; i++) {
				try {
					fm.popBackStack();
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			ft.replace(R.id.content_frame, f);
		} else {
			ft.replace(R.id.content_frame, f);
			ft.addToBackStack(null);
		}
		// Allowing state loss lets commits from broadcasts and callbacks go through after the
		// activity has saved its state; the change may then be missing after a restore.
		ft.commitAllowingStateLoss();
	}

	public void switchContent(final Fragment fragment) {
		// A null fragment keeps the current content, but the menu is still closed below.
		if (fragment != null) {
			// Posted to the UI thread so callers on any thread can use it; a content change also
			// restores full-screen dragging.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mContent = fragment;
					MainFrame.initFragment(mContent);
					getSlidingMenu().setTouchModeAbove(
							SlidingMenu.TOUCHMODE_FULLSCREEN);
				}
			});
		}
		// showContent is posted from a fresh thread, so it reaches the UI queue only after the
		// swap above has run or been queued.
		Thread t = new Thread(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getSlidingMenu().showContent();
					}
				});
			}
		});
		t.start();
	}

	public void onToggleClick(View v) {
		// Hides the keyboard first, then posts toggle to the UI thread through a short-lived
		// thread.
		AppHelper.hideBoard(ctx);// 隐藏键盘
		Thread t = new Thread(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						toggle();
					}
				});
			}
		});
		t.start();
	}
	
}
