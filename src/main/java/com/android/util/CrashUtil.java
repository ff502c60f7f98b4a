/*
 * Replaces the process-wide uncaught-exception handler. On a crash it shows a centred toast and
 * uploads a report of app and device details plus the stack trace. In debug it then passes the
 * crash to the previous handler; otherwise it waits three seconds and exits the app. init must run
 * once before any crash, since its context is used for the toast, package lookup and upload.
 */
package com.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class CrashUtil implements Thread.UncaughtExceptionHandler {
	private static CrashUtil INSTANCE;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;
	public boolean isDebug = false;
	
	private CrashUtil(){
		
	}
	
	/**
	 * Lazily created singleton shared across the process.
	 */
	public static CrashUtil getInstance(){
        if (INSTANCE == null)
            INSTANCE = new CrashUtil();
        return INSTANCE;
    }
	
	public void init(Context ctx,boolean debug){
        this.mContext = ctx;
        this.isDebug = debug;
        // The previous handler is saved before installing this one so debug crashes can still
        // reach it.
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		// Example: isDebug true makes handleException return false, so a saved handler receives
		// the crash; with no saved handler, or when not debugging, the app sleeps then exits.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex); 
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {		
			} 
			AppHelper.getInstance().exit();	
		}
	}

	private boolean handleException(Throwable ex) {  
        if (ex == null) {
            return true;
        }
                
        // A Toast needs a Looper on its thread, so a new thread prepares one and loop() keeps that
        // thread alive while the toast shows.
        new Thread() {
			@Override
			public void run() {
				try {
					Looper.prepare();
					
					Toast toast = Toast.makeText(mContext, "很抱歉,程序异常,即将退出!", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					Looper.loop();
				} catch (Exception e) {
				}
			}
		}.start();  	
		
		try {
			StringWriter mStringWriter = new StringWriter();
			PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
			ex.printStackTrace(mPrintWriter);
			mPrintWriter.close();
			
			PackageInfo info = null;
			try {
				info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
			
			// The report header lists package, version name, model, SDK and release, followed by
			// the full stack trace.
			String message = "当前应用:"+info.packageName+"--当前版本:"+info.versionName+"--手机名称:" + Build.MODEL + "--手机SDK版本:" + Build.VERSION.SDK+"--手机系统版本:" + Build.VERSION.RELEASE + "\n";
			message = message + mStringWriter.toString();
			
			uploadMsg(message);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The toast and upload happen in both modes; only the return value differs.
		return isDebug ? false : true;
	}
	
	/**
	 * Endpoint that every crash report is sent to.
	 */
	public final static String url = "http://203.0.113.10:9090/plugins/exampleplugin/myserv";
	
	private void uploadMsg(String msg){
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("msg", msg);
		params.put("api", "crashReport");
		
		// Both listeners are empty, so the upload result is never checked.
		BGYVolley.startRequest(mContext, false, url, params, new Response.Listener<String>() {@Override public void onResponse(String response) {}}, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {}});
	}
}
