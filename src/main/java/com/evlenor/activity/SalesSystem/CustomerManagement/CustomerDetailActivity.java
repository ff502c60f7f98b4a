/*
 * Shows one customer's details as a tab inside an InfoTabsActivity. onCreate reads the customer
 * ids and cstkind from that parent and requests the "customer_info" API. On success it builds a
 * row for each custom field (addView), then fills those rows and the fixed text views (setField,
 * setView). The field rows get computed view ids, so every later lookup with findViewById must use
 * the same id rules. Customers objects posted on the EventBus redraw the screen, and the operate
 * button opens a menu, chosen by cstkind, that starts edit screens, runs phone checks or adds a
 * log entry.
 */
package com.evlenor.activity.SalesSystem.CustomerManagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.util.AppHelper;
import com.android.util.ListUtil;
import com.android.util.LogUtil;
import com.android.util.OnDialogListener;
import com.android.util.ReflectUtil;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.android.view.PopuJar;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.evlenor.activity.frame.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.model.Customers;
import com.ssm.model.Field;
import com.ssm.model.TelProperty;
import com.ssm.service.CustomerService;
import com.youfang.activity.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerDetailActivity extends BaseActivity implements PopuJar.OnPopuItemClickListener {

	@ViewInject(R.id.customer_name)
	private TextView customerName;

	@ViewInject(R.id.customer_mobilephone)
	private TextView customerMobilephone;

	@ViewInject(R.id.customer_mobilephone2)
	private TextView customerMobilephone2;

	@ViewInject(R.id.customer_genban)
	private TextView customerGenban;

	@ViewInject(R.id.customer_state)
	private TextView customerState;

	@ViewInject(R.id.customer_certificatetype)
	private TextView customerCertificatetype;

	@ViewInject(R.id.customer_certificatenumber)
	private TextView customerCertificatenumber;

	@ViewInject(R.id.customer_sex)
	private TextView customerSex;

	@ViewInject(R.id.customer_birthday)
	private TextView customerBirthday;

	@ViewInject(R.id.customer_type)
	private TextView customerType;

	@ViewInject(R.id.customer_workphone)
	private TextView customerWorkphone;

	@ViewInject(R.id.customer_homephone)
	private TextView customerHomephone;

	@ViewInject(R.id.customer_weixinid)
	private TextView customerWeixinid;

	@ViewInject(R.id.customer_email)
	private TextView customerEmail;

	@ViewInject(R.id.customer_fax)
	private TextView customerFax;

	@ViewInject(R.id.customer_note)
	private TextView customerNote;

	@ViewInject(R.id.operatebutton)
	private Button operateButton;

	/**
	 * Copied from the parent's customer in getData (and again in markStatus) and used as request
	 * parameters and as extras for child screens.
	 */
	private String cstid;
	private String areaid;
	private String cstkind;
	/**
	 * Null until the detail request succeeds; onClick ignores everything but back until then.
	 * Replaced by each Customers event.
	 */
	private Customers customer;
	private Context ctx;
	private TelProperty telProperty;
	/**
	 * Raw list of follow-up records from the last checkTel(0) call that returned three elements.
	 */
	private List list;

	@ViewInject(R.id.root)
	private LinearLayout root;
	private List<Field> fieldList;

	private TextView Province, City;
	/**
	 * Reset to true on every setView call.
	 */
	private boolean isAllowRepeat = true;
	private TextView idflag, telflag;

	/**
	 * Reset to an empty string on every setView call.
	 */
	private String editType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salessystem_cus_customerdetailinfo);
		// Dialogs, toasts and requests use the hosting parent activity as context; getParent
		// returns null when this activity is not embedded in another.
		ctx = getParent();
		// Must follow setContentView so the @ViewInject fields find their views in the inflated
		// layout.
		ViewUtils.inject(this);
		Province = (TextView) findViewById(R.id.Province);
		idflag = (TextView) findViewById(R.id.idflag);
		telflag = (TextView) findViewById(R.id.telflag);
		City = (TextView) findViewById(R.id.City);
		// Registered before the request starts so onEventMainThread can receive Customers posts;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		getData();
	}

	private void getData() {
		// The ids and cstkind only come from an InfoTabsActivity parent; with any other parent the
		// screen closes. The toast in that branch uses this rather than ctx.
		if (getParent() instanceof InfoTabsActivity) {
			InfoTabsActivity parent = (InfoTabsActivity) getParent();
			cstid = parent.customer.getCstid();
			areaid = parent.customer.getAreaid();
			cstkind = parent.cstkind;
			Map<String, String> params = new HashMap<String, String>();
			params.put("api", "customer_info");
			params.put("cstid", cstid);
			params.put("areaid", areaid);
			// The company of the logged-in user is sent as "cn" with every request in this class.
			params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
			BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// A null parse result, like a network error, shows a toast and closes the
					// screen.
					customer = CustomerService.parseCustomerInfoString(response);
					if (customer == null) {
						UIUtil.showToast(ctx, "数据解析错误,请重试");
						finish();
					} else {
						// The ids used for the request are written onto the parsed object, so
						// later steps such as checkTel (which sends customer.getAreaid()) have
						// them whatever the response held.
						customer.setCstid(cstid);
						customer.setAreaid(areaid);
						// Order matters: addView must create the field rows first, because
						// setField and setView find them by computed id. setField then replaces
						// each value row's text with Field.getValue(), and setView calls setField
						// again.
						addView(customer);
						setField(customer);
						setView(customer);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					UIUtil.showToast(ctx, "获取详细信息失败，请重试");
					finish();
				}
			});
		} else {
			UIUtil.showToast(this, "参数错误，请重试");
			finish();
		}

	}

	/**
	 * EventBus delivers each posted Customers here on the main thread. Only setView runs, not
	 * addView, so the event's field ids are expected to match the rows built from the first
	 * response.
	 */
	public void onEventMainThread(Customers customers) {
		customer = customers;
		setView(customers);

	}

	/**
	 * Refreshes every fixed text view, hides both flag views, resets editType and isAllowRepeat,
	 * then refills and shows the custom field rows.
	 */
	private void setView(Customers customer) {
		editType = "";
		customerName.setText(customer.getCstname());
		customerMobilephone.setText(StringUtil.getHtmlText(customer.getCsthandtel()));
		customerMobilephone2.setText(StringUtil.getHtmlText(customer.getCsthandtel2()));
		customerGenban.setText(customer.getSaler());
		customerState.setText(customer.getCstkind());
		customerCertificatetype.setText(customer.getCard());
		customerCertificatenumber.setText(customer.getCardid());
		customerSex.setText(customer.getCstxb());
		customerBirthday.setText(customer.getBirthday());
		customerType.setText(customer.getCsttype());
		customerWorkphone.setText(customer.getCsttel());
		customerHomephone.setText(customer.getCsttel2());
		customerWeixinid.setText(customer.getWeixinNo());
		customerEmail.setText(customer.getEmail());
		customerFax.setText(customer.getCstfax());
		customerNote.setText(customer.getRemark());
		telflag.setVisibility(View.GONE);
		idflag.setVisibility(View.GONE);
		isAllowRepeat = true;
		setField(customer);
		setFieldVisibleAndEditAble(customer, View.VISIBLE, false);
	}

	@OnClick({ R.id.backButton, R.id.customer_mobilephone, R.id.customer_mobilephone2, R.id.operatebutton })
	public void onClick(View v) {
		// Until the detail request has answered there is no customer to call, text or edit.
		if (customer == null && v.getId() != R.id.backButton) {
			return;
		}
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.customer_mobilephone:
			UIUtil.showTel(ctx, customer.getCsthandtel(), new OnDialogListener() {
				@Override
				public void onSelect(int position) {
					super.onSelect(position);
					// Every choice except index 2 broadcasts a YFINSERTLOG intent. Its "tel" extra
					// is "tel&<cstkind>&<cstid>&<position>", e.g. "tel&yx&123&0" for choice 0 on a
					// customer with cstid 123 in an "yx" tab.
					if (position != 2) {
						Intent i = new Intent("YFINSERTLOG");
						i.putExtra("tel", "tel&" + ((InfoTabsActivity) getParent()).cstkind + "&"
								+ customer.getCstid() + "&" + position);
						ctx.sendBroadcast(i);
					}
				}
			});
			break;
		case R.id.customer_mobilephone2:
			UIUtil.showTel(ctx, customer.getCsthandtel2(), new OnDialogListener() {
				@Override
				public void onSelect(int position) {
					super.onSelect(position);
					if (position != 2) {
						Intent i = new Intent("YFINSERTLOG");
						i.putExtra("tel", "tel&" + ((InfoTabsActivity) getParent()).cstkind + "&"
								+ customer.getCstid() + "&" + position);
						ctx.sendBroadcast(i);
					}
				}
			});
			break;
		case R.id.operatebutton:

			// The menu depends on cstkind: "cj" gets two entries, "gg" three, and "yx", "sx" or
			// any other value five. Menu positions differ between these dialogs, so each has its
			// own switch.
			if (cstkind.equals("cj")) {
				showcjOperateDialog();
			} else if (cstkind.equals("gg")) {
				showggOperateDialog();
			} else if (cstkind.equals("yx")) {
				showyxOperateDialog();
			} else if (cstkind.equals("sx")) {
				showsxOperateDialog();
			} else {
				showOtherOperateDialog();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Checks the number currently shown in the first mobile text view, not the field in customer.
	 * type 1 shows the number's province and city, taken from the first parsed element. Any other
	 * type shows the follow-up records, but only when the parse returns exactly three elements,
	 * the third being the record list; otherwise it shows a "no records" toast.
	 */
	private void checkTel(final int type) {
		if (customerMobilephone.getText() != null
				&& StringUtil.isNotNullOrEmpty(customerMobilephone.getText().toString())) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("api", "customer_csttel");
			params.put("csttel", customerMobilephone.getText().toString());
			params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
			// areaid comes from customer, so this runs only after the detail request has filled
			// customer.
			params.put("areaid", customer.getAreaid());
			BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					List<Object> objectList = CustomerService.parseCustomersRecordString(response);
					if (objectList != null) {
						if (type == 1) {
							telProperty = (TelProperty) objectList.get(0);
							UIUtil.showInfo(ctx, "手机归属地为：" + telProperty.getMobileProvince() + "-"
									+ telProperty.getMobileCity());
						} else {
							if (objectList.size() == 3) {
								list = (List) objectList.get(2);
								showRecord(list);
							} else {
								UIUtil.showToast(ctx, "该号码还没有跟办记录");
							}
						}
					} else {
						UIUtil.showToast(ctx, "该号码还没有跟办记录");
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					UIUtil.showToast(ctx, "通讯错误,请重试");
				}
			});
		} else {
			UIUtil.showToast(ctx, "客户电话为空");
		}
	}

	private void showRecord(List list) {
		RecordDialog dialog = new RecordDialog(ctx, list);
		dialog.show();
	}

	/**
	 * Positions: 0 opens CustomerDetailEditActivity unless getIscj() is "1", 1 opens the phone
	 * edit screen, 2 checks records (checkTel(0)), 3 checks location (checkTel(1)), 4 adds a log.
	 * The "sx" and fallback dialogs below use the same mapping.
	 */
	private void showyxOperateDialog() {
		String[] arr = new String[] { "修改资料", "修改手机号码", "检测手机号", "检测手机归属地", "新增跟进日志" };
		UIUtil.showChoiceDialog(ctx, arr, new OnDialogListener() {
			@Override
			public void onSelect(int position) {
				super.onSelect(position);
				switch (position) {
				case 0:
					// getIscj() is compared as the string "1"; any other value, including "0",
					// allows editing.
					if (!customer.getIscj().equals("1")) {
						Intent i = new Intent(ctx, CustomerDetailEditActivity.class);
						i.putExtra("cstkind", ((InfoTabsActivity) getParent()).cstkind);
						i.putExtra("customer", customer);
						startActivity(i);
					} else {
						UIUtil.showToast(ctx, "成交客户信息不允许修改");
					}
					break;
				case 1:
					Intent editTelIntent = new Intent(ctx, CustomerDetailEditTelActivity.class);

					editTelIntent.putExtra("customer", customer);
					editTelIntent.putExtra("cstkind", ((InfoTabsActivity) getParent()).cstkind);
					startActivity(editTelIntent);
					break;
				case 2:
					checkTel(0);
					break;
				case 3:
					checkTel(1);
					break;
				case 4:
					addLog();
					break;
				}
			}
		});
	}

	/**
	 * Same entries and position mapping as showyxOperateDialog.
	 */
	private void showsxOperateDialog() {
		String[] arr = new String[] { "修改资料", "修改手机号码", "检测手机号", "检测手机归属地", "新增跟进日志" };
		UIUtil.showChoiceDialog(ctx, arr, new OnDialogListener() {
			@Override
			public void onSelect(int position) {
				super.onSelect(position);
				switch (position) {
				case 0:
					if (!customer.getIscj().equals("1")) {
						Intent i = new Intent(ctx, CustomerDetailEditActivity.class);
						i.putExtra("cstkind", ((InfoTabsActivity) getParent()).cstkind);
						i.putExtra("customer", customer);
						startActivity(i);
					} else {
						UIUtil.showToast(ctx, "成交客户信息不允许修改");
					}
					break;
				case 1:
					Intent editTelIntent = new Intent(ctx, CustomerDetailEditTelActivity.class);

					editTelIntent.putExtra("customer", customer);
					editTelIntent.putExtra("cstkind", ((InfoTabsActivity) getParent()).cstkind);
					startActivity(editTelIntent);
					break;
				case 2:
					checkTel(0);
					break;
				case 3:
					checkTel(1);
					break;

				case 4:
					addLog();
					break;
				}
			}
		});
	}

	/**
	 * Used for any cstkind other than "cj", "gg", "yx" and "sx"; same mapping as
	 * showyxOperateDialog.
	 */
	private void showOtherOperateDialog() {
		String[] arr = new String[] { "修改资料", "修改手机号码", "检测手机号", "检测手机归属地", "新增跟进日志" };
		UIUtil.showChoiceDialog(ctx, arr, new OnDialogListener() {
			@Override
			public void onSelect(int position) {
				super.onSelect(position);
				switch (position) {
				case 0:
					if (!customer.getIscj().equals("1")) {
						Intent i = new Intent(ctx, CustomerDetailEditActivity.class);
						i.putExtra("cstkind", ((InfoTabsActivity) getParent()).cstkind);
						i.putExtra("customer", customer);
						startActivity(i);
					} else {
						UIUtil.showToast(ctx, "成交客户信息不允许修改");
					}
					break;
				case 1:
					Intent editTelIntent = new Intent(ctx, CustomerDetailEditTelActivity.class);

					editTelIntent.putExtra("customer", customer);
					editTelIntent.putExtra("cstkind", ((InfoTabsActivity) getParent()).cstkind);
					startActivity(editTelIntent);
					break;
				case 2:
					checkTel(0);
					break;
				case 3:
					checkTel(1);
					break;

				case 4:
					addLog();
					break;
				}
			}
		});
	}

	/**
	 * No edit entries: 0 checks records, 1 checks location, 2 adds a log.
	 */
	private void showggOperateDialog() {
		String[] arr = new String[] { "检测手机号", "检测手机归属地", "新增跟进日志" };
		UIUtil.showChoiceDialog(ctx, arr, new OnDialogListener() {
			@Override
			public void onSelect(int position) {
				super.onSelect(position);
				switch (position) {
				case 0:
					checkTel(0);
					break;
				case 1:
					checkTel(1);
					break;

				case 2:
					addLog();
					break;
				}
			}
		});
	}

	/**
	 * Only two entries: 0 checks records, 1 adds a log; there is no location check here.
	 */
	private void showcjOperateDialog() {
		String[] arr = new String[] { "检测手机号", "新增跟进日志" };
		UIUtil.showChoiceDialog(ctx, arr, new OnDialogListener() {
			@Override
			public void onSelect(int position) {
				super.onSelect(position);
				switch (position) {
				case 0:
					checkTel(0);
					break;

				case 1:
					addLog();
					break;
				}
			}
		});
	}

	/**
	 * CustomerLogTypeActivity receives only the cstid copied from the parent.
	 */
	private void addLog() {
		Intent intent = new Intent(ctx, CustomerLogTypeActivity.class);
		intent.putExtra("cstid", cstid);
		startActivity(intent);
	}

	/**
	 * The API name is built from status, e.g. markStatus("abc") calls "customer_abc" with the
	 * single cstid sent as "cstids". A success toast appears only when CustomerService.isSuccess
	 * accepts the response; a network error closes the screen.
	 */
	private void markStatus(String status) {
		if (getParent() instanceof InfoTabsActivity) {
			InfoTabsActivity parent = (InfoTabsActivity) getParent();
			cstid = parent.customer.getCstid();
			areaid = parent.customer.getAreaid();
			Map<String, String> params = new HashMap<String, String>();
			params.put("api", "customer_" + status);
			params.put("cstids", cstid);
			params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
			BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					if (CustomerService.isSuccess(ctx, response)) {
						UIUtil.showToast(ctx, "操作成功");
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					UIUtil.showToast(ctx, "通讯错误请重试");
					finish();
				}
			});
		} else {
			UIUtil.showToast(this, "参数错误，请重试");
			finish();
		}
	}

	@Override
	public void onItemClick(PopuJar source, int pos, int actionId) {
		// Only actionId 1 is handled; it opens the phone edit screen with the current customer and
		// the parent's cstkind.
		switch (actionId) {
		case 1:
			Intent editTelIntent = new Intent(ctx, CustomerDetailEditTelActivity.class);

			editTelIntent.putExtra("customer", customer);
			editTelIntent.putExtra("cstkind", ((InfoTabsActivity) getParent()).cstkind);
			startActivity(editTelIntent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops Customers events from reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// Builds one row per custom field: label id = position + 100,
	// value id = position (or position + 1000 for "g" fields).
	private void addView(Customers cus) {
		int size = cus.getField().size();
		for (int i = 0; i < size; i++) {
			Field field = cus.getField().get(i);
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setMinimumHeight(AppHelper.dip2px(ctx, 40));
			layout.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams LP_MM = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setPadding(AppHelper.dip2px(ctx, 10), 0, AppHelper.dip2px(ctx, 10), 0);
			layout.setBackgroundResource(R.drawable.bar);
			LP_MM.setMargins(AppHelper.dip2px(ctx, 10), 0, AppHelper.dip2px(ctx, 10), 0);
			// The number is taken from the field id by removing "gField" first, then "Field", then
			// "field". For example, "gField12" gives 12, "Field5" gives 5 and "field7" gives 7.
			// Removing "Field" first would leave "g12". Any other leftover characters make
			// Integer.valueOf throw.
			int position = Integer.valueOf(cus.getField().get(i).getFieldID().replace("gField", "").replace("Field", "")
					.replace("field", ""));

			ImageView icon = new ImageView(this);
			icon.setBackgroundResource(R.drawable.icon_qj);
			LinearLayout.LayoutParams LP_ic = new LinearLayout.LayoutParams(AppHelper.dip2px(ctx, 20),
					AppHelper.dip2px(ctx, 20));
			icon.setLayoutParams(LP_ic);
			layout.addView(icon);
			TextView tv = new TextView(this);
			tv.setId(position + 100);
			tv.setText(field.getFieldName());
			LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			tv.setLayoutParams(LP_WW);
			layout.addView(tv);
			LinearLayout.LayoutParams LP_WW2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView ed = new TextView(this);
			if (field.getFieldID().startsWith("g")) {
				ed.setId(position + 1000);
			} else {
				ed.setId(position);
			}

			ed.setTextSize(16);
			// Value views are read-only TextViews here; their text is set by setField right after
			// this method returns.
			ed.setEnabled(false);
			ed.setBackgroundResource(R.drawable.cus_edittextbg);
			ed.setPadding(AppHelper.dip2px(ctx, 5), 0, 0, 0);
			ed.setGravity(Gravity.CENTER_VERTICAL);
			LP_WW2.setMargins(AppHelper.dip2px(ctx, 5), 0, 0, 0);

			// Only the exact string "True" marks a field as required, and required fields show
			// both label and value in red.
			if (field.getRequire().equals("True")) {
				tv.setTextColor(ctx.getResources().getColor(com.android.volley.R.color.red));
				ed.setTextColor(ctx.getResources().getColor(com.android.volley.R.color.red));

			}
			ed.setLayoutParams(LP_WW2);
			// TextBox types use getValue(), while DropDownList and TextBox_Date use
			// getFieldValue(). A date whose value is the placeholder "{defaultDate:0,
			// showTime:true }" is left blank, and other control types get no text here.
			if (field.getControlType().equals("TextBox")) {
				ed.setText(field.getValue());
			} else if (field.getControlType().equals("MultiLineTextBox")) {
				ed.setMinLines(3);
				ed.setText(field.getValue());
			} else if (field.getControlType().equals("DropDownList")) {
				ed.setSingleLine();
				// An exception from getFieldValue() leaves the dropdown empty instead of stopping
				// the row build.
				try {

					ed.setText(field.getFieldValue());
				} catch (Exception e) {
					ed.setText("");
				}
			} else if (field.getControlType().equals("TextBox_Date")) {
				if (!field.getFieldValue().equals("{defaultDate:0, showTime:true }"))

				{
					ed.setText(field.getFieldValue());
				}
			}

			layout.addView(ed);

			root.addView(layout);
		}

	}

	/**
	 * Finds the first field whose id contains the view's id as a substring, so id 1 would also
	 * match "Field12" if that field comes first. Its value is split on both full-width and ASCII
	 * commas into the spinner's options.
	 */
	private void showFieldDialog(View v) {
		int id = v.getId();
		for (int i = 0; i < customer.getField().size(); i++) {
			if (customer.getField().get(i).getFieldID().contains(String.valueOf(id))) {
				String[] s = customer.getField().get(i).getFieldValue().replace("，", ",").split(",");
				List<String> list = ListUtil.arrayToList(s);
				UIUtil.showSpinnerWindow(ctx, list, v, v, null);
				break;
			}
		}
	}

	/**
	 * For ids starting with "g", only the label (position + 100) is set, so the value view at
	 * position + 1000 keeps its visibility; other fields set both the value (position) and the
	 * label.
	 */
	private void setFieldVisibleAndEditAble(Customers cus, int visible, boolean enabled) {
		int size = cus.getField().size();
		for (int i = 0; i < size; i++) {
			int position = Integer.valueOf(cus.getField().get(i).getFieldID().replace("gField", "").replace("Field", "")
					.replace("field", ""));
			if (cus.getField().get(i).getFieldID().startsWith("g")) {
				findViewById(position + 100).setVisibility(visible);
			} else {

				findViewById(position).setVisibility(visible);
			}
			findViewById(position + 100).setVisibility(visible);
		}

	}

	/**
	 * Copies each value view's text into its Field and returns the name of the first required
	 * field whose text is empty. Fields before that one are already updated when it returns early;
	 * an empty string means all passed.
	 */
	private String getField(Customers cus) {
		int size = cus.getField().size();
		for (int i = 0; i < size; i++) {
			int position = Integer.valueOf(cus.getField().get(i).getFieldID().replace("gField", "").replace("Field", "")
					.replace("field", ""));
			String text;
			if (cus.getField().get(i).getFieldID().startsWith("g")) {
				text = ((TextView) findViewById(position + 1000)).getText().toString();
			} else {
				text = ((TextView) findViewById(position)).getText().toString();
			}
			if (cus.getField().get(i).getRequire().equals("True")) {
				if (!StringUtil.isNotNullOrEmpty(text))
					return cus.getField().get(i).getFieldName();

			}
			cus.getField().get(i).setValue(text);
		}
		return "";
	}

	/**
	 * Uses the same id rules as addView and logs the position, field id and
	 * ReflectUtil.reflectField result before setting the text. An id with no matching view makes
	 * findViewById return null, so rows must already exist.
	 */
	private void setField(Customers cus) {

		for (int i = 0; i < cus.getField().size(); i++) {
			int position = Integer.valueOf(cus.getField().get(i).getFieldID().replace("gField", "").replace("Field", "")
					.replace("field", ""));
			TextView editText;
			if (cus.getField().get(i).getFieldID().startsWith("g")) {
				editText = (TextView) findViewById((position + 1000));
			} else {
				editText = (TextView) findViewById(position);
			}
			LogUtil.i(position + "-" + cus.getField().get(i).getFieldID() + "+"
					+ ReflectUtil.reflectField(cus, cus.getField().get(i).getFieldID()));
			editText.setText(cus.getField().get(i).getValue());
		}

	}
}
