/*
 * Fragment that shows the app's version name and its updateDate meta-data. It checks the server
 * for a newer version on a worker thread, saves the bundled QR image to the SD card, and shows
 * that image enlarged in a dialog. The worker reports back through a Handler, which closes the
 * progress dialog and hands any update to MainFrame.
 */
package com.ssm.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.util.PackageUtil;
import com.android.util.UIUtil;
import com.evlenor.activity.frame.BaseFragment;
import com.evlenor.activity.frame.MainFrame;
import com.ssm.common.Constant;
import com.ssm.common.HttpUtil;
import com.ssm.common.ImageUtil;
import com.ssm.common.Url;
import com.ssm.db.UpdateDateDB;
import com.ssm.service.LoginService;
import com.youfang.activity.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class AboutActivity extends BaseFragment implements View.OnClickListener {
	private Button updateButton;
	private Button saveButton;
	private Context ctx;
	private View v;
	private TextView version,updateDate;
	private ImageView androidQR, iosQR;
	/**
	 * With no Looper argument, the handler binds to the thread that constructs the fragment, so
	 * its messages and posted runnables run there and not on the worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				UIUtil.dismissProgressDialog();
				break;
			case 9999:
				UIUtil.dismissProgressDialog();
				UIUtil.showToast(ctx, ctx.getString(R.string.openNet));
				break;
			}
		}
	};
	private String date;
	private UpdateDateDB dbManager;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_about, container, false);
		// ctx is the host activity; the update check later casts it to MainFrame, so the fragment
		// must be hosted by one.
		ctx = this.getActivity();
		updateButton = (Button) v.findViewById(R.id.updatebutton);
		saveButton = (Button) v.findViewById(R.id.saveButton);
		updateButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		dbManager = new UpdateDateDB(ctx);
		MainFrame.currentFragmentName = this.getClass().getName();
		version = (TextView) v.findViewById(R.id.version);
		version.setText("V" + PackageUtil.getVersionName(ctx));
		updateDate=(TextView)v.findViewById(R.id.updateDate);
		updateDate.setText(PackageUtil.getApplicationStringMeta(ctx,"updateDate"));
		androidQR = (ImageView) v.findViewById(R.id.qrandroid);

		androidQR.setOnClickListener(this);
		date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return v;
	}
    
	public void init() {
		
	}
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updatebutton:
			Thread t = new Thread(new Runnable() {

				public void run() {
					// Asks the server's version (apkver) as MainFrame does at start; a newer one is
					// offered, downloaded and installed by MainFrame.getVersion.
					String code = LoginService.parseVersionString(HttpUtil.executeHttpPostWithParam(ctx,
							Url.saleInterface, Arrays.asList("api", "apkver")));
					if (code.equals(Constant.CONNECTTIMEOUT)) {
						// A timeout marker from the request shows the network toast through what
						// 9999 and skips the version comparison.
						handler.sendEmptyMessage(9999);
						return;
					}
					// Both sides are compared as numbers: with a local 1.2 and a reply of "1.3",
					// 1.2 < 1.3 and the update flow starts. An equal or lower server version does
					// nothing.
					if (PackageUtil.getVersionName(ctx) < Double.parseDouble(code)) {
						handler.post(new Runnable() {
							public void run() {
								((MainFrame) ctx).getVersion(ctx);
							}
						});
					}
					// This message is queued after getVersion's runnable, so the handler runs that
					// runnable first and then closes the dialog, whether or not an update was
					// found.
					handler.sendEmptyMessage(2);
				}

			});
			// The dialog opens before the thread starts and closes when the handler gets what 2
			// (checked) or 9999 (the server can't be reached).
			UIUtil.showProgressDialog(this.ctx,null);
			t.start();
			break;
		case R.id.saveButton:
			// The QR drawable is decoded to a bitmap and written as DCIM/Camera/appqrcode.png
			// under Constant.SDCARDROOT; the toast follows without checking the write.
			ImageUtil.savePicToSdcard(ImageUtil.getBitmapFromResID(ctx, R.drawable.qrcode),Constant.SDCARDROOT+File.separator+"DCIM/Camera/appqrcode.png");
			UIUtil.showToast(ctx, "二维码已保存到" + Constant.SDCARDROOT+File.separator+"DCIM/Camera/appqrcode.png");
			break;
		case R.id.qrandroid:
			// A fresh ImageView is built on each click, so each dialog gets a view that has no
			// parent yet.
			ImageView view = new ImageView(ctx);
			view.setImageResource(R.drawable.qrcode);
			showBigQR(view);
			break;
		default:
			break;
		}

	}

	private void showBigQR(View v) {
		new AlertDialog.Builder(ctx).setView(v).show();
	}

	
}
