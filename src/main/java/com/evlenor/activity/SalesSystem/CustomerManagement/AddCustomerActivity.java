/*
 * Screen for entering a new customer for the project (area) passed in the intent: fixed fields
 * come from the layout, and extra fields are fetched from the sales interface and built as rows at
 * runtime. getData loads the field definitions and addView turns each one into an EditText whose
 * view id is derived from the field ID; showFieldDialog and setField later find those views by
 * deriving the same id again. Phone, ID-number and salesperson checks are separate server calls
 * that update the flag views and the stored telProperty and telRecordlist. save reads both state
 * sources, and it is blocked while idflag is visible. On success it broadcasts a list refresh and
 * can go on to QuestioActivity.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.evlenor.activity.frame.BaseActivityForCusTint;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.model.Area;
import com.ssm.model.Customers;
import com.ssm.model.Field;
import com.ssm.model.TelProperty;
import com.ssm.service.CustomerService;
import com.youfang.activity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCustomerActivity extends BaseActivityForCusTint implements OnClickListener,OnFocusChangeListener{

	private Context ctx;
	private ImageButton backButton;
	private Button sureButton,sureandinputbutton;
	private EditText customerName,customerMobilephone,customerMobilephone2,customerWeixinid,customerEmail,
	customerNote,customerBirthday;
	private EditText customerCertificatetype;
	private EditText customerCertificatenumber,cstxb,csttype,customerGenban;
	private LinearLayout root;
	private TextView idflag,telflag,telflag2;
	/**
	 * Project the customer is added to; its id goes with every request and its name is saved as
	 * the customer's proj.
	 */
	private Area area;
	/**
	 * Follow-up records returned by the last phone check; telflag opens them in a RecordDialog.
	 */
	private List telRecordlist;
	/**
	 * Cleared when a phone check or a save reply marks the number as a duplicate, and set again
	 * when it is not.
	 */
	private boolean isAllowRepeat=true;
	private TextView Province,City;
	/**
	 * Result of the last phone check; save copies its province and city, or empty strings if no
	 * check has succeeded.
	 */
	private TelProperty telProperty;
	private Button checkTel1;
	private ImageView chooseId;
	
	/**
	 * fieldListTemp keeps the definitions as parsed, and fieldList is the working list that save
	 * rebuilds from clones of it.
	 */
	private List<Field> fieldList,fieldListTemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salessystem_cus_addcus);
		ctx=this;
		backButton=(ImageButton)findViewById(R.id.backButton);
		sureButton=(Button)findViewById(R.id.surebutton);
		sureandinputbutton=(Button)findViewById(R.id.sureandinputbutton);
		customerName=(EditText)findViewById(R.id.customer_name);
		customerMobilephone=(EditText)findViewById(R.id.customer_mobilephone);
		customerMobilephone2=(EditText)findViewById(R.id.customer_mobilephone2);
		customerGenban=(EditText)findViewById(R.id.saler);
		// The salesperson defaults to the logged-in user's name; tapping or focusing the field
		// asks the server for other choices.
		customerGenban.setText(Organization.getInstance(ctx).getUser().getUserName());
		customerGenban.setOnClickListener(this);
		customerCertificatetype=(EditText)findViewById(R.id.customer_certificatetype);
		customerCertificatenumber=(EditText)findViewById(R.id.customer_certificatenumber);
		customerBirthday=(EditText)findViewById(R.id.customer_birthday);
		customerWeixinid=(EditText)findViewById(R.id.customer_weixinid);
		customerEmail=(EditText)findViewById(R.id.customer_email);
		customerNote=(EditText)findViewById(R.id.customer_note);
		cstxb=(EditText)findViewById(R.id.cstxb);
		csttype=(EditText)findViewById(R.id.csttype);
		
		Province=(TextView)findViewById(R.id.Province);
		City=(TextView)findViewById(R.id.City);
		idflag=(TextView)findViewById(R.id.idflag);
		telflag=(TextView)findViewById(R.id.telflag);
		telflag2=(TextView)findViewById(R.id.telflag2);
		telflag.setOnClickListener(this);
		checkTel1=(Button)findViewById(R.id.checkTel1);
		chooseId=(ImageView)findViewById(R.id.chooseId);
		root=(LinearLayout)findViewById(R.id.root);

		backButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		sureandinputbutton.setOnClickListener(this);
		checkTel1.setOnClickListener(this);
		customerCertificatenumber.setOnFocusChangeListener(this);
		// Typing in the ID number can trigger checkID once it reaches full length.
		customerCertificatenumber.addTextChangedListener(idWatcher);
		cstxb.setOnFocusChangeListener(this);
		csttype.setOnFocusChangeListener(this);
		customerMobilephone.setOnFocusChangeListener(this);
		customerMobilephone.addTextChangedListener(telWatcher);
		customerGenban.setOnFocusChangeListener(this);
		chooseId.setOnClickListener(this);
		customerCertificatetype.setOnFocusChangeListener(this);
		customerCertificatetype.setOnClickListener(this);
		customerBirthday.setOnFocusChangeListener(this);
		customerBirthday.setOnClickListener(this);
		cstxb.setOnClickListener(this);
		csttype.setOnClickListener(this);
		
		// Both lists start empty, so a save before getData's reply sees no dynamic fields.
		fieldList=new ArrayList<Field>();
		fieldListTemp=new ArrayList<Field>();
		
		try{
		// The area extra is needed by getData, checkTel and checkAdmin, which read its id.
		area=(Area)getIntent().getSerializableExtra("area");
		}catch(NullPointerException e){
			UIUtil.showToast(ctx, "传值出错，请重试");
		}
		
		// The dynamic field rows are appended to root only when this request returns.
		getData();

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backButton:
			finish();
			break;
		case R.id.surebutton:
			save(false);
			break;
		case R.id.sureandinputbutton:
			save(true);
			break;
		case R.id.telflag:
			// telRecordlist is only set once a phone check has returned records, so tapping the
			// flag before then does nothing.
			if(telRecordlist!=null){
			showRecord(telRecordlist);
			}
			break;
		case R.id.checkTel1:
			checkTel(true);
			break;
		case R.id.saler:
			//业务员
			checkAdmin();
			break;
		case R.id.cstxb:
			//性别
			showSexDialog();
			break;
		case R.id.csttype:
			//个人，公司
			showTypeDialog();
			break;
		case R.id.customer_certificatetype:
			//证件类型
			showCardDialog();
			break;
		case R.id.chooseId:
			showCardDialog();
			break;
		case R.id.customer_birthday:
			// The same date picker is also opened when the birthday field gains focus in
			// onFocusChange.
			UIUtil.showDateDialog(ctx,customerBirthday,0);
			break;
		}
	}
	
	
	/**
	 * Asks the sales interface for the extra customer fields of this area and company, then builds
	 * one input row per field.
	 */
	private void getData(){
		Map<String,String> params=new HashMap<String, String>();
		params.put("api", "customer_newfield");
		params.put("areaid", area.getAreaid());
		params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
		BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Parsing the same response twice gives two separate lists, so the working copy
				// can be replaced without touching the template.
				fieldList = CustomerService.ParseFieldString(response);
				fieldListTemp = CustomerService.ParseFieldString(response);
				addView(fieldList);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				UIUtil.showToast(ctx, "获取详细信息失败，请重试");
				// Without the field definitions the form cannot be built, so the screen closes.
				finish();
			}
		});
	}
	

	/**
	 * Sends the first mobile number to the server when it is non-blank; the reply is handled by
	 * dealTelCheck with origin "0".
	 */
	private void checkTel(final boolean canshow){
		if(customerMobilephone.getText()!=null&&StringUtil.isNotNullOrEmpty(customerMobilephone.getText().toString())){
			Map<String,String> params=new HashMap<String, String>();
			params.put("api", "customer_csttel");
			params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
			params.put("areaid", area.getAreaid());
			LogUtil.i(area.getAreaid());
			params.put("csttel", customerMobilephone.getText().toString());
			BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dealTelCheck(response,"0");
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					UIUtil.showToast(ctx, "检测电话号码失败，请重试");
				}
			});
		}
	}

	/**
	 * Shows province and city for the number and whether it already has follow-up records. from is
	 * "0" for a manual check and "1" when save's reply reported a duplicate, which forces the
	 * duplicate flag on.
	 */
	private void dealTelCheck(String response,String from){
		List<Object> objectList=CustomerService.parseCustomersRecordString(response);
		if(objectList!=null){
			telProperty=(TelProperty)objectList.get(0);
			Province.setText(telProperty.getMobileProvince());
			City.setText(telProperty.getMobileCity());
			// A reply with three entries holds the TelProperty, a duplicate marker and the record
			// list, in that order; shorter replies carry no records.
			if(objectList.size()==3){
				telRecordlist=(List)objectList.get(2);
				telflag.setVisibility(View.VISIBLE);
				if(from.equals("1")){
					telflag2.setVisibility(View.VISIBLE);
					isAllowRepeat=false;
				}else{
					// For a manual check, the duplicate flag follows the server's marker: "1"
					// shows it, anything else hides it.
					if(objectList.get(1).toString().equals("1")){
						telflag2.setVisibility(View.VISIBLE);
						isAllowRepeat=false;
					}else{
						telflag2.setVisibility(View.GONE);
						isAllowRepeat=true;
					}
				}
			}else{
				UIUtil.showToast(ctx, "该号码还没有跟办记录");
				isAllowRepeat=true;
				telflag.setVisibility(View.GONE);
				telflag2.setVisibility(View.GONE);
			}
		}else{
			isAllowRepeat=true;
			telflag.setVisibility(View.GONE);
			telflag2.setVisibility(View.GONE);
			UIUtil.showToast(ctx, "该号码还没有跟办记录");
		}
	}
	
	
	/**
	 * Runs only when the certificate type is the ID-card option and a number is present. A
	 * non-empty birthday in the reply fills the birthday field and hides idflag; an empty one
	 * shows idflag, which then blocks save.
	 */
	private void checkID(){
		if(customerCertificatetype.getText().toString().trim().equals("身份证")&&StringUtil.isNotNullOrEmpty(customerCertificatenumber)){
			Map<String,String> params=new HashMap<String, String>();
			params.put("api", "customer_cardid");
			params.put("cardid", customerCertificatenumber.getText().toString().trim());
			params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
			BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					String birthday=CustomerService.parseIDCheckString(response);
					if(StringUtil.isNotNullOrEmpty(birthday)){
						customerBirthday.setText(birthday);
						idflag.setVisibility(View.GONE);
					}else{
						idflag.setVisibility(View.VISIBLE);
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					UIUtil.showToast(ctx, "获取校验信息失败，请重试");
				}
			});
		}else{
			idflag.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fetches the salespeople this user may pick for the area and shows them as a spinner on the
	 * salesperson field.
	 */
	private void checkAdmin(){
		Map<String,String> params=new HashMap<String, String>();
		params.put("api", "customer_admin");
		params.put("userid", Organization.getInstance(ctx).getUser().getUserID());
		params.put("areaid", area.getAreaid());
		params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
		BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List<String> list=CustomerService.parseAdminString(response);
				if(list!=null){
					showAdminDialog(list);
				}else{
					// A null list disables the field, so the salesperson stays as it is.
					customerGenban.setEnabled(false);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				UIUtil.showToast(ctx, "获取信息失败，请重试");
			}
		});
	}
	
	
	/**
	 * Active only for the ID-card type. A full 18-character number typed while the field has focus
	 * goes to the server. Any other non-empty length shows idflag, for example 17 characters, or
	 * 18 set without focus. An empty field hides it.
	 */
	private TextChanger idWatcher=new TextChanger(){
		@Override
		public void afterEditChanged(Editable s) {
			if(customerCertificatetype.getText().toString().equals("身份证")){
			if(s.toString().length()==18&&customerCertificatenumber.hasFocus()){
			checkID();	
			}else{
				if(s.toString().length()==0){
				idflag.setVisibility(View.GONE);
				}else{
					idflag.setVisibility(View.VISIBLE);
				}
			}
			}
		}
	};
	
	private TextChanger telWatcher=new TextChanger(){
		@Override
		public void afterEditChanged(Editable s) {
			s.toString().trim().length();
		}
	};
	
	private void showRecord(List list){
		RecordDialog dialog=new RecordDialog(ctx, list);
		dialog.show();
	}
	
	/**
	 * Position 0 of this list is the same ID-card string that checkID, idWatcher and onFocusChange
	 * compare against, so the listener's position test and those text tests must stay in step.
	 */
	private void showCardDialog(){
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
				// Picking the ID card re-checks any number already entered, and any other type
				// clears the ID warning.
				if(position==0){
				if(StringUtil.isNotNullOrEmpty(customerCertificatenumber)){
					checkID();
				}
				}else{
					idflag.setVisibility(View.GONE);
				}
			}
		});
	}
	
	private void showSexDialog() {
		List<String> list = new ArrayList<String>();
		list.add("男");
		list.add("女");
		UIUtil.showSpinnerWindow(ctx, list, cstxb, cstxb,null);
	}
	
	private void showTypeDialog() {
		List<String> list = new ArrayList<String>();
		list.add("个人");
		list.add("公司");
		UIUtil.showSpinnerWindow(ctx, list, csttype, csttype,null);
	}
	
	private void showAdminDialog(List<String> list) {
		UIUtil.showSpinnerWindow(ctx, list, customerGenban, customerGenban,null);
	}
	
	/**
	 * Validates and submits the customer. Name and mobile must be non-blank and idflag hidden.
	 * Then the dynamic fields are read, the customer is filled and sent as URL-encoded JSON.
	 * needOpenQuestionActivity chooses whether QuestioActivity follows a successful add.
	 */
	private void save(final boolean needOpenQuestionActivity) {
		if(!StringUtil.isNotNullOrEmpty(customerName.getText().toString())){
			AnimationsUtil.with(Techniques.Shake).playOn(findViewById(R.id.namelayout));
			UIUtil.showToast(ctx, "客户名称不能为空");
		}else if(!StringUtil.isNotNullOrEmpty(customerMobilephone.getText().toString())){
			AnimationsUtil.with(Techniques.Wobble).playOn(findViewById(R.id.tellayout));
			UIUtil.showToast(ctx, "手机号码不能为空");
		}else{
		// A visible idflag means the last ID check failed or the number has the wrong length, so
		// saving is refused.
		if(idflag.getVisibility()!=View.VISIBLE){
		
			final Customers customer=new Customers();
			
			// The working list is rebuilt from fresh clones of the template, so values written by
			// an earlier failed save don't carry over.
			fieldList.clear();
			for(int i=0,size=fieldListTemp.size();i<size;i++){
				fieldList.add((Field)fieldListTemp.get(i).clone());
			}
			customer.setField(fieldList);
			
			// A non-null map holds the first required dynamic field left empty, and that stops the
			// save.
			Map<String, EditText> map=setField(customer);
			if(map!=null){
				Set<String> set=map.keySet();
				Iterator<String> iterator=set.iterator();
				if(iterator.hasNext()){
				String text=iterator.next();
				UIUtil.showToast(ctx, text+"不能为空");
				AnimationsUtil.with(Techniques.Wobble).playOn(map.get(text));
				}
				return;
			}
			
			customer.setBirthday(StringUtil.getEditTextString(customerBirthday));
			customer.setCard(StringUtil.getEditTextString(customerCertificatetype));
			customer.setCardid(StringUtil.getEditTextString(customerCertificatenumber));
			customer.setCsthandtel(StringUtil.getEditTextString(customerMobilephone));
			customer.setCsthandtel2(StringUtil.getEditTextString(customerMobilephone2));
			// Every customer added here gets the same fixed kind value.
			customer.setCstkind("跟进");
			customer.setCstname(StringUtil.getEditTextString(customerName));
			customer.setCsttype(StringUtil.getEditTextString(csttype));
			customer.setCstxb(StringUtil.getEditTextString(cstxb));
			customer.setEmail(StringUtil.getEditTextString(customerEmail));
			customer.setProj(area.getAreaname());
			customer.setSaler(StringUtil.getEditTextString(customerGenban));
			customer.setWeixinNo(StringUtil.getEditTextString(customerWeixinid));
			customer.setRemark(StringUtil.getEditTextString(customerNote));
			
			if(telProperty!=null){
			customer.setProvince(StringUtil.nullToWhitespace(telProperty.getMobileProvince()));
			customer.setCity(StringUtil.nullToWhitespace(telProperty.getMobileCity()));
			}else{
				customer.setProvince("");
				customer.setCity("");
			}
			
			Map<String,String> params=new HashMap<String, String>();
			params.put("api", "customer_new");
			params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
			try {
				// The request is built from a clone with cloned fields, so fitCusValue changes
				// only the copy; the original customer is what goes to QuestioActivity.
				Customers cus=(Customers)customer.clone();
				cus.setField(new ArrayList<Field>());
				for(Field f:fieldList){ cus.getField().add((Field)f.clone()); }
				cus.fitCusValue();
				// The JSON is URL-encoded as UTF-8 before going into the cstinfo parameter; if the
				// encoding fails, the request is sent without cstinfo.
				params.put("cstinfo", URLEncoder.encode(JSON.toJSONString(cus),"UTF-8"));
				LogUtil.i(JSON.toJSONString(cus));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					String ret=CustomerService.parseAddCusString(ctx,response); 
					// "1" means the customer was added; "2" means the number is a duplicate and is
					// shown through dealTelCheck; other values leave the screen open.
					if(ret.equals("1")){
						UIUtil.showToast(ctx, "添加客户成功");
						
						// Broadcast so a customer list listening for this action can reload.
						Intent intent=new Intent("YFREFRESCUSLIST");
						intent.putExtra("cstkind", "yx");
						sendBroadcast(intent);
						
						if(needOpenQuestionActivity){
						Intent i=new Intent(ctx,QuestioActivity.class);
						customer.setIscj("0");
						try {
							JSONObject object=new JSONObject(response);
							// The new customer's id is taken from the reply's cstid, so the next
							// screen can refer to the saved record.
							customer.setCstid(object.optString("cstid"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						i.putExtra("customer", customer);
						startActivity(i);
						}
						
						finish();
					}else if(ret.equals("2")){
						dealTelCheck(response,"1");
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					UIUtil.showToast(ctx, "添加客户失败，请重试");
				}
			});
		}else{
			AnimationsUtil.with(Techniques.Wobble).playOn(idflag);
			UIUtil.showToast(ctx, "身份证不合法，请重新输入");
		}
		}
	}
	/**
	 * Focus changes open the same pickers as taps for the fixed fields; the ID number is checked
	 * for length when it loses focus.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch(v.getId()){
		case R.id.saler:
			// The listener fires on both gaining and losing focus; acting only when focused avoids
			// opening a picker as the user leaves the field.
			if(customerGenban.hasFocus()){
				checkAdmin();
			}
			break;
		case R.id.cstxb:
			if(cstxb.hasFocus()){
				showSexDialog();
			}
			break;
		case R.id.csttype:
			if(csttype.hasFocus()){
				showTypeDialog();
			}
		case R.id.customer_certificatetype:
			if(customerCertificatetype.hasFocus()){
				showCardDialog();
			}
			break;
		case R.id.customer_certificatenumber:
			// Only on leaving the number field, and only for the ID-card type. For example, 12
			// characters shows idflag, 0 hides it, and 18 or more leaves it as idWatcher set it.
			if(!customerCertificatenumber.hasFocus()){
			if(customerCertificatetype.getText().toString().equals("身份证")){
				String number=customerCertificatenumber.getText().toString();
				if(StringUtil.isNotNullOrEmpty(number)&&number.length()<18){
					idflag.setVisibility(View.VISIBLE);
				}else if(number.length()==0){
					idflag.setVisibility(View.GONE);
				}
			}
			} 
			break;
		case R.id.customer_birthday:
			if(customerBirthday.hasFocus()){
			UIUtil.showDateDialog(ctx, customerBirthday, 0);
			}
			break;
		}
	}
	
	/**
	 * Builds one horizontal row per field definition, with an icon, the field name as title and an
	 * EditText styled by the field's control type, and appends the rows to root in list order.
	 */
	private void addView(List<Field> fieldList){
		int size=fieldList.size();
		for(int i=0;i<size;i++){
			final Field field=fieldList.get(i);
			LinearLayout linearLayout=new LinearLayout(this);
			linearLayout.setMinimumHeight(AppHelper.dip2px(ctx, 40));
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams LP_MM=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayout.setPadding(AppHelper.dip2px(ctx, 10), 0, AppHelper.dip2px(ctx, 10), 0);
			linearLayout.setBackgroundResource(R.drawable.bar);
			LP_MM.setMargins(AppHelper.dip2px(ctx, 10), 0, AppHelper.dip2px(ctx, 10), 0);
			linearLayout.setLayoutParams(LP_MM);
			
			ImageView icon=new ImageView(this);
			icon.setBackgroundResource(R.drawable.icon_qj);
			LinearLayout.LayoutParams LP_ic=new LinearLayout.LayoutParams(AppHelper.dip2px(ctx, 20), AppHelper.dip2px(ctx, 20));
			icon.setLayoutParams(LP_ic);
			
			linearLayout.addView(icon);
			
			TextView title=new TextView(this);
			title.setText(field.getFieldName());
			LinearLayout.LayoutParams LP_WW=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			title.setLayoutParams(LP_WW);
			linearLayout.addView(title);
			
			LinearLayout.LayoutParams LP_WW2=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			EditText edittext=new EditText(this);
			// The view id comes from the digits of the field ID. "Field7" and "field7" both give
			// 7, while "gField12" gives 12 and, because it starts with "g", becomes 1012. Any
			// field ID not fitting this pattern makes Integer.valueOf throw.
			int fieldViewId=Integer.valueOf(fieldList.get(i).getFieldID().replace("gField", "").replace("Field", "").replace("field", ""));
			if(field.getFieldID().startsWith("g")){
				edittext.setId(fieldViewId+1000);
			}else{
				edittext.setId(fieldViewId);
			}
			
			edittext.setTextSize(16);
			edittext.setBackgroundResource(R.drawable.cus_edittextbg);
			edittext.setPadding(AppHelper.dip2px(ctx, 5), 0, 0, 0);
			edittext.setGravity(Gravity.CENTER_VERTICAL);
			LP_WW2.setMargins(AppHelper.dip2px(ctx, 5), 0, 0, 0);
			// ReadOnly and Require are compared with the exact string "True"; any other value
			// counts as false.
			if(field.getReadOnly().equals("True")){
				edittext.setEnabled(false);
			}
			// Required fields are shown in red; setField is what enforces them on save.
			if(field.getRequire().equals("True")){
				title.setTextColor(ctx.getResources().getColor(com.android.volley.R.color.red));
				edittext.setTextColor(ctx.getResources().getColor(com.android.volley.R.color.red));
			}
			edittext.setLayoutParams(LP_WW2);
			if(field.getControlType().equals("TextBox")){
				edittext.setSingleLine();
				edittext.setText(field.getFieldValue()+"");
			}else if(field.getControlType().equals("MultiLineTextBox")){
				edittext.setText(field.getFieldValue()+"");
			}else if(field.getControlType().equals("TextBox_Number")){
				edittext.setText(field.getFieldValue()+"");
				edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
			}else if(field.getControlType().equals("TextBox_Date")){
				// One specific placeholder value is not shown as text, so the date field starts
				// empty.
				if(!field.getFieldValue().equals("{defaultDate:0, showTime:true }")){
				edittext.setText(field.getFieldValue()+"");
				}
				edittext.setSingleLine();
				// With focus disabled the keyboard never opens, and a tap opens the date picker
				// instead.
				edittext.setFocusable(false);
				edittext.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								UIUtil.showDateDialog(ctx, v, 0);
							}
						});
			}else if(field.getControlType().equals("DropDownList")){
				edittext.setSingleLine();
				edittext.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showFieldDialog(v);
					}
				});
				edittext.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							showFieldDialog(v);
						}
					}
				});
			}
			linearLayout.addView(edittext);
			
			root.addView(linearLayout);
		}
	}
	/**
	 * Finds the field whose derived view id matches the tapped view and offers its value, split on
	 * commas, as spinner choices. If no field matches, nothing is shown.
	 */
	private void showFieldDialog(View v) {
		int viewid=v.getId();
		LogUtil.i("来到show");
		LogUtil.i(viewid);
		for(int i=0,s=fieldList.size();i<s;i++){
			int fieldViewId=Integer.valueOf(fieldList.get(i).getFieldID().replace("gField", "").replace("Field", "").replace("field", ""));
			LogUtil.i(fieldViewId);
			LogUtil.i(fieldList.get(i).getFieldName()+"-"+fieldList.get(i).getFieldValue());
			if(fieldList.get(i).getFieldID().startsWith("g")){
				fieldViewId+=1000;
			}
			if(fieldViewId==viewid){
				LogUtil.i(fieldList.get(i).getFieldValue());
				// Full-width commas are turned into ASCII commas first, so "A，B,C" gives the three
				// options A, B and C.
				String[] value=fieldList.get(i).getFieldValue().replace("，", ",").split(",");
				List<String> list=ListUtil.arrayToList(value);
				UIUtil.showSpinnerWindow(ctx, list, v, v, null);
				return;
			}
		}
	}
	
	/**
	 * Reads each dynamic EditText by the same derived id as addView and writes its text into the
	 * matching field of cus. On the first empty required field it returns a map with that field's
	 * name and view; null means all required fields were filled.
	 */
	private Map<String, EditText> setField(Customers cus){
		int size=fieldList.size();
		Map<String, EditText> map=new HashMap<String, EditText>();
		for(int i=0;i<size;i++){
			int fieldViewId=Integer.valueOf(fieldList.get(i).getFieldID().replace("gField", "").replace("Field", "").replace("field", ""));
			LogUtil.i(i);
			if(cus.getField().get(i)==null){
				LogUtil.i("为空");
			}
			// cus holds fieldList itself, so index i points to the same field in both lists.
			if(cus.getField().get(i).getFieldID().startsWith("g")){
				fieldViewId+=1000;
			}
			EditText editText=((EditText)findViewById(fieldViewId));
			String text=editText.getText().toString();
			if(fieldList.get(i).getRequire().equals("True")){
				if(!StringUtil.isNotNullOrEmpty(text)){
					map.put(fieldList.get(i).getFieldName(),((EditText)findViewById(fieldViewId)));
					// Returning early leaves the values of later fields unwritten, but save then
					// stops anyway.
					return map;
				}
			}
			cus.getField().get(i).setValue(text);
			}
		// Null tells save that every required field has text.
		return null;
	}

}
