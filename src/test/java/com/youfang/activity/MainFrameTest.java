/*
 * Tests the launcher activity under Robolectric. The first test builds and sets up the frame,
 * finds the login fragment in the content frame and the menu fragment in the side frame, then
 * toggles the side menu open. The second test returns a camera result with no data intent and
 * checks the application's most recent broadcast.
 */
package com.youfang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evlenor.activity.frame.MainFrame;
import com.evlenor.activity.frame.MainMenu;
import com.ssm.activity.LoginActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainFrameTest extends ServerTestBase {

	@Test
	public void launcherShowsLoginWithSideMenuBehind() throws Exception {
		MainFrame frame = Robolectric.buildActivity(MainFrame.class).setup().get();
		Fragment content = frame.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(content instanceof LoginActivity);
		assertTrue(frame.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof MainMenu);
		// The menu fragment exists from the start, so only the view's shown state tells open from
		// closed.
		View menu = frame.findViewById(R.id.menu_frame); // shown only while the side menu is open
		assertFalse(menu.isShown());
		// Passing null as the clicked view means this test depends on the toggle handler never
		// reading its argument.
		frame.onToggleClick(null);
		// The menu may become visible some time after the click returns, so this waits for it
		// instead of asserting at once.
		waitFor(menu::isShown);
	}

	@Test
	public void aPhotoTakenIntoAFileIsAnnouncedThoughTheCameraReturnsNoIntent() throws Exception {
		MainFrame frame = Robolectric.buildActivity(MainFrame.class).setup().get();
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		frame.startActivityForResult(camera, 1);
		// Robolectric matches this result to the request started above with the same intent, so
		// the frame's result handler runs with request code 1 and null data.
		shadowOf(frame).receiveResult(camera, Activity.RESULT_OK, null);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked, so broadcasts sent during setup do not matter; an
		// empty list would throw here instead of failing the assertion.
		assertEquals("YFtokenpic", sent.get(sent.size() - 1).getAction());
	}
}
