/*
 * Shows a notice detail page in a WebView, loading the URL passed in the "url" intent extra; if
 * that extra is missing it shows a toast and finishes. Links open inside the same WebView, and a
 * progress bar follows each load. A download started by the page is handed to DownloaderTask. That
 * task fetches the file on a background thread, sending the session cookie, names it from the
 * Content-Disposition header, saves it in the external storage root, and then opens it with
 * FileUtils. onCreate also registers the IWXAPI with the configured app id. onResp maps a response
 * code to a toast. The static helpers show and close a single shared progress dialog from any
 * thread.
 */
package com.ssm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.util.LogUtil;
import com.android.util.UIUtil;
import com.android.view.PopuJar;
import com.evlenor.activity.frame.BaseActivityForMainTint;
import com.ssm.common.Constant;
import com.ssm.common.FileUtils;
import com.ssm.common.Organization;
import com.ssm.model.ZiXun;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youfang.activity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 营销公文通知详情页面
 * 
 *
 */
public class YXGWInfoActivity extends BaseActivityForMainTint implements
		View.OnClickListener {
	private Context ctx;

	/**
	 * Tied to the main looper, so showProgressDialog and dismissProgressDialog can be called from
	 * any thread and still touch the dialog on the UI thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Static, so every instance shares one dialog slot; a later showProgressDialog replaces the
	 * reference, and dismiss closes only the newest dialog.
	 */
	private static ProgressDialog m_processDialog = null;

	private ZiXun ziXunInfo;

	private ImageButton backButton;

	private WebView webView;

	private static String errorMsg;

	private ProgressBar progressBar;

	private IWXAPI api;

	private PopuJar mPopu;

	private Activity activity;
	
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kuaixin_zixuninfo);
		ctx = this;
		// The API object is created and registered before setViews, so it is ready before any page
		// content can trigger a share.
		api = WXAPIFactory.createWXAPI(ctx, Constant.weiChatAPPId, false);// 第三方应用需要使用此方法，申请的APPID
		api.registerApp(Constant.weiChatAPPId);
		setViews();
	}

	private void setViews() {
		backButton = (ImageButton) findViewById(R.id.backButton);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		backButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webView);

		url = getIntent().getExtras().getString("url");

		// With no URL, nothing is set up on the WebView; the activity only shows a toast and
		// closes.
		if (url == null) {
			UIUtil.showToast(ctx, "查看信息失败");
			finish();
		} else {
			WebSettings ws = webView.getSettings();
			ws.setJavaScriptEnabled(true);
			ws.setSupportZoom(true);

			// Maps screen density to a default zoom: low gives CLOSE, medium gives MEDIUM and high
			// gives FAR. Any other density, such as DENSITY_XHIGH (320), keeps the MEDIUM set just
			// above.
			int screenDensity = getResources().getDisplayMetrics().densityDpi;
			WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			switch (screenDensity) {
			case DisplayMetrics.DENSITY_LOW:
				zoomDensity = WebSettings.ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				zoomDensity = WebSettings.ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				zoomDensity = WebSettings.ZoomDensity.FAR;
				break;
			}
			ws.setDefaultZoom(zoomDensity);
			ws.setBuiltInZoomControls(true);

			// The clients and the download listener are attached before loadUrl, so the first load
			// already reports progress and can start downloads.
			webView.setWebViewClient(new webViewClient());
			webView.setWebChromeClient(new chromeClient());
			webView.setDownloadListener(new MyWebViewDownLoadListener());
			String sessionID = Organization.getInstance(ctx).getUser().getSessionID();
			webView.loadUrl(url );
		}
	}

	/**
	 * 显示loading
	 * 
	 * @param cxt
	 * @param title
	 * @param msg
	 */
	public static void showProgressDialog(final Context cxt, final String title,
			final String msg) {
		// ProgressDialog.show must run on the UI thread, so the call is posted, and
		// m_processDialog is assigned only when the runnable runs.
		handler.post(new Runnable() {

			public void run() {
				m_processDialog = ProgressDialog.show(cxt, title, msg);
			}
		});
	}

	/**
	 * 关闭loading
	 */
	public static void dismissProgressDialog() {
		// The null check happens on the calling thread; the dismiss itself is posted to the main
		// thread.
		if (m_processDialog != null) {
			handler.post(new Runnable() {

				public void run() {
					m_processDialog.dismiss();
				}
			});
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.toolButton:
			mPopu.show(v);
			break;
		}
	}

	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	public void onResp(BaseResp resp) {
		int result = 0;

		// ERR_OK, ERR_USER_CANCEL and ERR_AUTH_DENIED each get their own string resource; any
		// other code falls back to errcode_unknown.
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
		Toast.makeText(ctx, result, Toast.LENGTH_LONG).show();
	}

	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the link itself and returns true, so navigation stays in this WebView instead
			// of leaving the app.
			view.loadUrl(url);
			return true;
		}
	}

	class chromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is visible while progress is below 100 and hidden once it reaches 100.
			if (newProgress != 100) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}

		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Without mounted external storage the download is refused with a centred toast, and
			// no task starts.
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    			Toast t = Toast.makeText(YXGWInfoActivity.this.ctx, "需要SD卡。", Toast.LENGTH_LONG);
    			t.setGravity(Gravity.CENTER, 0, 0);
    			t.show();
    		}else{
    			Toast.makeText(YXGWInfoActivity.this.ctx, "已添加到下载任务队列", Toast.LENGTH_LONG).show();
    			// A new task is created for each download, because an AsyncTask instance can run
    			// only once.
    			DownloaderTask task = new DownloaderTask();  
        		task.execute(url);  
    		}
		}
	}

	private class DownloaderTask extends AsyncTask<String, Void, String> {
		public DownloaderTask() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
				String fileName = "";
				URLConnection uc = url.openConnection();
				// Any exception while reading the user is swallowed, and the request then goes
				// ahead without the session cookie.
				try{
					if(Organization.getInstance(ctx).getUser()!=null){
						String sessionID = Organization.getInstance(ctx).getUser().getSessionID();
						uc.setRequestProperty("Cookie", "ASP.NET_SessionId="+sessionID);
					}
				}catch (Exception e) {}
				String header = uc.getHeaderField("Content-Disposition");
				LogUtil.i(header);
				// Takes everything after "filename" plus 9 characters, which skips "filename=",
				// and strips the quotes. For example, attachment; filename="a.pdf" gives "a.pdf"
				// and then a.pdf.
				fileName = header.substring(header.indexOf("filename")+9,header.length()).replace("\"", "");
				// Keeps only the last path part, so a header name such as docs/a.pdf becomes
				// a.pdf.
				fileName = new File(fileName).getName();
				LogUtil.i(fileName);
				File sdcardDir = Environment.getExternalStorageDirectory();
				File target = new File(sdcardDir, fileName);
				// The canonical path must sit under the storage root; otherwise null is returned,
				// and onPostExecute shows the connection-error toast.
				if (!target.getCanonicalPath().startsWith(sdcardDir.getCanonicalPath() + File.separator)) {
					return null;
				}
				String path = target.getPath();
				FileOutputStream os = new FileOutputStream(path);
				InputStream is = uc.getInputStream();
				// Copies the response body in 1024-byte chunks until read returns -1.
				int len = -1;
				byte[] b = new byte[1024];
				while ((len = is.read(b)) != -1) {
					os.write(b, 0, len);
				}
				os.close();
				is.close();
				// Only the bare file name is returned; onPostExecute rebuilds the full path from
				// the storage root.
				return fileName;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			UIUtil.dismissProgressDialog();
			// A null result means the download failed or was refused. Otherwise the saved file is
			// rebuilt from the storage root plus the returned name and passed to
			// FileUtils.openFiles.
			if(result==null){
				Toast t = Toast.makeText(YXGWInfoActivity.this.ctx, "连接错误！请稍后再试！", Toast.LENGTH_LONG);
    			t.setGravity(Gravity.CENTER, 0, 0);
    			t.show();
			}else{
				Toast t = Toast.makeText(YXGWInfoActivity.this.ctx, "下载成功", Toast.LENGTH_LONG);
    			t.show();
    			File sdcardDir = Environment.getExternalStorageDirectory();
    			File file = new File(sdcardDir,result);
    			Log.i("tag", "Path="+file.getAbsolutePath());
    			FileUtils.openFiles(YXGWInfoActivity.this.ctx,file.getPath());
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Copies the stream in 2048-byte chunks to a file of the given name in the external storage
	 * root. If storage is not mounted it only logs and writes nothing. I/O errors are printed, not
	 * thrown, and ins is not closed here, so the caller must close it.
	 */
	public void writeToSDCard(String fileName, InputStream ins) {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File sdcardDir = Environment.getExternalStorageDirectory();
			File file = new File(sdcardDir, fileName);

			try {

				FileOutputStream fos = new FileOutputStream(file);

				byte[] b = new byte[2048];

				int j = 0;

				while ((j = ins.read(b)) != -1) {
					fos.write(b, 0, j);

				}
				fos.flush();
				fos.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Log.i("tag", "NO SDCard.");
		}
	}
}
