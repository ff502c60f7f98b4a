/*
 * Fragment that toggles the camera torch through the shared CameraUtil instance, keeping its own
 * on/off flag and the button label in step with it. Each tap first checks that a torch exists,
 * then turns it on or off; the flag flips only when that call succeeds. onPause switches the torch
 * off, so leaving the screen never leaves it lit.
 */
package com.evlenor.activity.tool;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.util.CameraUtil;
import com.android.util.UIUtil;
import com.evlenor.activity.frame.BaseFragment;
import com.evlenor.activity.frame.MainFrame;
import com.youfang.activity.R;

/**
 * 手电筒：按钮开关后置摄像头的闪光灯，离开界面时关掉
 */
public class TorchActivity extends BaseFragment implements View.OnClickListener {
	private Context ctx;
	private View v;
	private Button torchButton;
	/**
	 * A fragment field, so it survives a rebuilt view and init labels the button from it.
	 */
	private boolean isOn = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_tool_torch, container, false);
		ctx = getActivity();
		// Records this fragment as MainFrame's current one each time its view is created.
		MainFrame.currentFragmentName = this.getClass().getName();
		init();
		return v;
	}

	@Override
	public void init() {
		torchButton = (Button) v.findViewById(R.id.torch_button);
		torchButton.setOnClickListener(this);
		torchButton.setText(isOn ? "关闭" : "打开");
	}

	@Override
	public void onClick(View view) {
		if (!CameraUtil.getInstance().checkTorch(ctx)) {
			UIUtil.showToast(ctx, "本机没有闪光灯");
			return;
		}
		try {
			if (isOn) {
				CameraUtil.getInstance().turnOffTorch(null, true);
			} else {
				CameraUtil.getInstance().turnOnTorch(null);
			}
			// Reached only when the torch call did not throw, so a failure never flips the flag.
			isOn = !isOn;
		} catch (RuntimeException e) {
			// On any runtime failure the camera is released and the state treated as off.
			CameraUtil.getInstance().closeCamera();
			isOn = false;
			UIUtil.showToast(ctx, "无法打开闪光灯");
		}
		torchButton.setText(isOn ? "关闭" : "打开");
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isOn) {
			CameraUtil.getInstance().turnOffTorch(null, true);
			isOn = false;
			torchButton.setText("打开");
		}
	}
}
