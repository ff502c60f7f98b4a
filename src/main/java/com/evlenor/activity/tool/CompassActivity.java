/*
 * A fragment that turns a compass image to follow the device heading from the orientation sensor
 * and labels the heading with one of eight directions and its whole-degree value. onCreateView
 * inflates the layout and registers the WeChat API. It then hands view setup and sensor
 * registration to the UI thread, and onDestroyView unregisters the sensor. A share button opens a
 * popup with three choices: share to a WeChat friend, share to WeChat moments after a version
 * check, or send by email. onResp turns a WeChat result code into a toast.
 */
package com.evlenor.activity.tool;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.view.PopuItem;
import com.android.view.PopuJar;
import com.evlenor.activity.frame.BaseFragment;
import com.evlenor.activity.frame.MainFrame;
import com.ssm.common.Constant;
import com.ssm.common.FileUtils;
import com.ssm.service.WeiXinService;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youfang.activity.R;

public class CompassActivity extends BaseFragment implements SensorEventListener {

	private ImageView compass;

	private TextView direNum;

	private ImageView mirror;

	/**
	 * Rotation the compass image was last animated to; each new animation starts here so the image
	 * turns on from its last angle.
	 */
	private float currentDegree = 0f;

	private Button shareButton;

	private PopuJar mPopu;

	/**
	 * Action ids for the three share popup items, matched in the popup click listener.
	 */
	private final static int ID_SENDFRIEND = 1;
	private final static int ID_SENDFRIENDCIRCLE = 2;
	private final static int ID_SENDEMAIL = 3;

	private IWXAPI api;
	private View v;

	private Context mContext;
	private Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_tool_compass, container, false);
		activity = this.getActivity();
		mContext = this.getActivity();
		// Creates and registers the WeChat API with the app id before any share action can use it.
		api = WXAPIFactory.createWXAPI(mContext, Constant.weiChatAPPId, false);
		api.registerApp(Constant.weiChatAPPId);
		MainFrame.currentFragmentName = this.getClass().getName();

		// The worker thread only posts back to the UI thread, so setViews and sensor registration
		// run after this method returns v, which must already be inflated.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {

				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setViews();
						final SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
						sm.registerListener(CompassActivity.this, sm.getDefaultSensor(Sensor.TYPE_ORIENTATION),
								SensorManager.SENSOR_DELAY_FASTEST);
					}
				});
			}
		});

		t.start();

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The listener registered for this view stops with it.
		((SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
	}

	private void setViews() {
		compass = (ImageView) v.findViewById(R.id.compass);
		mirror = (ImageView) v.findViewById(R.id.mirror);

		direNum = (TextView) v.findViewById(R.id.direNum);
		shareButton = (Button) v.findViewById(R.id.compassShareButton);

		PopuItem sendFriend = new PopuItem(ID_SENDFRIEND, mContext.getString(R.string.kx_sendfriend), null);
		PopuItem sendFriendCircle = new PopuItem(ID_SENDFRIENDCIRCLE,
				mContext.getString(R.string.kx_sendfriendcricle), null);
		PopuItem sendEmail = new PopuItem(ID_SENDEMAIL, mContext.getString(R.string.kx_sendemail), null);

		// Vertical popup holding the three share items in friend, moments, email order.
		mPopu = new PopuJar(mContext, LinearLayout.VERTICAL);
		mPopu.addPopuItem(sendFriend);
		mPopu.addPopuItem(sendFriendCircle);
		mPopu.addPopuItem(sendEmail);

		mPopu.setOnPopuItemClickListener(new PopuJar.OnPopuItemClickListener() {

			@Override
			public void onItemClick(PopuJar source, int position, int actionId) {
				// Sharing to a friend calls shareToWX with false; moments calls it with true, but
				// only if checkWXVersion returns true.
				if (actionId == ID_SENDFRIEND) {
					WeiXinService.shareToWX(activity, api, false);
				} else if (actionId == ID_SENDFRIENDCIRCLE) {

					if (WeiXinService.checkWXVersion(activity, api)) {
						WeiXinService.shareToWX(activity, api, true);

					}
				} else if (actionId == ID_SENDEMAIL) {
					FileUtils.sendFileWithEmail(mContext, activity, null, mContext.getString(R.string.emailTitle_shot),
							"正文", true);
				}

			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is anchored to the share button that was clicked.
				mPopu.show(v);
			}
		});
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// values[0] is the azimuth in degrees.
			float degree = event.values[0];

			// 创建旋转动画（反向转过degree度）
			RotateAnimation ra = new RotateAnimation(currentDegree, -degree, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			// 设置动画的持续时间
			ra.setDuration(200);

			// 执行动画
			compass.startAnimation(ra);

			// The image is turned by the negative heading so its north stays pointed north while
			// the device turns.
			currentDegree = -degree;

			// The eight 45-degree sectors are centred on the main directions. For example, 100
			// falls in 67.5 to 112.5 and shows 东方：100, while 359.7 is past 337.5 and shows 北方：359
			// because the cast truncates. Exactly 0 matches no branch, so the label keeps its last
			// text.
			if (degree > 0 && degree <= 22.5 || degree > 337.5) {
				direNum.setText("北方：" + String.valueOf((int) degree));
			}

			if (degree > 22.5 && degree <= 67.5) {
				direNum.setText("东北方：" + String.valueOf((int) degree));
			}

			if (degree > 67.5 && degree <= 112.5) {
				direNum.setText("东方：" + String.valueOf((int) degree));
			}

			if (degree > 112.5 && degree <= 157.5) {
				direNum.setText("东南方：" + String.valueOf((int) degree));
			}

			if (degree > 157.5 && degree <= 202.5) {
				direNum.setText("南方：" + String.valueOf((int) degree));
			}

			if (degree > 202.5 && degree <= 247.5) {
				direNum.setText("西南方：" + String.valueOf((int) degree));
			}

			if (degree > 247.5 && degree <= 292.5) {
				direNum.setText("西方：" + String.valueOf((int) degree));
			}

			if (degree > 292.5 && degree <= 337.5) {
				direNum.setText("西北方：" + String.valueOf((int) degree));
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	private long mExitTime = 0;

	@Override
	public void init() {

	}

	/**
	 * Every request type falls to default, so incoming requests are ignored.
	 */
	public void onReq(BaseReq req) {
		switch (req.getType()) {

		default:
			break;
		}
	}

	public void onResp(BaseResp resp) {
		int result = 0;

		// Success, user cancel and auth denied each get their own message; every other code shows
		// the unknown-error message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
	}

}
