/*
 * Drives the unpaid path on one shared Phone in name order: a trial exit, two refused messages,
 * then four accepted ones. The sms Connection class throws on every send until setAccepting(true),
 * so in test b an OK answer still fails to send; the flag is static, so from c on every send
 * succeeds. Record "sm" stays absent after a refusal and holds 4 after four sends, after which a
 * restarted game opens the menu at once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The trial screen and the fee messages, from an unpaid start.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FeeTest {
	static Phone phone;

	@BeforeClass
	public static void start() throws Exception {
		phone = new Phone(false);
		phone.toStartScreen();
	}

	/**
	 * From the start screen to the form for the next message.
	 */
	static void nextForm() throws Exception {
		phone.press('5');
		assertEquals(15, phone.canvas.getState());
		phone.frames(15);
		awaitForm(1);
	}

	/**
	 * Waits for the form that asks for message count.
	 */
	static void awaitForm(final int count) throws Exception {
		Phone.await(new Phone.Check() {
			public boolean done() {
				Object shown = phone.midlet.display.getCurrent();
				return shown instanceof Form
						&& ((StringItem) ((Form) shown).get(1)).getText().indexOf("第" + count + "条") >= 0;
			}
		});
	}

	@Test
	public void a_rightSoftKeyExitsTrialInItsFirstTicks() throws Exception {
		assertEquals(5, phone.canvas.getState());
		phone.press('5');
		assertEquals(15, phone.canvas.getState());
		phone.frames(3);
		phone.press(Phone.RIGHT_SOFT);
		assertTrue(phone.exited());
		// The game has exited, so it is started again and brought to the start screen where the
		// next test expects it.
		phone.restart();
		phone.toStartScreen();
	}

	/**
	 * Answers the form for message 1; a refusal goes back to the start screen with nothing saved.
	 */
	static void assertRefused(int answer) throws Exception {
		nextForm();
		phone.answer(answer);
		phone.awaitState(5);
		assertEquals(0, phone.canvas.sentCount);
		// accessRecord with true reads the record; null means it was never written.
		assertNull(GameUtil.accessRecord(true, null, "sm"));
	}

	@Test
	public void b_unpaidMessageGoesBackToStartScreen() throws Exception {
		assertRefused(Command.OK);
	}

	@Test
	public void c_backOnFormIsRefusal() throws Exception {
		org.microemu.cldc.sms.Connection.setAccepting(true);
		assertRefused(Command.BACK);
	}

	@Test
	public void d_fourMessagesSentOpenMenuNowAndLater() throws Exception {
		org.microemu.cldc.sms.Connection.setAccepting(true);
		nextForm();
		// Each OK sends the current message and brings up the form for the next; the OK after the
		// loop sends message 4.
		for (int count = 2; count <= 4; count++) {
			phone.answer(Command.OK);
			awaitForm(count);
		}
		phone.answer(Command.OK);
		phone.awaitState(3);
		assertEquals(4, GameUtil.accessRecord(true, null, "sm")[0]);

		// Exit and restart prove the record outlives the game: 5 on the start screen now opens the
		// menu (3) instead of the trial (15).
		phone.midlet.exitGame();
		phone.restart();
		phone.toStartScreen();
		phone.press('5');
		assertEquals(3, phone.canvas.getState());
	}
}
