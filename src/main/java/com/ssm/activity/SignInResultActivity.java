/*
 * Shows the result of a check-in read from the intent's "signin_result" extra. With a record, the
 * table gets its queue number, customer, salesperson and two more fields; without one, it shows
 * the failed state. Back closes the screen; rescan opens the camera and closes this screen.
 */
package com.ssm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.android.view.SignInResultTableView;
import com.evlenor.activity.frame.BaseActivityForMainTint;
import com.ssm.model.SignIn;
import com.youfang.activity.R;

/**
 * 扫描结果的返回的类
 */
public class SignInResultActivity extends BaseActivityForMainTint {
    private SignInResultActivity mContext = null;

    private ImageButton btnBack = null;
    private Button btnRescan = null;
    private SignInResultTableView tbResult = null;

    public void onInit() {
        this.mContext = this;

        this.tbResult = (SignInResultTableView) this
                .findViewById(R.id.signresult_rtable);
        Intent srcIntent = this.getIntent();

        // A missing extra or one of another type ends in the failed state below; a wrong type
        // makes this cast throw instead.
        SignIn sign = (SignIn) srcIntent.getSerializableExtra("signin_result");



        // 返回按钮
        this.btnBack = (ImageButton) this.findViewById(R.id.backButton);
        this.btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 重新扫描
        this.btnRescan = (Button) this
                .findViewById(R.id.signresult_tbv_rescan);
        this.btnRescan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, CameraActivity.class);
                SignInResultActivity.this.startActivity(i);
                // Finishing after starting the camera keeps result screens from piling up on the
                // back stack.
                finish();
            }
        });

        if (sign != null) {
            tbResult.setSuccessfulResult(sign.getQueueNo(),
                    sign.getCstName(),
                    sign.getSaler(), sign.getFaName(),
                    sign.getFaID());
        } else {
            tbResult.setFailedResult();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_signinresult);

        // onInit runs after setContentView so that its findViewById calls find the layout's views.
        this.onInit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
