/*
 * Android screen for editing an existing customer passed in through the intent. On create it adds
 * one row for each custom field below the fixed fields and fills both sets from the customer. It
 * also keeps cloned copies of the field list so saving can rebuild that list. Certificate type,
 * state, sex, birthday and drop-down fields open pickers on click or when they gain focus. An
 * ID-card number is checked by the server, and a valid one also fills in the birthday. Saving
 * checks the ID flag and the required custom fields, copies the form into the customer and sends a
 * customer_edit request; on success it broadcasts a refresh, posts the customer on EventBus and
 * closes.
 */
package com.evlenor.activity.SalesSystem.CustomerManagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.Animations.AnimationsUtil;
import com.android.Animations.Techniques;
import com.android.util.AppHelper;
import com.android.util.ListUtil;
import com.android.util.LogUtil;
import com.android.util.OnDialogListener;
import com.android.util.StringUtil;
import com.android.util.TextChanger;
import com.android.util.UIUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.evlenor.activity.frame.BaseActivityForCusTint;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.model.Customers;
import com.ssm.model.Field;
import com.ssm.service.CustomerService;
import com.youfang.activity.R;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户编辑界面
 */
public class CustomerDetailEditActivity extends BaseActivityForCusTint implements OnFocusChangeListener {

	/**
	 * The injected views stay null until ViewUtils.inject runs in onCreate.
	 */
	@ViewInject(R.id.customer_name)				private EditText customerName;				//客户名字
	@ViewInject(R.id.customer_state)			private EditText customerState;				//客户状态
	@ViewInject(R.id.customer_genban)			private EditText customerGenban;			//跟进人
	@ViewInject(R.id.customer_certificatetype)	private EditText customerCertificatetype;	//证件类型
	@ViewInject(R.id.customer_certificatenumber)private EditText customerCertificatenumber;	//证件号码
	@ViewInject(R.id.customer_sex)				private EditText customerSex;				//客户性别
	@ViewInject(R.id.customer_birthday)			private EditText customerBirthday;			//客户生日
	@ViewInject(R.id.customer_type)				private EditText customerType;				//客户类型
	@ViewInject(R.id.customer_workphone)		private EditText customerWorkphone;			//客户工作电话
	@ViewInject(R.id.customer_homephone)		private EditText customerHomephone;			//客户家庭电话
	@ViewInject(R.id.customer_weixinid)			private EditText customerWeixinid;			//客户微信号
	@ViewInject(R.id.customer_email)			private EditText customerEmail;				//客户电子邮件
	@ViewInject(R.id.customer_fax)				private EditText customerFax;				//客户传真
	@ViewInject(R.id.customer_note)				private EditText customerNote;				//客户备注
	@ViewInject(R.id.root)						private LinearLayout root;					//根布局
	
	/**
	 * When visible, it marks the current ID-card number as invalid, and saveData refuses to save.
	 */
	@ViewInject(R.id.idflag)					private TextView idflag;					//身份证判断标识

	@ViewInject(R.id.save_button)								  private Button saveButton;					//保存按钮
	/**
	 * Read from the intent, filled from the form by saveData and posted on EventBus after a
	 * successful save.
	 */
	private Customers customer;															  //客户Bean

	private Context ctx;																  //上下文
	
	/**
	 * fieldList is the list object returned by the customer's getField, so changes to it are
	 * changes to the customer's fields; fieldListSource holds clones taken when the screen opens.
	 */
	private List<Field> fieldList;														  //自定义字段列表
	private List<Field> fieldListSource;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salessystem_cus_customerdetailinfoedit);
		ctx = this;
		ViewUtils.inject(this);
		
		// The intent must carry a "customer" extra whose field list is non-null, because the list
		// is used at once.
		customer = (Customers) getIntent().getSerializableExtra("customer");
		fieldList = customer.getField();
		fieldListSource = new ArrayList<Field>();
		int size = fieldList.size();
		// Each Field is cloned into fieldListSource so saveData can later rebuild fieldList from
		// these copies.
		for (int i = 0; i < size; i++) {
			fieldListSource.add((Field) fieldList.get(i).clone());
		}
		// addView must run before setField and setView, because both find the custom editors by
		// the ids that addView assigns.
		addView(customer);
		setField(customer);
		
		setView(customer);
		// The watcher is attached after setView, so putting the stored number into the field does
		// not start a validation.
		customerCertificatenumber.addTextChangedListener(textWatcher);
	}

	/**
	 * 设置数据
	 * @param customer
	 */
	private void setView(Customers customer) {
		customerName.setText(customer.getCstname());			//设置客户名称
		customerGenban.setText(customer.getSaler());			//设置跟踪人
		customerState.setText(customer.getCstkind());			//设置客户状态
		
		customerCertificatetype.setText(customer.getCard());	//设置证件类型
		customerCertificatenumber.setText(customer.getCardid());//设置证件号码
		
		customerSex.setText(customer.getCstxb());				//设置性别
		customerBirthday.setText(customer.getBirthday());		//设置生日
		
		customerType.setText(customer.getCsttype());			//设置客户种类
		
		customerWorkphone.setText(customer.getCsttel());		//设置客户工作电话
		customerHomephone.setText(customer.getCsttel2());		//设置客户家庭电话
		customerWeixinid.setText(customer.getWeixinNo());		//设置微信号
		
		customerEmail.setText(customer.getEmail());				//设置电子邮件
		customerFax.setText(customer.getCstfax());				//设置传真
		customerNote.setText(customer.getRemark());				//设置备注
		
		isAllowRepeat = true;
		setField(customer);
		// Shows every custom label and editor, and enables each editor unless its field is
		// read-only.
		setFieldVisibleAndEditAble(customer, View.VISIBLE);
		
	}


	@OnClick({R.id.backButton, R.id.customer_certificatetype, R.id.customer_birthday, R.id.customer_state,R.id.customer_sex, R.id.save_button })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:	//标题栏的返回键也是取消按钮
			finish();
			break;
		case R.id.customer_certificatetype://证件类型：身份证，护照，驾驶证
			showCardDialog();
			break;
		case R.id.customer_birthday://生日日期选择
			UIUtil.showDateDialog(ctx, customerBirthday, 0);
			break;
		case R.id.customer_state://客户状态，跟进，失效
			showStateDialog();
			break;
		case R.id.customer_sex://性别
			showSexDialog();
			break;
		case R.id.save_button://保存
			saveData();
			break;
		default:
			break;
		}
	}

	// TextWatcher
		private TextChanger textWatcher = new TextChanger() {
			// Acts only when the type is ID card: at 18 characters with focus it asks the server;
			// when empty it hides the flag; at any other length it shows it. For example, typing
			// 17 digits shows the flag, and the 18th digit starts checkID.
			@Override
			public void afterEditChanged(Editable s) {
				if (customerCertificatetype.getText().toString().equals("身份证")) {
					if (s.toString().length() == 18) {
						if (customerCertificatenumber.hasFocus()) {
							checkID();
						}
					} else if (s.toString().length() == 0) {
						idflag.setVisibility(View.GONE);

					} else {
						idflag.setVisibility(View.VISIBLE);

					}
				}
			}
		};
	
	private boolean isAllowRepeat = true;
	private void saveData() {
		// Re-checks the length before saving: an empty number leaves the flag as it is, under 18
		// characters shows it, and 18 or more hides it without asking the server.
		if (customerCertificatetype.getText().toString().equals("身份证")) {
			String cardid = customerCertificatenumber.getText().toString();
			if (!StringUtil.isNotNullOrEmpty(cardid)) {
			} else if (cardid.length() < 18) {
				idflag.setVisibility(View.VISIBLE);
			} else {
				idflag.setVisibility(View.GONE);
			}
		}
		// Any visible flag, whether set here, by the watcher or by the server check, stops the
		// save.
		if(idflag.getVisibility() == View.VISIBLE){
			AnimationsUtil.with(Techniques.Wobble).duration(700).playOn(idflag);
			UIUtil.showToast(ctx, "身份证不合法，请重新输入");
			return ;
		}
			// Refills the customer's field list with fresh clones, so getField below writes the
			// screen values into copies of the fields as they were loaded.
			fieldList.clear();
			int size = fieldListSource.size();
			for (int i = 0; i < size; i++) {
				fieldList.add((Field) fieldListSource.get(i).clone());
			}
			customer.setField(fieldList);
			// Returns the name of the first required field that is empty, or "" when all pass;
			// fields checked before that one already hold their new values.
			String fName = getField(customer);
			if(StringUtil.isNotNullOrEmpty(fName)){
				UIUtil.showToast(ctx, fName+"不能为空");
				return;
			}
			customer.setCstname(customerName.getText().toString());
			customer.setCstkind(customerState.getText().toString());
			customer.setCard(customerCertificatetype.getText().toString());
			customer.setCardid(customerCertificatenumber.getText().toString());
			customer.setBirthday(customerBirthday.getText().toString());
			customer.setCstxb(customerSex.getText().toString());
			customer.setCsttel(customerWorkphone.getText().toString());
			customer.setCsttel2(customerHomephone.getText().toString());
			customer.setWeixinNo(customerWeixinid.getText().toString());
			customer.setEmail(customerEmail.getText().toString());
			customer.setRemark(customerNote.getText().toString());
			customer.setCstfax(customerFax.getText().toString());
			
			//添加网络查询请求
			Map<String, String> params = new HashMap<String, String>();
			params.put("api", "customer_edit");
			params.put("areaid", customer.getAreaid());
			params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
			try {
				// fitCusValue is applied to a clone, not to customer itself, before the clone is
				// JSON-encoded and URL-encoded as UTF-8.
				Customers cus = (Customers) customer.clone();
				cus.fitCusValue();
				params.put("cstinfo", URLEncoder.encode(JSON.toJSONString(cus), "UTF-8"));
				LogUtil.i(JSON.toJSONString(cus));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			params.put("cstid", customer.getCstid());

			BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {

				@Override
				public void onResponse(String arg0) {
					if (CustomerService.isSuccess(ctx, arg0)) {
						UIUtil.showToast(ctx, "修改成功");
						// Asks customer lists to refresh, passing the cstkind extra this screen
						// was opened with.
						Intent intent = new Intent("YFREFRESCUSLIST");
						intent.putExtra("cstkind", getIntent().getExtras().getString("cstkind"));
						sendBroadcast(intent);
						// Rebuilds the fields from clones once more and fills them from the
						// editors, so the customer posted on EventBus carries the saved values.
						fieldList.clear();
						int size = fieldListSource.size();
						for (int i = 0; i < size; i++) {
							fieldList.add((Field) fieldListSource.get(i).clone());
						}
						customer.setField(fieldList);
						getField(customer);
						EventBus.getDefault().post(customer);
						finish();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					UIUtil.showToast(ctx, "修改失败，请重试");
				}
			});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 显示证件类型对话框
	 */
	private void showCardDialog() {
		// Order matters: onSelect treats index 0 as the ID card.
		List<String> list = new ArrayList<String>();
		list.add("身份证");
		list.add("护照");
		list.add("驾驶证");
		list.add("军官证");
		list.add("台胞证");
		list.add("营业执照");
		list.add("其他");
		UIUtil.showSpinnerWindow(ctx, list, customerCertificatetype, customerCertificatetype, new OnDialogListener() {
			@Override
			public void onSelect(int position) {
				super.onSelect(position);
				// Choosing ID card re-checks any number already typed; any other type clears the
				// invalid flag.
				if(position == 0){
					if (StringUtil.isNotNullOrEmpty(customerCertificatenumber)) {
						checkID();
					}
				}else{
					idflag.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 显示性别选择对话框
	 */
	private void showSexDialog() {
		List<String> list = new ArrayList<String>();
		list.add("男");
		list.add("女");
		UIUtil.showSpinnerWindow(ctx, list, customerSex, customerSex, null );
	}

	/**
	 * 显示客户状态对话框
	 */
	private void showStateDialog() {
		List<String> list = new ArrayList<String>();
		list.add("跟进");
		list.add("失效");
		UIUtil.showSpinnerWindow(ctx, list, customerState, customerState, null);
	}

	/**
	 * 身份证校验
	 */
	private void checkID() {
		// Here the type is compared after trimming, unlike the watcher and saveData, which compare
		// the raw text.
		if (!(customerCertificatetype.getText().toString().trim().equals("身份证") && StringUtil.isNotNullOrEmpty(customerCertificatenumber))) {
			idflag.setVisibility(View.GONE);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("api", "customer_cardid");
		params.put("cardid", customerCertificatenumber.getText().toString());
		params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
		BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				// A non-empty result means the number is valid; its birthday replaces the birthday
				// field.
				String birthday = CustomerService.parseIDCheckString(arg0);
				if (StringUtil.isNotNullOrEmpty(birthday)) {
					customerBirthday.setText(birthday);
					idflag.setVisibility(View.GONE);
				} else {
					idflag.setVisibility(View.VISIBLE);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// On a network error the flag keeps its previous state.
				UIUtil.showToast(ctx, "获取校验信息失败，请重试");
			}
		});

	}
	/**
	 * Pickers open only when a field gains focus, so moving focus into these fields opens them
	 * just as tapping does.
	 */
	@Override
	@OnFocusChange({ R.id.customer_certificatenumber, 2131099881, R.id.customer_state, R.id.customer_birthday, R.id.customer_sex, R.id.customer_certificatetype })
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.customer_certificatetype://证件类型：身份证，护照，驾驶证
			if (customerCertificatetype.hasFocus()) {
				showCardDialog();
			}
			break;
		case R.id.customer_certificatenumber:
			// When focus leaves an ID-card number, a short non-empty number shows the flag and an
			// empty one hides it; 18 or more characters leave the flag as the watcher or server
			// set it.
			if (!customerCertificatenumber.hasFocus() && customerCertificatetype.getText().toString().equals("身份证")) {
				String cardid = customerCertificatenumber.getText().toString();
				if (StringUtil.isNotNullOrEmpty(cardid) && cardid.length() < 18) {
					idflag.setVisibility(View.VISIBLE);
				} else if(cardid.length() == 0){
					idflag.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.customer_birthday://生日
			if (customerBirthday.hasFocus()) {
				UIUtil.showDateDialog(ctx, customerBirthday, 0);
			}
			break;
		case R.id.customer_state://客户状态
			if (customerState.hasFocus()) {
				showStateDialog();
			}
			break;
		case R.id.customer_sex://性别
			if (customerSex.hasFocus()) {
				showSexDialog();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 动态添加view
	 * @param cus 客户Bean
	 */
	private void addView(Customers cus) {
		// Builds one row per custom field with an icon, a label and an editor. Ids come from the
		// numeric suffix n: the label is 100+n, and the editor is 1000+n when the field id starts
		// with "g", otherwise n. For example, "gField3" gives label 103 and editor 1003, and
		// "Field3" gives label 103 and editor 3.
		int size = cus.getField().size();
		for (int i = 0; i < size; i++) {
			Field f = cus.getField().get(i);
			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setMinimumHeight(AppHelper.dip2px(ctx, 40));
			ll.setGravity(android.view.Gravity.CENTER_VERTICAL);
			LayoutParams LP_MM = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ll.setPadding(AppHelper.dip2px(ctx, 10), 0, AppHelper.dip2px(ctx, 10), 0);

			ll.setBackgroundResource(R.drawable.bar);
			LP_MM.setMargins(AppHelper.dip2px(ctx, 10), 0, AppHelper.dip2px(ctx, 10), 0);
			// "gField" is removed before "Field", so "gField12" becomes "12"; a suffix that is not
			// a number throws NumberFormatException.
			int position = Integer.valueOf(cus.getField().get(i).getFieldID().replace("gField", "").replace("Field", "").replace("field", ""));

			ImageView qj = new ImageView(this);
			qj.setBackgroundResource(R.drawable.icon_qj);
			LayoutParams LP_ic = new LayoutParams(AppHelper.dip2px(ctx, 20), AppHelper.dip2px(ctx, 20));
			qj.setLayoutParams(LP_ic);
			ll.addView(qj);

			TextView tv = new TextView(this);
			tv.setId(100 + position);
			tv.setText(f.getFieldName());
			LayoutParams LP_WW = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(LP_WW);
			ll.addView(tv);

			LayoutParams LP_WW2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			EditText ed = new EditText(this);
			if (f.getFieldID().startsWith("g")) {// 高级
				ed.setId(1000 + position);
			} else {
				ed.setId(position);
			}
			ed.setTextSize(16f);
			ed.setBackgroundResource(R.drawable.cus_edittextbg);
			ed.setPadding(AppHelper.dip2px(ctx, 5), 0, 0, 0);
			ed.setGravity(Gravity.CENTER_VERTICAL);
			LP_WW2.setMargins(AppHelper.dip2px(ctx, 5), 0, 0, 0);

			// The flags count only when they equal "True" exactly, and getReadOnly and getRequire
			// must not return null.
			if (f.getReadOnly().equals("True")) {
				ed.setEnabled(false);
			}
			if (f.getRequire().equals("True")) {
				tv.setTextColor(ctx.getResources().getColor(com.android.volley.R.color.red));
				ed.setTextColor(ctx.getResources().getColor(com.android.volley.R.color.red));
			}

			ed.setLayoutParams(LP_WW2);

			// Control types not listed below get an empty editor with default input.
			if (f.getControlType().equals("TextBox")) {
				ed.setSingleLine();
				ed.setText(f.getValue());
			} else if (f.getControlType().equals("MultiLineTextBox")) {
				ed.setMinLines(3);
				ed.setText(f.getValue());
			} else if (f.getControlType().equals("TextBox_Number")) {
				// Number fields show getFieldValue, while the other types show getValue.
				ed.setText(f.getFieldValue() + "");
				ed.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (f.getControlType().equals("TextBox_Date")) {
				// The value is hidden when FieldValue equals this literal configuration. The
				// editor cannot take focus, so only a click opens the date dialog.
				if (!f.getFieldValue().equals("{defaultDate:0, showTime:true }"))
					ed.setText(f.getValue());
				ed.setSingleLine();
				ed.setFocusable(false);
				ed.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UIUtil.showDateDialog(ctx, v, 0);
					}
				});
			} else if (f.getControlType().equals("DropDownList")) {
				ed.setSingleLine();
				try {
					ed.setText(f.getValue());
				} catch (Exception e) {
					ed.setText("");
				}
				ed.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showFieldDialog(v);
					}
				});
				ed.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus)
							showFieldDialog(v);
					}
				});
			}
			ll.addView(ed);
			root.addView(ll);
		}
	}

	/**
	 * 显示自定义下拉对话框
	 * @param v
	 */
	private void showFieldDialog(View v) {
		// Finds the field whose computed editor id matches the clicked view, then splits its
		// FieldValue on ASCII or full-width commas; "A，B,C" gives A, B and C.
		int id = v.getId();
		for (int i = 0; i < customer.getField().size(); i++) {
			int position = Integer.valueOf(customer.getField().get(i).getFieldID().replace("gField", "").replace("Field", "").replace("field", ""));
			if (fieldList.get(i).getFieldID().startsWith("g")) {
				position += 1000;
			}
			if (position == id) {
				String[] s = customer.getField().get(i).getFieldValue().replace("，", ",").split(",");
				List<String> list = ListUtil.arrayToList(s);
				UIUtil.showSpinnerWindow(ctx, list, v, v, null);
				break;
			}
		}
	}

	/**
	 * 设置自定义字段是否可见可编辑
	 * @param cus
	 * @param visible
	 */
	private void setFieldVisibleAndEditAble(Customers cus, int visible) {
		int size = cus.getField().size();
		for (int i = 0; i < size; i++) {
			int position = Integer.valueOf(cus.getField().get(i).getFieldID().replace("gField", "").replace("Field", "").replace("field", ""));
			// Labels are always found at 100+n; only the editor id gets the 1000 offset for "g"
			// fields.
			TextView tv = (TextView) findViewById(position + 100);
			tv.setVisibility(visible);
			if (cus.getField().get(i).getFieldID().startsWith("g")) {
				position += 1000;
			}
			EditText ed = (EditText) findViewById(position);
			ed.setVisibility(visible);
			if (cus.getField().get(i).getReadOnly().equals("True")) {
				findViewById(position).setEnabled(false);
			} else {
				findViewById(position).setEnabled(true);
			}
		}

	}

	/**
	 * 获得自定义字段字段名称
	 * @param cus
	 * @return
	 */
	private String getField(Customers cus) {
		// Reads each custom editor by its computed id. It stops at the first required field that
		// is empty and returns that field's name; each field before it gets its editor text as its
		// value.
		int size = cus.getField().size();
		for (int i = 0; i < size; i++) {
			int position = Integer.valueOf(cus.getField().get(i).getFieldID().replace("gField", "").replace("Field", "").replace("field", ""));
			if (cus.getField().get(i).getFieldID().startsWith("g")) {
				position += 1000;
			}
			String s = ((TextView) findViewById(position)).getText().toString();

			LogUtil.i(cus.getField().get(i).getFieldName() + ":" + position);
			if ("True".equals(cus.getField().get(i).getRequire()) && !StringUtil.isNotNullOrEmpty(s)) {
				return cus.getField().get(i).getFieldName();
			} else {
				cus.getField().get(i).setValue(s);
			}
		}
		return "";
	}

	/**
	 * 设置自定义字段的值
	 * @param cus
	 */
	private void setField(Customers cus) {
		// Writes each stored value into its editor. It counts with the customer's list but indexes
		// fieldList; when called from onCreate and setView they are the same list.
		int size = cus.getField().size();
		for (int i = 0; i < size; i++) {
			int position = Integer.valueOf(fieldList.get(i).getFieldID().replace("gField", "").replace("Field", "").replace("field", ""));
			if (fieldList.get(i).getFieldID().startsWith("g")) {
				position += 1000;
			}
			EditText editText = (EditText) findViewById(position);
			editText.setText(fieldList.get(i).getValue());
		}
	}
 
}
