package com.youfang.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.evlenor.activity.frame.MainFrame;
import com.evlenor.activity.frame.MainMenu;
import com.ssm.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFrameTest extends ServerTestBase {

	@Test
	public void launcherShowsLoginWithSideMenuBehind() throws Exception {
		MainFrame frame = Robolectric.buildActivity(MainFrame.class).setup().get();
		Fragment content = frame.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(content instanceof LoginActivity);
		assertTrue(frame.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof MainMenu);
		View menu = frame.findViewById(R.id.menu_frame); // shown only while the side menu is open
		assertFalse(menu.isShown());
		frame.onToggleClick(null);
		waitFor(menu::isShown);
	}
}
