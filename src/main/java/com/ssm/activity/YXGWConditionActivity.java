/*
 * Shows a search dialog with six fields (title, creater, dept, reviewer, begin and end), filled in
 * from the values given to the constructor. Tapping or focusing the begin or end field opens a
 * date picker through UIUtil and hides the soft keyboard. The confirm button closes the dialog and
 * passes the six trimmed texts to the SureListener set through setSureListener. If no listener is
 * set, confirm only closes the dialog. The cancel button blanks every field and leaves the dialog
 * open, so the user can start again.
 */
package com.ssm.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.util.AppHelper;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.youfang.activity.R;

/**
 * 高级搜索条件对话框
 *
 */
public class YXGWConditionActivity extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
	private Button sure, cancel;
	private EditText title,creater,dept,reviewer,begin,end;
	
    private Context ctx;
    
    /**
     * Starting values from the constructor. onCreate copies only the non-empty ones into the
     * fields, and cancel resets all of them to "".
     */
    private String titleText,createrText,deptText,reviewerText,beginText,endText;
    
    private SureListener sureListener;
    
	public void setSureListener(SureListener sureListener) {
		this.sureListener = sureListener;
	}
	
	/**
	 * The views do not exist until onCreate, so the constructor only stores the texts. The RIGHT
	 * gravity set here is replaced by BOTTOM once onCreate rewrites the window attributes.
	 */
	public YXGWConditionActivity(Context context,String titleText,String createrText,String deptText,String reviewerText,String beginText,String endText) {
		super(context,R.style.MyDialogStyleLeft);
		getWindow().setGravity(Gravity.RIGHT);
		
		this.titleText = titleText;
		this.createrText = createrText;
		this.deptText = deptText;
		this.reviewerText = reviewerText;
		this.beginText = beginText;
		this.endText = endText;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salessystem_yxgw_condition);
        ctx = super.getContext();
        
        // Stretches the window to the full display width and anchors it to the bottom edge, offset
        // 30 pixels from that edge.
        Display disp = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  
        p.y = 30;
        p.width = disp.getWidth();
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
        
        title = (EditText)findViewById(R.id.title);
        creater = (EditText)findViewById(R.id.creater);
        dept = (EditText)findViewById(R.id.dept);
        reviewer = (EditText)findViewById(R.id.reviewer);
        begin = (EditText)findViewById(R.id.begin);
        end = (EditText)findViewById(R.id.end);
        
        sure = (Button)findViewById(R.id.sure);
        sure.setOnClickListener(this);
        cancel = (Button)findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        
        // Begin and end listen for both clicks and focus changes, so the picker opens whether a
        // tap gives the field focus or arrives as a click while it is already focused.
        begin.setOnClickListener(this);
        begin.setOnFocusChangeListener(this);
        end.setOnClickListener(this);
        end.setOnFocusChangeListener(this);
        
		// A null or empty starting value leaves the field with its inflated content.
		if (StringUtil.isNotNullOrEmpty(titleText)) {
			title.setText(titleText);
		}
		if (StringUtil.isNotNullOrEmpty(createrText)) {
			creater.setText(createrText);
		}
		if (StringUtil.isNotNullOrEmpty(reviewerText)) {
			reviewer.setText(reviewerText);
		}
		if (StringUtil.isNotNullOrEmpty(deptText)) {
			dept.setText(deptText);
		}
		if (StringUtil.isNotNullOrEmpty(beginText)) {
			begin.setText(beginText);
		}
		if (StringUtil.isNotNullOrEmpty(endText)) {
			end.setText(endText);
		}
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.sure:
            	// The dialog is dismissed before the callback runs, but the EditTexts still hold
            	// their text, so the values read below are intact.
            	dismiss();
            	if(sureListener != null){
            		// Arguments go in the order title, creater, dept, reviewer, begin, end, and
            		// any of them may be an empty string.
            		sureListener.onClick(
            				title.getText().toString().trim(),
            				creater.getText().toString().trim(),
            				dept.getText().toString().trim(),
            				reviewer.getText().toString().trim(),
            				begin.getText().toString().trim(),
            				end.getText().toString().trim());
            	}
                break;
                
            case R.id.cancel:
            	// Clears the stored values as well as the visible text, so nothing of the earlier
            	// values is kept if the same dialog is reused.
            	titleText = "";
        		createrText = "";
        		reviewerText = "";
        		deptText = "";
        		beginText = "";
        		endText = "";
        		
        		title.setText(titleText);
    			creater.setText(createrText);
    			reviewer.setText(reviewerText);
    			dept.setText(deptText);
    			begin.setText(beginText);
    			end.setText(endText);
                break;
            
            case R.id.begin:
        		// The target field itself is passed to UIUtil.showDateDialog, so begin and end
        		// each get their own picker.
        		UIUtil.showDateDialog(ctx,begin,0);
        		AppHelper.hideBoard(ctx);
        		break;
        	case R.id.end:
        		UIUtil.showDateDialog(ctx,end,0);
        		AppHelper.hideBoard(ctx);
        		break;
                
            default:
                break;
        }
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
    	switch (v.getId()) {
	    	case R.id.begin:
	    		// Tests the field's own focus rather than the hasFocus argument, so losing focus
	    		// never reopens the picker.
	    		if(begin.hasFocus()){
	    			UIUtil.showDateDialog(ctx,begin,0);
	    			AppHelper.hideBoard(ctx);
	    		}
    			break;
	    	case R.id.end:
	    		if(end.hasFocus()){
	    			UIUtil.showDateDialog(ctx,end,0);
	    			AppHelper.hideBoard(ctx);
	    		}
    			break;
		}
	}
	
	/**
	 * Receives the six trimmed field texts in the same order as the constructor parameters, apart
	 * from reviewer, which comes before begin here.
	 */
	public interface SureListener{
		public void onClick(String title,String creater,String dept,String reviewer,String begin,String end);
	}
}
