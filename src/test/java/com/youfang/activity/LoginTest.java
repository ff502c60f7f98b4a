package com.youfang.activity;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.evlenor.activity.frame.MainFrame;
import com.ssm.activity.SalesMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {

	@Test
	public void rightPasswordShowsSalesHome() throws Exception {
		MainFrame frame = Robolectric.buildActivity(MainFrame.class).setup().get();
		((EditText) frame.findViewById(R.id.login_txt_name)).setText("zhangsan");
		((EditText) frame.findViewById(R.id.login_txt_pwd)).setText("123456");
		frame.findViewById(R.id.login_btn_login_bip).performClick();
		waitFor(() -> {
			Fragment f = frame.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			return f instanceof SalesMainActivity;
		});
	}
}
