/*
 * Base activity that runs the parent's onCreate, then tints the screen bar with the cushong2
 * colour, so any activity extending it gets that tint.
 */
package com.evlenor.activity.frame;

import android.os.Bundle;

import com.android.util.BarTintUtil;
import com.youfang.activity.R;

@SuppressWarnings("deprecation")
public class BaseActivityForCusTint extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕着色
        BarTintUtil tintUtil=new BarTintUtil(BaseActivityForCusTint.this);
        tintUtil.setTintColor(getResources().getColor(R.color.cushong2));
    }

}
