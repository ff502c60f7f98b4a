/*
 * Starts the launcher frame on a fixed 360x640 mdpi screen with native graphics. It prints the
 * text of every visible TextView in view-tree order, then draws the window's decor view into a
 * bitmap and writes it as a PNG. The main method runs the same test through JUnit and turns its
 * result into the exit code.
 */
package com.youfang.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlenor.activity.frame.MainFrame;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: the server replacement on a loopback port, the app from its launcher under Robolectric,
 * the texts on screen printed and a screenshot saved (-Dscreenshot=FILE, default target/screen.png).
 * Not run by mvn test; run it with: mvn -q test -Dtest=ScreenDump
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScreenDump extends ServerTestBase {

	@Test
	public void start() throws Exception {
		MainFrame frame = Robolectric.buildActivity(MainFrame.class).setup().get();
		waitFor(() -> true);
		View decor = frame.getWindow().getDecorView();
		System.out.println("== " + frame.getClass().getSimpleName() + " \"" + frame.getTitle() + "\"");
		print(decor);
		File out = new File(System.getProperty("screenshot", "target/screen.png"));
		// The path is made absolute first, because a bare file name has no parent and mkdirs could
		// not be called on it.
		out.getAbsoluteFile().getParentFile().mkdirs();
		// The bitmap matches the laid-out decor view's size. ARGB_8888 keeps full colour and
		// alpha.
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		try (FileOutputStream os = new FileOutputStream(out)) {
			// PNG is lossless, so the quality value has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("screenshot: " + out.getPath());
	}

	private static void print(View v) {
		// A view that is not visible is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are not printed.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("\t" + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	public static void main(String[] args) {
		// Exits with 0 when the test passes and 1 otherwise, so the command's exit status reports
		// the result.
		System.exit(new JUnitCore().run(ScreenDump.class).wasSuccessful() ? 0 : 1);
	}
}
