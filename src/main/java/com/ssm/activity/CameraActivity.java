/*
 * Opens the camera through CameraManager, shows its preview under an animated scan line, and
 * decodes QR codes from each preview frame with ZBar, looking only inside the on-screen crop box.
 * A decoded text goes to deal. If the "from" extra names one of two callers, the text is handed
 * back to that caller as a result; otherwise it is sent to the sign-in service and the result
 * screen opens. Frame callbacks, focus callbacks, network replies and button clicks all end in the
 * main-thread handler and share the flags previewing, barcodeScanned and isPreviewing. onPause
 * releases the camera and onResume rebuilds the preview, so initViews can run more than once.
 */
package com.ssm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.util.CameraUtil;
import com.android.util.LogUtil;
import com.android.util.OnDialogListener;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.evlenor.activity.frame.BaseActivityForMainTint;
import com.dtr.zbar.build.ZBarDecoder;
import com.dtr.zbar.scan.CameraManager;
import com.dtr.zbar.scan.CameraPreview;
import com.ssm.common.Url;
import com.ssm.model.SignIn;
import com.ssm.model.SignInResult;
import com.ssm.service.SignInService;
import com.youfang.activity.R;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫描二维码
 */
public class CameraActivity extends BaseActivityForMainTint {
	private CameraManager mCameraManager; //相机信息
	private Camera mCamera; //相机 控制相机的流
	private CameraPreview mPreview; //相机预览视图
	/**
	 * Runs doAutoFocus one second after each focus callback, so focusing keeps repeating while
	 * previewing is true.
	 */
	private Handler autoFocusHandler;
	private RelativeLayout scanContainer; //扫描整个容器
	private RelativeLayout scanCropView; //截图容器
	private ImageView scanLine; //扫描横线
	private FrameLayout scanPreview;

	private TextView title = null;
	private Button tbvTorch = null;
	private ImageButton tbvBack = null;
	/**
	 * Crop box in pixels of the rotated frame; initCrop rebuilds it before every decode.
	 */
	private Rect mCropRect = null;
	
	/**
	 * barcodeScanned is set once a frame decodes and is the only thing that lets restart resume;
	 * previewing gates the repeating autofocus.
	 */
	private boolean barcodeScanned = false,
					previewing = true;
	/**
	 * Torch state as the button shows it: it starts off, and onResume sets it back to true when it
	 * rebuilds the camera.
	 */
	private boolean isOff = true;
	/*是否在扫描页面*/
	private boolean isPreviewing = true;
	/**
	 * Caller tag taken from the intent extras; when it is null or empty, the sign-in flow is used.
	 */
	private String from;
    private CameraActivity mContext = null;
    /**
     * Last parsed sign-in reply, which the handler reads for cases 0 and 1.
     */
    private SignInResult mSignInResult = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;

        // getExtras can be null when the intent carries no extras; the exception is swallowed, so
        // from stays null and the sign-in path is taken.
        try {
        	from = this.getIntent().getExtras().getString("from");
        } catch (Exception e) {
        	
        }

		// Views must be bound first, because initViews writes to title and adds the preview to
		// scanPreview.
		findViewById();
		initViews();
	}

	/**
	 * 把android:id与对象连接
	 */
	private void findViewById() {
		scanPreview = (FrameLayout) findViewById(R.id.capture_preview);
		scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
		scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);
		title = (TextView) findViewById(R.id.title);
    }

	/**
	 * Resumes scanning after a refused sign-in, restoring the frame callback, the preview, both
	 * flags and the focus loop that were stopped on decode; without barcodeScanned set, a call
	 * does nothing.
	 */
	private void restart() {
        if (barcodeScanned) {
            barcodeScanned = false;
            mCamera.setPreviewCallback(previewCb);
            mCamera.startPreview();
            previewing = true;
            isPreviewing = true;
            mCamera.autoFocus(autoFocusCB);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
    	autoFocusHandler = new Handler();
        mCameraManager = new CameraManager(this);
        // A failure here is only logged; getCamera returning null is what chooses between the
        // toast and the preview setup.
        try {
        	mCameraManager.openDriver();
		} catch (Exception e) {
			e.printStackTrace();
		}
        mCamera = mCameraManager.getCamera();
        if (mCamera == null) {
            UIUtil.showToast(mContext, "打开摄像头失败,请检查权限");
        } else {
	        mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
	        scanPreview.addView(mPreview);

	        // Each known caller gets its own title, and a missing tag gets the sign-in title; any
	        // other non-empty tag leaves the layout's title unchanged.
	        if (StringUtil.isNotNullOrEmpty(from)) {
                if (from.equals("IPADProjectInfoActivity")) {
                    title.setText("扫描二维码");
                } else if (from.equals("YHDDMain")) {
                    title.setText("优惠活动");
                }
            } else {
                title.setText(mContext.getString(R.string.signin_barcode));
            }

	        // The torch button is shown only when checkTorch reports a torch on this device.
	        if(CameraUtil.getInstance().checkTorch(mContext)) {
				tbvTorch = (Button) findViewById(R.id.toolButton);
				tbvTorch.setVisibility(View.VISIBLE);
				final String strOff = mContext.getString(R.string.app_turnoff);
				final String strOn = mContext.getString(R.string.app_turnon);
				tbvTorch.setText(strOn);
				tbvTorch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// isOff flips before the label changes, so the label always names the next
						// action: the "turn on" text while the torch is off.
						isOff = !isOff;
						if (isOff) {
							tbvTorch.setText(strOn);
		                    CameraUtil.getInstance().turnOffTorch(mCamera, false);
						} else {
							tbvTorch.setText(strOff);
		                    CameraUtil.getInstance().turnOnTorch(mCamera);
						}
					}
				});
			}

			tbvBack = (ImageButton) findViewById(R.id.backButton);
			tbvBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
                    // Frames are stopped before finishing so that no decode runs while the screen
                    // closes.
                    mCamera.setPreviewCallback(null);
                    mCamera.stopPreview();
                    isPreviewing = false;
	        		finish();
                    CameraUtil.getInstance().closeCamera();
				}
			});
	        
	        // Moves the scan line from the top of its parent down by 0.85 of the parent height
	        // (0.9 minus 0.05) over 3000 ms, then back up, forever.
	        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f,
	                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, 
	                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f-0.05f);
	        mAnimation.setDuration(3000);
	        mAnimation.setRepeatCount(TranslateAnimation.INFINITE);
	        mAnimation.setRepeatMode(TranslateAnimation.REVERSE);
	        scanLine.startAnimation(mAnimation);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here sets mCamera to null, which is the signal onResume checks before
        // rebuilding.
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause released the camera: a return to the scanner opens it again under a new preview
        if (mCamera == null && mPreview != null) {
            scanPreview.removeView(mPreview);
            initViews();
            previewing = true;
            isOff = true;
        }
    }

    /**
     * Repeated calls are harmless, because mCamera is null after the first one; previewing is
     * cleared first so a pending doAutoFocus no longer touches the released camera.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            previewing = false;
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    private Runnable doAutoFocus = new Runnable() {
            public void run() {
                if (previewing)
                    mCamera.autoFocus(autoFocusCB);
            }
        };

    /** 预览 */
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        // Rotates the landscape luminance plane 90° clockwise to match the portrait crop box. For
        // a 4×3 frame, the source pixel x=1, y=0 lands at 1*3+3-0-1 = 5, which is row 1, column 2
        // of the 3-wide result; only the first width*height bytes are written.
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Size size = camera.getParameters().getPreviewSize(); //获取预览大小
            //这里需要将获取的data翻转一下，因为相机默认拿的的横屏的数据
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++)
                    rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
            }
            //宽高也要调整
	            int tmp = size.width;
	            // Swaps the Size fields in place so that width and height describe the rotated
	            // frame handed to the decoder.
	            size.width = size.height;
	            size.height = tmp;
            initCrop();
            ZBarDecoder zBarDecoder = new ZBarDecoder();
            // Only the crop region is searched; an empty result means nothing was found, and the
            // next frame tries again.
            String result = zBarDecoder.decodeCrop(rotatedData, size.width, size.height, mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());
            if (!TextUtils.isEmpty(result)) {
                // Frames and the focus loop stop before deal, so one code is handled once;
                // barcodeScanned lets restart resume later.
                previewing = false;
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                barcodeScanned = true;
                deal(result);
            }
        }
    };

    /** 聚焦 */
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
            public void onAutoFocus(boolean success, Camera camera) {
                // Each finished focus schedules the next one 1000 ms later; the chain ends when
                // doAutoFocus sees previewing false.
                autoFocusHandler.postDelayed(doAutoFocus, 1000);
            }
        };

    /**
     * The isPreviewing check drops any result that arrives after one has already been handled.
     * When the marker character is present, the text is split on "-" and rebuilt as the first two
     * characters of part 0, then "Ⅱ", then parts 1 to 3, so any later parts are dropped. Fewer
     * than four parts, or a part 0 shorter than two characters, throws; the exception is swallowed
     * and the text is kept as it was.
     */
    private void deal(String QRcodeString) {
    	if (StringUtil.isNotNullOrEmpty(QRcodeString) && isPreviewing) {
    		if (QRcodeString.contains("竇")) {
    			try {
        			String[] QRcode = QRcodeString.split("-");
        			QRcodeString = QRcode[0].substring(0, 2) + "Ⅱ" + "-" + QRcode[1] + "-" + QRcode[2] + "-" + QRcode[3];
    			} catch (Exception ex) {
        		}
    		}
    		LogUtil.i(QRcodeString);
    		isPreviewing = false;
            if (StringUtil.isNotNullOrEmpty(from)) {
                // Caller flows skip the server: the code goes back through the handler with what 2
                // or 3.
                Message message = handler.obtainMessage();
                message.obj = QRcodeString;
                if (from.equals("IPADProjectInfoActivity")) {
                    message.what = 2;
                } else if (from.equals("YHDDMain")) {
                    message.what = 3;
                }

                handler.sendMessage(message);
            } else {
                // The progress dialog stays up until handleMessage dismisses it for the sign-in
                // reply.
                UIUtil.showProgressDialog(mContext, null);
                signIn(mContext, QRcodeString);
            }
    	}
    }

    /**
     * Every outcome lands here on the main thread, and the progress dialog is dismissed first in
     * all cases. what 0 is a refused or failed sign-in that offers a rescan, 1 is success, and 2
     * and 3 return the code to the caller.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UIUtil.dismissProgressDialog();
            switch (msg.what) {
                case 0:
                    String strMemo = mContext.getString(R.string.app_memo);
                    String strOk = mContext.getString(R.string.app_ok);
                    String strCancel = mContext.getString(R.string.app_cancel);
                    String strMessage = mSignInResult.getErr() + mContext.getString(R.string.app_comma) +
                            mContext.getString(R.string.signin_rescan);
                    UIUtil.showAskDialog(mContext, strMessage, new OnDialogListener() {
                        @Override
                        public void onConfirmClick() {
                            super.onConfirmClick();
                            restart();
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            // Cancelling tears down the same way the back button does and closes
                            // the screen.
                            releaseCamera();
                            isPreviewing = false;
                            finish();
                            CameraUtil.getInstance().closeCamera();
                        }
                    });
                    break;
                case 1:
                    startSignInResultActivity(CameraActivity.this, mSignInResult.getSignIn(), true);
                    break;
                case 2:
                case 3:
                    // Both caller tags return the code the same way, under "qrCode" with
                    // RESULT_OK; setResult only carries the intent back and does not start it.
                    Intent intent = new Intent(CameraActivity.this, PADProjectInfoActivity.class);
                    intent.putExtra("qrCode", msg.obj.toString());
                    setResult(Activity.RESULT_OK, intent);
                    releaseCamera();
                    isPreviewing = false;
                    finish();
                    CameraUtil.getInstance().closeCamera();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Hands the SignIn to the result screen under the key "signin_result".
     */
    public void startSignInResultActivity(Activity current, SignIn result, boolean finalTag) {
        startActivity(current, SignInResultActivity.class, result, "signin_result", finalTag);
    }

    /**
     * Does nothing when current is already an instance of targetClass, so no camera release
     * happens in that case. Otherwise it attaches obj as a Serializable extra if present, releases
     * the camera, starts the target and finishes this screen.
     */
    public void startActivity(Activity current, Class<?> targetClass, Serializable obj, String objName, boolean finalTag) {
        String curName = current.getClass().getName();
        String tarName = targetClass.getName();
        if (!curName.equals(tarName)) {
            Intent intent = new Intent();
            intent.setClass(current, targetClass);
            if (obj != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(objName, obj);
                intent.putExtras(bundle);
            }
            releaseCamera();
            isPreviewing = false;
            current.startActivity(intent);
            finish();
            CameraUtil.getInstance().closeCamera();
        }
    }

    /**
     * Sends api=signin and p=<scanned text> to Url.saleInterface. SignInService parses the reply,
     * and success posts what 1 while anything else posts what 0.
     */
    public void signIn(final Context ctx, final String QRcodeString) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("api", "signin");
        params.put("p", QRcodeString);

        BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    mSignInResult = new SignInService().signIn(ctx, response);
                    int msWhat = mSignInResult.isSuccess() ? 1 : 0;
                    handler.sendEmptyMessage(msWhat);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    UIUtil.showToast(ctx, "通讯错误请重试");
                    // no answer: the failure offers to scan again as a refusal does
                    mSignInResult = new SignInService().signIn(ctx, null);
                    handler.sendEmptyMessage(0);
                }
            });
    }

    // 初始化截取的矩形区域
    private void initCrop() {
        // The resolution's y is used as width and its x as height, to match the frame after it has
        // been rotated to portrait.
        int cameraWidth = mCameraManager.getCameraResolution().y;
        int cameraHeight = mCameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // Moves the window y to a y measured below the status bar, the same origin the container
        // sizes are compared against.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = scanContainer.getWidth();
        // Layout pixels are scaled to frame pixels on each axis. For example, with a 1080×1800
        // container and a resolution of x=1280, y=720, a box at left 180, top 300, size 720×720
        // maps to x=120, y=213 (300*1280/1800 truncated), width 480, height 512.
        int containerHeight = scanContainer.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        mCropRect = new Rect(x, y, width + x, height + y);
    }

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and converts it
     * to pixels; any failure returns 0, which leaves the crop top at its window position.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
