/*
 * Exercises the calculator fragment hosted in the main frame by pressing its keys and reading its
 * display. open must run first, because it sets the shared frame and calc fields. It also waits
 * until the fragment's view exists and the sound map has loaded. choose opens a settings dialog
 * with a key and picks an item, which changes how later answers are rounded or whether keys are
 * voiced. The history screen is started from the frame and read through its list adapter.
 */
package com.youfang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenor.activity.frame.MainFrame;
import com.evlenor.activity.tool.CalculatorActivity;
import com.evlenor.activity.tool.ShowCalculatorRecordActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest extends ServerTestBase {

	private MainFrame frame;
	private CalculatorActivity calc;

	/** Opens the calculator as the side menu does and waits for its worker thread (sounds, database). */
	private void open() throws Exception {
		frame = Robolectric.buildActivity(MainFrame.class).setup().get();
		calc = new CalculatorActivity();
		frame.switchContent(calc);
		waitFor(() -> {
			// spMap is private, so it is read by reflection; its "clear" entry is taken as the
			// sign that sound loading has finished.
			Map<?, ?> sounds = ReflectionHelpers.getField(calc, "spMap");
			return calc.getView() != null && sounds != null && sounds.containsKey("clear");
		});
	}

	/**
	 * Clicks each key in order on the fragment's view, which exists only after open.
	 */
	private void press(int... ids) {
		for (int id : ids)
			calc.getView().findViewById(id).performClick();
	}

	private String shown() {
		return ((TextView) calc.getView().findViewById(R.id.inputTextView)).getText().toString();
	}

	private void choose(int settingsKey, int item) {
		press(settingsKey);
		// The dialog is the one the settings key just showed, and item indexes follow its list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void chainIsLeftToRightAndEachStepGoesToHistory() throws Exception {
		open();
		press(R.id.button7, R.id.button05); // no operation: no step
		// Pressing × after 12 + 3 evaluates the pending sum first, so the upper line shows 15.0x
		// and the step 12.0+3.0=15.0 is recorded.
		press(R.id.button1, R.id.button2, R.id.button01, R.id.button3, R.id.button03);
		assertEquals("15.0x", ((TextView) calc.getView().findViewById(R.id.showTextView)).getText().toString());
		// 2 and = finish 15 × 2, and a whole answer shows without a decimal part.
		press(R.id.button2, R.id.button05);
		assertEquals("30", shown());

		press(R.id.pingfang);
		// The history key opens the record screen from the frame.
		Intent i = shadowOf(frame).getNextStartedActivity();
		ShowCalculatorRecordActivity history = Robolectric.buildActivity(ShowCalculatorRecordActivity.class, i).setup().get();
		ListView list = (ListView) history.findViewById(R.id.recordList);
		// The newest step comes first in the list.
		assertEquals("15.0x2=30", list.getAdapter().getItem(0));
		assertEquals("12.0+3.0=15.0", list.getAdapter().getItem(1));
		for (int n = 0; n < list.getAdapter().getCount(); n++)
			assertFalse(list.getAdapter().getItem(n).equals("0.07=7"));
		// Clearing empties the adapter that the list already holds.
		history.findViewById(R.id.clearButton).performClick();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void backspaceClearDecimalsAndDivideByZero() throws Exception {
		open();
		// Backspace removes the last digit, so 123 becomes 12.
		press(R.id.button1, R.id.button2, R.id.button3, R.id.buttonce);
		assertEquals("12", shown());
		press(R.id.buttonce, R.id.buttonce);
		// Deleting past the last digit leaves 0, whereas the clear key below empties the display.
		assertEquals("0", shown());
		press(R.id.button7, R.id.buttonc);
		assertEquals("", shown());

		// 保留小数位0: 2÷3 rounds to 1
		choose(R.id.zheng, 1);
		press(R.id.button2, R.id.button04, R.id.button3, R.id.button05);
		assertEquals("1", shown());
		// 保留小数位2: 1÷8 = 0.125 keeps its leading zero, rounding half-even
		choose(R.id.zheng, 3);
		press(R.id.buttonc, R.id.button1, R.id.button04, R.id.button8, R.id.button05);
		assertEquals("0.12", shown());
		// no limit: a large answer can be carried on with
		choose(R.id.zheng, 0);
		// 1000 × 1000 shows in full as 1000000 rather than in exponent form.
		press(R.id.buttonc, R.id.button1, R.id.button0, R.id.button0, R.id.button0, R.id.button03,
				R.id.button1, R.id.button0, R.id.button0, R.id.button0, R.id.button05);
		assertEquals("1000000", shown());
		// + 1 = builds on the previous answer.
		press(R.id.button01, R.id.button1, R.id.button05);
		assertEquals("1000001", shown());
		// ÷0 does not throw: the answer is infinity
		press(R.id.buttonc, R.id.button5, R.id.button04, R.id.button0, R.id.button05);
		assertEquals("∞", shown());
		press(R.id.button01); // ∞ is not carried on: the operator does nothing
		assertEquals("∞", shown());
		// backspace on a one-digit negative answer leaves 0, not a lone minus
		press(R.id.buttonc, R.id.button3, R.id.button02, R.id.button5, R.id.button05);
		assertEquals("-2", shown());
		press(R.id.buttonce);
		assertEquals("0", shown());
		// The 0 left by backspace serves as the first operand: 0 + 4 = 4.
		press(R.id.button01, R.id.button4, R.id.button05);
		assertEquals("4", shown());
		// the point key shows at once and starts a new number after an operator
		press(R.id.buttonc, R.id.button06);
		assertEquals("0.", shown());
		// For 0.5 + .5, the point pressed after + starts the second operand at 0., giving 1.
		press(R.id.button5, R.id.button01, R.id.button06, R.id.button5, R.id.button05);
		assertEquals("1", shown());
	}

	@Test
	public void realVoicePlaysTheKeySounds() throws Exception {
		open();
		SoundPool pool = ReflectionHelpers.getField(calc, "soundPool");
		// Voice is off at first, so a key press plays nothing.
		press(R.id.button1);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.audio_1));
		// Item 2 of the voice setting turns the sounds on, and each key then plays its own sound.
		choose(R.id.kaifang, 2);
		press(R.id.button1, R.id.button01, R.id.button2, R.id.button05, R.id.buttonce, R.id.buttonc);
		for (int raw : new int[] { R.raw.audio_1, R.raw.audio_add, R.raw.audio_2, R.raw.audio_equal, R.raw.audio_back, R.raw.audio_clear })
			assertTrue(shadowOf(pool).wasResourcePlayed(raw));
	}
}
