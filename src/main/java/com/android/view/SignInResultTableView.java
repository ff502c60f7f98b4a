/*
 * A linear layout that inflates the sign-in result layout and fills its five text fields. They
 * show either a success message with the number, customer, user and project names, or a failure
 * message with the detail fields empty.
 */
package com.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youfang.activity.R;

public class SignInResultTableView extends LinearLayout {

	private Context mContext = null;
	private TextView tvResult = null;
	private TextView tvNumber = null;
	private TextView tvCustomer = null;
	private TextView tvUserName = null;
	private TextView tvProjectName = null;
	
	public SignInResultTableView(Context context,AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater mInflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_signinresult,this);

		mContext = context;

		tvResult = (TextView) findViewById(R.id.signresult_tv_result);
		tvNumber = (TextView) findViewById(R.id.signresult_tv_num);
		tvCustomer = (TextView) findViewById(R.id.signresult_tv_customer);
		tvUserName = (TextView) findViewById(R.id.signresult_tv_username);
		tvProjectName = (TextView) findViewById(R.id.signresult_tv_projectname);
	}
	
	/**
	 * projectCode is accepted but never displayed; only the other four values and the success
	 * string are set.
	 */
	public void setSuccessfulResult(String number,String customer,String userName,String projectName,String projectCode){
		tvResult.setText(mContext.getString(R.string.signresult_success));
		tvNumber.setText(number);
		tvCustomer.setText(customer);
		tvUserName.setText(userName);
		tvProjectName.setText(projectName);
	}
	
	/**
	 * Empties every field, then shows the stock failure string.
	 */
	public void setFailedResult(){
		clearResult();
		tvResult.setText(mContext.getString(R.string.signresult_failed));
	}
	
	/**
	 * Same as the no-argument version except the caller's text replaces the stock failure string;
	 * the detail fields are still emptied.
	 */
	public void setFailedResult(String text){
		tvResult.setText(text);
		tvNumber.setText("");
		tvCustomer.setText("");
		tvUserName.setText("");
		tvProjectName.setText("");
	}
	
	/**
	 * Sets all five fields to empty strings, including the result line.
	 */
	public void clearResult(){
		tvResult.setText("");
		tvNumber.setText("");
		tvCustomer.setText("");
		tvUserName.setText("");
		tvProjectName.setText("");
	}
}
