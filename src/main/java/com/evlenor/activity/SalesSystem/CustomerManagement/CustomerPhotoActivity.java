/*
 * Lists one customer's photos in a grid, adds a photo from the camera or the gallery and uploads
 * it under a name the user types, and deletes photos chosen in an edit mode. It runs as a tab
 * inside InfoTabsActivity. The customer id comes from that parent's customer, and the parent's
 * TakePhotoUtil does the capture, with results forwarded from either activity's onActivityResult.
 * getPhoto fills list, which the adapter shares. A successful upload reloads through getPhoto, and
 * a successful delete removes the chosen items from list locally. A long press enters edit mode;
 * back or a successful delete leaves it, and each switch swaps the photo and delete buttons.
 */
package com.evlenor.activity.SalesSystem.CustomerManagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.android.adapter.CustomerPhotoListAdapter;
import com.android.upload.UploadHandler;
import com.android.util.AppHelper;
import com.android.util.DateUtil;
import com.android.util.LogUtil;
import com.android.util.OnDialogListener;
import com.android.util.StringUtil;
import com.android.util.TakePhotoUtil;
import com.android.util.UIUtil;
import com.android.view.ProgressView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.ssm.common.Constant;
import com.ssm.common.FileUtils;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.model.CustomerPhoto;
import com.ssm.service.CustomerService;
import com.youfang.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CustomerPhotoActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private Context ctx;
	private Button backButton;
	private Button photoButton;
	private Button deleteButton;
	private GridView gridView;
	private ProgressView progressView;

	/**
	 * deletePhoto fills it with the selected photos.
	 */
	private List<CustomerPhoto> listTemp;
	/**
	 * The same list object is handed to the adapter in setView. Code changes it in place and then
	 * calls notifyDataSetChanged, and never replaces it.
	 */
	private List<CustomerPhoto> list;
	private CustomerPhotoListAdapter adapter;
	private String cstid;

	/**
	 * Computed once when the activity object is built. Every capture during this instance writes
	 * to and uploads from this one file name.
	 */
	private final String path = Constant.SALESSYSTEM + File.separator
			+ DateUtil.getDate("yyyyMMddHHmmss") + ".png";
	private Uri[] uriArray;

	private String photouri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salessystem_cus_customerphoto);
		ctx = this;
		backButton = (Button) findViewById(R.id.backButton);
		photoButton = (Button) findViewById(R.id.photobutton);
		deleteButton = (Button) findViewById(R.id.delete_button);
		progressView = (ProgressView) findViewById(R.id.progressView);

		backButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// Must run before getPhoto, whose response handler fills list and notifies adapter.
		setView();

		((InfoTabsActivity) getParent()).takePhotoUtil = new TakePhotoUtil(this
				.getParent());
		// The only place cstid is assigned, from the parent's customer; uploadPhoto builds its URL
		// with it.
		getPhoto();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			// In edit mode, back only clears all selections and restores the photo button; it does
			// not close the screen.
			if (adapter.isEditing()) {
				adapter.setAll(false);
				adapter.setIsEdit(false);
				adapter.notifyDataSetChanged();
				photoButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
			} else {
				this.finish();
			}
			break;
		case R.id.photobutton:
			showTakePhotoDialog();
			break;
		case R.id.delete_button:
			deletePhoto();
			break;
		default:
			break;
		}
	}

	private void showTakePhotoDialog() {
		UIUtil.showPhotoDialog(ctx, new OnDialogListener() {

			@Override
			public void onSelect(int position) {
				super.onSelect(position);
				// Creates the util again if the parent's one is missing, before either branch uses
				// it.
				if (((InfoTabsActivity) getParent()).takePhotoUtil == null) {
					((InfoTabsActivity) getParent()).takePhotoUtil = new TakePhotoUtil(
							CustomerPhotoActivity.this.getParent());
				}
				switch (position) {
				// Position 0 takes a camera shot with request code 1006. Position 1 picks from the
				// gallery with SELECT_PHOTO. Both save to the same path.
				case 0:
					if (CustomerPhotoActivity.this.getParent() != null) {
						((InfoTabsActivity) getParent()).takePhotoUtil
								.takePhoto(path,
										1006,
										false, new TakePhotoUtil.PhotoResultCallback() {

											@Override
											public void onResult(Bitmap bitmap) {
												// Only a non-null bitmap leads to the naming dialog,
												// which uploads the file at path.
												if (bitmap != null) {
													showAskInputDialog(path);
												}
											}
										});
					} else {
						LogUtil.i("LAIDAO2");
					}
					break;
				case 1:
					Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
					getImage.addCategory(Intent.CATEGORY_OPENABLE);
					getImage.setType("image/*");
					if (CustomerPhotoActivity.this.getParent() != null) {
						LogUtil.i("LAIDAO3");
						((InfoTabsActivity) getParent()).takePhotoUtil
								.takePhoto(path,
										TakePhotoUtil.SELECT_PHOTO, false,
										new TakePhotoUtil.PhotoResultCallback() {

											@Override
											public void onResult(Bitmap bitmap) {
												if (bitmap != null) {
													showAskInputDialog(path);
												}
											}
										});
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onCancel() {
				super.onCancel();
			}
		});

	}

	private void showAskInputDialog(final String path) {

		UIUtil.showAskInputDialog(ctx, "给照片取个名字吧", "", new OnDialogListener() {

			@Override
			public void onConfirmClick(String content) {
				// An empty name shows a toast and skips the upload. Otherwise the name is trimmed,
				// so "  front " is sent as filename front.png.
				if (StringUtil.isNotNullOrEmpty(content)) {
					uploadPhoto(path, content.trim());
				} else {
					UIUtil.showToast(ctx, "内容不能为空");
				}
			}
		});

	}

	/**
	 * 
	 * @param path
	 *            图片文件路径
	 * @param name
	 *            图片名称
	 */
	private void uploadPhoto(String path, String name) {
		// Uploads the file with cstid, the user's BIP account and the chosen name carried in the
		// query string.
		BGYVolley.uploadFile(
				ctx,
				path,
				Url.saleInterface
						+ "?type=sendphoto&cstid="
						+ cstid
						+ "&bipAccount="
						+ Organization.getInstance(ctx).getUser()
								.getBipAccount() + "&filename=" + name + ".png",
				new UploadHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						UIUtil.dismissProgressDialog();
						// Any response body that contains the character 1 counts as success, and
						// the grid is then reloaded from the server. Any other body is only
						// logged.
						if (new String(responseBody).contains("1")) {
							getPhoto();

						} else {
							LogUtil.i("上传失败,请重试");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						LogUtil.i("上传失败,请重试");
						UIUtil.dismissProgressDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						// The progress bar restarts at 0 for each upload and is hidden again in
						// onFinish, whether the upload succeeded or failed.
						progressView.setVisibility(View.VISIBLE);
						progressView.setProgress(0);
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize,
							int progress) {
						super.onProgress(bytesWritten, totalSize, progress);
						progressView.setProgress(progress);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						progressView.setVisibility(View.GONE);
					}
				});
	}

	private void deletePhoto() {
		// Cleared first so photos chosen in an earlier delete are not sent again.
		listTemp.clear();
		int listSize = list.size();
		// Selection flags line up with list by index: flag i marks list.get(i).
		List<Boolean> bl = adapter.getIsChoiceList(listSize);
		for (int i = 0; i < listSize; i++) {
			if (bl.get(i)) {
				listTemp.add(list.get(i));
			}
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("api", "customer_delphoto");
		// The chosen photos are sent as a JSON array of whole CustomerPhoto objects under the key
		// "id".
		params.put("id", JSON.toJSONString(listTemp));
		LogUtil.i(JSON.toJSONString(listTemp));
		params.put("userid", Organization.getInstance(ctx).getUser()
				.getUserID());
		params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
		BGYVolley.startRequest(ctx, Url.saleInterface, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Success is judged as for uploads. The chosen items are then removed
						// locally instead of being refetched, and edit mode ends. A reply without
						// a 1 leaves the list and edit mode as they were.
						if (response.contains("1")) {
							list.removeAll(listTemp);
							adapter.setAll(false);
							adapter.setIsEdit(false);
							adapter.notifyDataSetChanged();
							photoButton.setVisibility(View.VISIBLE);
							deleteButton.setVisibility(View.GONE);
							UIUtil.showToast(ctx, "删除成功");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						UIUtil.showToast(ctx, "删除失败，请重试");
					}
				});
	}

	private void getPhoto() {
		// Without an InfoTabsActivity parent there is no customer to read, so the screen shows an
		// error toast and closes.
		if (getParent() instanceof InfoTabsActivity) {
			InfoTabsActivity parent = ((InfoTabsActivity) getParent());
			cstid = parent.customer.getCstid();

			Map<String, String> params = new HashMap<String, String>();
			params.put("api", "customer_getphoto");
			params.put("cstid", cstid);
			LogUtil.i("cstid=" + cstid);
			params.put("cn", Organization.getInstance(ctx).getUser()
					.getCompany());
			BGYVolley.startRequest(ctx, Url.saleInterface, params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							List<CustomerPhoto> photos = CustomerService.ParsePhotoString(response);
							// A null parse result leaves the current grid as it is. Otherwise the
							// list is replaced in full.
							if (photos != null) {
								list.clear();
								list.addAll(photos);
								adapter.notifyDataSetChanged();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							UIUtil.showToast(ctx, "获取详细信息失败，请重试");

						}
					});

		} else {
			UIUtil.showToast(CustomerPhotoActivity.this, "参数错误，请重试");
			this.finish();
		}
	}

	private void setView() {
		gridView = (GridView) findViewById(R.id.gridview);
		list = new ArrayList<CustomerPhoto>();
		listTemp = new ArrayList<CustomerPhoto>();

		adapter = new CustomerPhotoListAdapter(ctx, list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i("来到这里");
		((InfoTabsActivity) getParent()).takePhotoUtil.onActivityResult(
				requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In edit mode a tap toggles that photo's selection. Outside edit mode it opens the image
		// at the server base address plus the photo's stored path.
		if (adapter.isEditing()) {
			adapter.changeState(position);
			adapter.notifyDataSetChanged();
		} else {
			FileUtils.openImageFiles(ctx, "http://203.0.113.10:6022/"
					+ list.get(position).getPhotoPath());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press enters edit mode, vibrates for 100 ms and selects the pressed photo.
		// Returning true consumes the event, so onItemClick does not also fire.
		adapter.setIsEdit(true);
		AppHelper.getVibratorInstance(ctx).vibrate(100);
		photoButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.VISIBLE);
		adapter.changeState(position);
		adapter.notifyDataSetChanged();
		return true;
	}

}
