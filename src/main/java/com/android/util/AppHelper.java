/*
 * Collects app-wide helpers. The singleton keeps a weakly held set of registered activities so
 * that exit and exitExceptLogin can finish them. The static methods cover the soft keyboard, dp
 * conversion, visibility, the vibrator, installed packages, screenshots, e-mail and APK install
 * intents.
 */
package com.android.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Process;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 应用级帮助：打开的Activity管理、键盘、安装、邮件等
 */
public class AppHelper {

	/**
	 * Created lazily by the synchronized getInstance, so every caller shares one activity set.
	 */
	private static AppHelper instance;

	/** 登记过的Activity,销毁后自动移除 */
	private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	public static synchronized AppHelper getInstance() {
		if (instance == null) {
			instance = new AppHelper();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭所有登记的Activity并结束进程 */
	public void exit() {
		// Passing null matches no class name, so every registered activity is finished before the
		// process is killed.
		exitExceptLogin(null);
		Process.killProcess(Process.myPid());
	}

	/** 关闭类名不是className的所有登记的Activity */
	public synchronized void exitExceptLogin(String className) {
		// Iterates over a copy because entries are removed inside the loop.
		for (Activity a : new ArrayList<Activity>(activities)) {
			if (!a.getClass().getName().equals(className)) {
				// Each finished activity is also removed from the set. An activity whose
				// getClass().getName() equals className stays open and registered.
				a.finish();
				activities.remove(a);
			}
		}
	}

	/** 回到桌面,应用留在后台 */
	public void getBackToDeskTop(Context ctx) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK lets this start from a context that is not an activity.
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(home);
	}

	public void showBoard(Context ctx, View view) {
		// The view takes focus first, because the input method is shown for the focused view.
		view.requestFocus();
		((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** 隐藏键盘;ctx可以是包着Activity的Context(如对话框的) */
	public static void hideBoard(Context ctx) {
		Context c = ctx;
		// Unwraps context wrappers, such as a dialog's themed context, until an Activity is
		// reached. If none is found, the method does nothing.
		while (!(c instanceof Activity) && c instanceof ContextWrapper) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		if (c instanceof Activity) {
			View focus = ((Activity) c).getCurrentFocus();
			// With no focused view, the window's decor view supplies the token, which belongs to
			// the same window.
			View v = focus != null ? focus : ((Activity) c).getWindow().getDecorView();
			((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public static int dip2px(Context ctx, float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void setVisibleByBoolean(View view, boolean visible) {
		// Uses GONE rather than INVISIBLE, so a hidden view takes no layout space.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static Vibrator getVibratorInstance(Context ctx) {
		return (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/** 已安装的、包名匹配正则regex的应用包名 */
	public static List<String> getInstalledPackage(Context ctx, String regex) {
		List<String> names = new ArrayList<String>();
		for (PackageInfo info : ctx.getPackageManager().getInstalledPackages(0)) {
			// matches needs the whole package name to fit regex, so a prefix needs a pattern such
			// as "com\\.android\\..*".
			if (info.packageName.matches(regex)) {
				names.add(info.packageName);
			}
		}
		return names;
	}

	/** 当前界面截图 */
	public static Bitmap shot(Activity act) {
		View view = act.getWindow().getDecorView();
		// The bitmap takes the decor view's current size. Before layout that size is 0, and
		// createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 让用户选邮件程序发送 */
	public static void sendEmail(Context ctx, String subject, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// This MIME type narrows the chooser to apps that handle e-mail messages.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		Intent chooser = Intent.createChooser(intent, "发送邮件");
		// The chooser needs NEW_TASK when ctx is not an activity.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(chooser);
	}

	/** 打开系统安装界面安装apk */
	public static void installApk(Context ctx, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Hands the package installer a file URI built from the given path.
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
}
