/*
 * Calculates monthly personal income tax from gross income, a pre-tax deduction and a tax-free
 * start point. It shows the tax, the income after tax, and the income after both tax and
 * deduction. setView looks up the views and builds the share popup. setListener wires the reset,
 * count and share buttons, and attaches one shared watcher to all three inputs so that any edit
 * recomputes. count normalizes the fields, checks the deduction against income and applies a
 * bracket table, while onResp turns a WeChat result code into a toast.
 */
package com.evlenor.activity.tool;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.util.TextChanger;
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

import java.text.DecimalFormat;

/** 
 * @use  Activity：个人所得税计算器
 */
public class PersontaxCountActivity extends BaseFragment{
	private Context ctx;
	private View v;
	private EditText  totalEditText;
	private EditText  take5EditText;
	private EditText  baseMoneyEditText;
	private TextView  taxMoneyTextView;
	private TextView  afterTakeTextView;
	private TextView  afterTake5TextView;
	private Button    resetButton;
	private Button    countButton; 
	private Button    personCountShareButton;
	private IWXAPI api;
	private PopuJar mPopu;
	private final static int ID_SENDFRIEND = 1;
	private final static int ID_SENDFRIENDCIRCLE = 2;
	private final static int ID_SENDEMAIL = 3;
	
	
	@Override
	public void init() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		v =inflater.inflate(R.layout.activity_persontaxcount, container, false);
		ctx= getActivity();
		api=WXAPIFactory.createWXAPI(ctx, Constant.weiChatAPPId, false);
		api.registerApp(Constant.weiChatAPPId);
		MainFrame.currentFragmentName=this.getClass().getName();
		setView();
		setListener();
		return v;
	}
	private void setView() {
		totalEditText=(EditText)v.findViewById(R.id.total);
		take5EditText=(EditText)v.findViewById(R.id.take5);
		baseMoneyEditText=(EditText)v.findViewById(R.id.basemoney);
		taxMoneyTextView=(TextView)v.findViewById(R.id.taxmoney);
		afterTakeTextView=(TextView)v.findViewById(R.id.afatertake);
		afterTake5TextView=(TextView)v.findViewById(R.id.afatertake5);
		resetButton=(Button)v.findViewById(R.id.resetbutton);
		countButton=(Button)v.findViewById(R.id.countbutton);
		
		PopuItem friendItem =new PopuItem(ID_SENDFRIEND, ctx.getString(R.string.kx_sendfriend), null);
		PopuItem friendCircleItem =new PopuItem(ID_SENDFRIENDCIRCLE, ctx.getString(R.string.kx_sendfriendcricle), null);
		PopuItem emailItem =new PopuItem(ID_SENDEMAIL, ctx.getString(R.string.kx_sendemail), null);
		mPopu = new PopuJar(ctx,LinearLayout.VERTICAL);
		mPopu.addPopuItem(friendItem);
		mPopu.addPopuItem(friendCircleItem);
		mPopu.addPopuItem(emailItem);
		mPopu.setOnPopuItemClickListener(new PopuJar.OnPopuItemClickListener() {
			
			@Override
			public void onItemClick(PopuJar source, int pos, int actionId) {
				mPopu.getPopuItem(pos);
				if(actionId==ID_SENDFRIEND){
					WeiXinService.shareToWX(getActivity(),api,false);
				}else if(actionId == ID_SENDFRIENDCIRCLE){
					if(WeiXinService.checkWXVersion(ctx, api)){
						WeiXinService.shareToWX(getActivity(),api,true);
					}
				}else if(actionId == ID_SENDEMAIL){
					FileUtils.sendFileWithEmail(ctx, getActivity(), null, ctx.getString(R.string.emailTitle_shot), "正文",true);
				}
			}
		});
		personCountShareButton =(Button)v.findViewById(R.id.personCountShareButton);
	}


	private void setListener() {
		resetButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Reset restores the defaults, a deduction of 0 and a start point of 3500, and
				// empties income. Because count shows nothing without an income, the result fields
				// keep their last text.
				totalEditText.setText("");
				take5EditText.setText("0");
				baseMoneyEditText.setText("3500");;
			}
			
		});
		countButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Hides the keyboard and then repeats the calculation the watcher has already run.
				InputMethodManager m = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(countButton.getWindowToken(), 0); // 强制隐藏键盘/隐藏输入法
				count();
			}
			
		});
		personCountShareButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mPopu.show(v);
			}
			
		});
		totalEditText.addTextChangedListener(tc);
		take5EditText.addTextChangedListener(tc);
		baseMoneyEditText.addTextChangedListener(tc);
	}
	/**
	 * One watcher instance serves all three inputs, so an edit to any of them runs count on all
	 * current values.
	 */
	private TextChanger tc=new TextChanger(){
		@Override
		public void afterEditChanged(Editable s) {
			count();
		}
	};
	private void count() {
		try {
			String totalString = totalEditText.getText().toString();
			String beforeTake5String = take5EditText.getText().toString();
			String baseMoneyString = baseMoneyEditText.getText().toString();
			// One leading zero is stripped from the deduction and the start point unless the field
			// is just "0", so "05" becomes 5. An empty field here counts as 0.
			if (beforeTake5String.startsWith("0") && !beforeTake5String.equals("0")) {
				beforeTake5String = beforeTake5String.substring(1);
			}
			if (beforeTake5String.equals("")) {
				beforeTake5String = "0";
			}
			if (baseMoneyString.startsWith("0") && !baseMoneyString.equals("0")) {
				baseMoneyString = baseMoneyString.substring(1);
			} 
			if (baseMoneyString.equals("")) {
				baseMoneyString = "0";
			}
			// Income loses a leading zero even when it is just "0", which leaves it empty, so an
			// income of 0 produces no output. "0.5" becomes ".5", which still parses.
			if (totalString.startsWith("0")) {
				totalString = totalString.substring(1);
			}
			if(!totalString.equals("")){
			float total  = Float.parseFloat(totalString);
			float beforeTake5  = Float.parseFloat(beforeTake5String);
			float baseMoney = Float.parseFloat(baseMoneyString);
	
			// A deduction larger than income only shows a warning and leaves the result fields
			// unchanged.
			if (beforeTake5 > total) {
				Toast.makeText(ctx, "税前扣除的N险一金不能大于收入总额!", Toast.LENGTH_SHORT).show();
			} else {
				float tax = 0;
				float afterTake = 0;
				float afterTake5 = 0;
				// Tax applies only when income after deductions exceeds the start point baseMoney.
				// The taxable part is what lies above it.
				if (total - beforeTake5 > baseMoney) {
					tax = total - beforeTake5 - baseMoney;
					// Each bracket multiplies the whole taxable amount by its rate and subtracts a
					// fixed amount, which matches taxing each slice at its own rate. For example,
					// income 10000, deduction 1000 and start point 3500 give a taxable amount of
					// 5500. That is above 4500, so tax is 5500 × 0.2 − 555 = 545.
					if (tax > 80000) {
						tax = (float) (tax * 0.45 - 13505);
					} else if (tax > 55000) {
						tax = (float) (tax * 0.35 - 5505);
					} else if (tax > 35000) {
						tax = (float) ((tax * 0.3 - 2755));
					} else if (tax > 9000) {
						tax = (float) (tax * 0.25 - 1005);
					} else if (tax > 4500) {
						tax = (float) (tax * 0.2 - 555);
					} else if (tax > 1500) {
						tax = (float) (tax * 0.1 - 105);
					} else {
						tax = (float) (tax * 0.03);
					}
					// afterTake subtracts only the tax, while afterTake5 also subtracts the
					// deduction. In the example these are 9455 and 8455.
					afterTake = total - tax;
					afterTake5 = total - tax - beforeTake5;
				}else{
					afterTake = total ;
					afterTake5 = total - beforeTake5;
				}
				// Results show at most two decimals and drop trailing zeros, so 545 shows as 545,
				// not 545.00.
				DecimalFormat df   = new   java.text.DecimalFormat("#.##");
				taxMoneyTextView.setText(df.format(tax));
				afterTakeTextView.setText(df.format(afterTake));
				afterTake5TextView.setText(df.format(afterTake5));
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void onReq(BaseReq req) {
		
		switch (req.getType()) {
					}
	}

	/**
	 * Maps the WeChat result code to a toast. Success, cancel and denial each have their own
	 * string, and every other code shows the unknown text.
	 */
	public void onResp(BaseResp resp) {
		int result = 0;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK: //用户同意
			  result = R.string.errcode_success;	
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL: //用户取消
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED: //用户拒绝
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		
		Toast.makeText(ctx, result, Toast.LENGTH_LONG).show();
	
	}

}
