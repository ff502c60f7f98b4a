/*
 * Base activity that runs the parent's onCreate, then tints the screen bar with mainhong, the same
 * colour MainFrame applies to itself in its own onCreate.
 */
package com.evlenor.activity.frame;

import android.os.Bundle;

import com.android.util.BarTintUtil;
import com.youfang.activity.R;

@SuppressWarnings("deprecation")
public class BaseActivityForMainTint extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕着色
        BarTintUtil tintUtil=new BarTintUtil(BaseActivityForMainTint.this);
        tintUtil.setTintColor(getResources().getColor(R.color.mainhong));
    }

}
