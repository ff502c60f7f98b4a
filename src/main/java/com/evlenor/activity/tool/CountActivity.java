/*
 * Computes monthly loan repayments for an entered amount under a chosen rate plan and shows them
 * as a table of terms from 5 to 30 years, with a popup for sharing through WeChat or email.
 * onCreateView injects the views, sets up the WeChat API, then calls setView and setListener.
 * setView shows cached rate plans and then requests fresh ones. setListener recomputes the table
 * on every edit of the amount. The plan list and the selected index are shared state: getRate and
 * setWay update them, the plan picker changes index, and count reads both to build rows through
 * getData and getRepayMoney.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.util.OnDialogListener;
import com.android.util.SharedPreferenceUtils;
import com.android.util.StringUtil;
import com.android.util.TextChanger;
import com.android.util.UIUtil;
import com.android.view.PopuItem;
import com.android.view.PopuJar;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.evlenor.activity.frame.BaseFragment;
import com.evlenor.activity.frame.MainFrame;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ssm.common.Constant;
import com.ssm.common.FileUtils;
import com.ssm.common.Url;
import com.ssm.model.Rate;
import com.ssm.service.RateService;
import com.ssm.service.WeiXinService;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * @use  Activity：计算fragment
 * @function 计算贷款
 */
public class CountActivity extends BaseFragment{
	private String TAG="MainActivity";	
	private Context ctx;
	private View v;
	
	@ViewInject(R.id.repaylistView)
	private ListView listView;	
	@ViewInject(R.id.moneyEditText)
	private EditText moneyEditText;
	@ViewInject(R.id.countButton)
	private Button countButton;
	@ViewInject(R.id.currentway)
	private TextView currentWay;
    @ViewInject(R.id.selectbutton)
    private Button selectButton;
    @ViewInject(R.id.shareButton)
    private Button shareButton;
	/**
	 * Rate plans in server order. Filled from the cache in setView and replaced by getRate only
	 * when a fetch yields at least one plan. Picker positions and index both point into this list.
	 */
	private List<Rate> list;
	private String money;
	private IWXAPI api;
	private PopuJar mPopu;
	private final static int ID_SENDFRIEND = 1;
    private final static int ID_SENDFRIENDCIRCLE = 2;
    private final static int ID_SENDEMAIL = 3;
	private long mExitTime=0;
	/**
	 * Position in list of the plan used for the table. setWay sets it to the default plan, the
	 * picker sets it to the chosen plan, and the amount watcher reads it.
	 */
	private int index=0;
	
	
	@Override
	public void init() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		v =inflater.inflate(R.layout.activity_tool_count, container, false);
		ctx= getActivity();
		
		// Injection has to run before setView and setListener, which both use the injected views.
		ViewUtils.inject(this, v); //注意：这里是要用v   
		api=WXAPIFactory.createWXAPI(ctx, Constant.weiChatAPPId, false);
		api.registerApp(Constant.weiChatAPPId);
		list=new ArrayList<Rate>();
		
		MainFrame.currentFragmentName=this.getClass().getName();
		setView();
		this.setListener();
		return v;
	}
	private void setView() {
		
		// Cached plans fill the list before any network reply, so the label and picker can work
		// without one. If the cache parses to no plans, setWay changes nothing.
		list.addAll(RateService.parseRateString(SharedPreferenceUtils.getPrefString(ctx,"rate", "rate", "")));
		setWay();
		// The request is asynchronous, so the plans may be replaced after the view is already
		// shown.
		getRate();  
		
		PopuItem friendItem =new PopuItem(ID_SENDFRIEND, ctx.getString(R.string.kx_sendfriend), null);
		PopuItem friendCircleItem =new PopuItem(ID_SENDFRIENDCIRCLE, ctx.getString(R.string.kx_sendfriendcricle), null);
		PopuItem emailItem =new PopuItem(ID_SENDEMAIL, ctx.getString(R.string.kx_sendemail), null);
		mPopu = new PopuJar(ctx,LinearLayout.VERTICAL);
		mPopu.addPopuItem(friendItem);
		mPopu.addPopuItem(friendCircleItem);
		mPopu.addPopuItem(emailItem);
		// Items are matched by action id, not by position. The friend-circle share runs only after
		// the WeChat version check passes.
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
	}
	private void getRate() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("api", "bankrate");
		BGYVolley.startRequest(ctx, false, Url.saleInterface, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A reply that parses to no plans falls back to the cached string, so a bad reply
				// does not clear the list.
				List<Rate> temp =RateService.parseRateString(response);
				if(temp.size()==0){
					response = SharedPreferenceUtils.getPrefString(ctx,"rate", "rate", "");
					temp =RateService.parseRateString(response);
				}
				if(temp.size()!=0){
					list.clear();
					list.addAll(temp);
					// The saved string is whichever one produced the plans, so the cache is
					// overwritten only by text that parsed to at least one plan.
					SharedPreferenceUtils.setPrefString(ctx, "rate", "rate", response);
					setWay();
				}
			}
		}, new Response.ErrorListener() {
			// A failed request keeps whatever plans were loaded from the cache.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}
	/**
	 * Picks the first plan whose is_default is exactly "true", shows its name and makes it the
	 * current index. For example, with flags false, true, false the label shows plan 1's name and
	 * index becomes 1.
	 */
	private void setWay() {
		if(list.size()>0){
		int size=list.size();
		for(int i=0;i<size;i++){
			if(list.get(i).getIs_default().equals("true")){
				 currentWay.setText(list.get(i).getRateplanname());
				 index=i;
				 break;
			}
		}
		// With no plan marked as default, plan 0's name is shown only if the label is still empty.
		// In that case index keeps its previous value, which starts at 0.
		if (!StringUtil.isNotNullOrEmpty(currentWay.getText().toString())) {
			currentWay.setText(list.get(0).getRateplanname());
		}
		}
	}

	/**
	 * Share opens the popup, and both the select button and the label open the plan picker. The
	 * count button only hides the keyboard, because the table is already rebuilt on each edit of
	 * the amount.
	 */
	@OnClick({R.id.shareButton,R.id.selectbutton,R.id.currentway,R.id.countButton})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.shareButton:
			mPopu.show(view);
			break;
		case R.id.selectbutton:
		case R.id.currentway:
			showWayDialog(view);
			break;
		case R.id.countButton:
			InputMethodManager m = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(countButton.getWindowToken(), 0); // 强制隐藏键盘/隐藏输入法
			break;
		default:
			break;
		}
	}
	

	/**
	 * Names are added in list order, so the picked position is also the index into list. Choosing
	 * a plan stores it as index and rebuilds the table at once with the current amount. Nothing
	 * opens while no plans are loaded.
	 */
	private void showWayDialog(View v){
		if(list.size()>0){
			List<String> stringList=new ArrayList<String>();
			for(Rate rate:list){
				stringList.add(rate.getRateplanname());
			}
			UIUtil.showSpinnerWindow(ctx, stringList, v, currentWay,400, new OnDialogListener(){
				@Override
				public void onSelect(int position) {
					super.onSelect(position);
					index=position;
					
					count(position);
					InputMethodManager m = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
					m.hideSoftInputFromWindow(countButton.getWindowToken(), 0); // 强制隐藏键盘/隐藏输入法
				}
			});
		}
	}

	/**
	 * Every change to the amount rebuilds the table with the plan at index, which gives live
	 * results while typing.
	 */
	private void setListener() {
		moneyEditText.addTextChangedListener(new TextChanger(){
			@Override
			public void afterEditChanged(Editable s) {
				count(index);
			}
		});
	}

	/**
	 * Rebuilds the repayment table for the plan at position from the trimmed amount. The adapter
	 * maps each row's year and repayMoney keys onto the row layout's two text views.
	 */
	private void count(int position) {
		money = moneyEditText.getText().toString().trim();
		// Empty input shows a prompt and leaves the previous table in place. An amount that is not
		// a number yet, such as a lone ".", or one typed before any plan is known, also leaves it.
		if(money.equals("")||money==null){
			Toast.makeText(ctx, "请输入贷款金额!", Toast.LENGTH_SHORT).show();	
		}else if(list.size()>0){
			// A NumberFormatException from the amount, or from a plan's rate strings inside
			// getRepayMoney, is dropped and the old table stays.
			try{
			SimpleAdapter adapter = new SimpleAdapter(ctx, getData(Float.valueOf(money),position), R.layout.count_list_item,
					new String[] { "year", "repayMoney" }, new int[] { R.id.year, R.id.repayMoney });
			listView.setAdapter(adapter);
			}catch(NumberFormatException e){
			}
		}
	}
	/**
	 * Builds one row per plan, with the plan name under year and an empty repayMoney.
	 */
	private List<Map<String, Object>> getRateData() { 
		List<Map<String, Object>> listTemp=new ArrayList<Map<String,Object>>();
		int size=list.size();
		for(int i=0;i<size;i++){
			Map<String, Object> map = new HashMap<String, Object>();   
			map.put("year", list.get(i).getRateplanname());
			map.put("repayMoney", "");
			listTemp.add(map);
		}
		return listTemp;
	}
	/**
	 * Returns six rows, for 5, 10, 15, 20, 25 and 30 years, keyed to match the adapter in count.
	 * The local list shadows the field here, but getRepayMoney still reads rates from the field.
	 */
	private List<Map<String, Object>> getData(float money,int position) { 
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = new HashMap<String, Object>();   
			map.put("year", "5");
			map.put("repayMoney", getRepayMoney(position,money,5));
			list.add(map);
			
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("year", "10");
			map1.put("repayMoney", getRepayMoney(position,money,10));
			list.add(map1);
			
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("year", "15");
			map2.put("repayMoney",  getRepayMoney(position,money,15));
			list.add(map2);
		
			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("year", "20");
			map3.put("repayMoney", getRepayMoney(position,money,20));
			list.add(map3);
		
			Map<String, Object> map4 = new HashMap<String, Object>();
			map4.put("year", "25");
			map4.put("repayMoney",  getRepayMoney(position,money,25));
			list.add(map4);
		
			Map<String, Object> map5 = new HashMap<String, Object>();
			map5.put("year", "30");
			map5.put("repayMoney",  getRepayMoney(position,money,30));
			list.add(map5);
		return list;
	}
	

	public void onReq(BaseReq req) {
		switch (req.getType()) {
					}
	}

	/**
	 * Maps the WeChat result code to a message. Success, cancel and denial each have their own
	 * string, and any other code shows the unknown text.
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
	/**
	 * Monthly payment by the equal-instalment formula P·r·(1+r)^n / ((1+r)^n − 1), where r is the
	 * plan's yearly rate divided by 12 and n is the number of months. The 5-year term uses
	 * ratefourfive and every other term uses ratefiveup. The result is cut to a whole number, not
	 * rounded.
	 */
	public int getRepayMoney(int position,float money,int year){
		float ratefourfive =Float.parseFloat(list.get(position).getRatefourfive())/12;
		float ratefiveup =Float.parseFloat(list.get(position).getRatefiveup())/12;
		float repayMoney=0;
		// For example, if ratefiveup is 0.049, then 100000 over 10 years gives r ≈ 0.0040833, n =
		// 120 and (1+r)^120 ≈ 1.6307. That makes the payment about 1055.77, shown as 1055.
		if(year==5){
			 repayMoney = (float) (money*ratefourfive*Math.pow((1+ratefourfive), year*12)/(Math.pow((1+ratefourfive), year*12)-1));
		}else{
			 repayMoney = (float) (money*ratefiveup*Math.pow((1+ratefiveup), year*12)/(Math.pow((1+ratefiveup), year*12)-1));
		}
		// A yearly rate of 0 turns the formula into 0/0. That is NaN as a double, which becomes 0
		// after the int cast.
		return (int) repayMoney;
	}
}
