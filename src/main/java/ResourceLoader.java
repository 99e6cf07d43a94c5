/*
 * Charges for the game by sending one text message per call through the Wireless Messaging API,
 * optionally after a yes/no form. confirm blocks its caller inside ask until commandAction, on the
 * display's side, sets answered and notifies; both synchronize on this object. Any failure in
 * opening or sending reads as false, and an opened connection is always closed.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends the fee messages. The number and the text are the suite's Fee-Number and Fee-Text
 * attributes.
 */
public final class ResourceLoader implements CommandListener {
	private GameMIDlet midlet;
	private Image image;
	private boolean answered;
	private boolean accepted;

	public ResourceLoader(GameMIDlet midlet, String path) {
		this.midlet = midlet;
		this.image = GameUtil.loadImage(path);
	}

	/**
	 * Sends message count of four, after the player has agreed on a form when ask is set. Blocks the
	 * calling thread until then. Returns true only when the message went out.
	 */
	public final boolean confirm(int count, boolean ask) {
		// A refusal returns before any connection is opened, so nothing is sent.
		if (ask && !ask(count)) {
			return false;
		}

		MessageConnection connection = null;
		try {
			// getAppProperty reads the attribute from the suite's descriptor or manifest and gives
			// null when it is missing.
			connection = (MessageConnection) Connector.open("sms://" + this.midlet.getAppProperty("Fee-Number"));
			TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(this.midlet.getAppProperty("Fee-Text"));
			connection.send(message);
			return true;
		} catch (Exception ex) {
			return false;
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception ex) {}
			}
		}
	}

	/**
	 * Shows the form until OK (true) or back (false) answers it, then the screen before it again.
	 */
	private synchronized boolean ask(int count) {
		Form form = new Form("发送短信");
		form.append(this.image);
		form.append("是否发送第" + count + "条短信（共四条）？");
		// Texts 19 and 20 are the OK and back labels.
		form.addCommand(new Command(GameUtil.getText(19), Command.OK, 1));
		form.addCommand(new Command(GameUtil.getText(20), Command.BACK, 1));
		form.setCommandListener(this);

		Displayable previous = this.midlet.display.getCurrent();
		// Reset before the form is shown, so an answer left from an earlier call cannot end this
		// wait at once.
		this.answered = false;
		this.accepted = false;
		this.midlet.display.setCurrent(form);
		try {
			// The loop guards against spurious wakeups; wait releases the monitor so commandAction
			// can enter and set the flag.
			while (!this.answered) {
				wait();
			}
		} catch (InterruptedException ex) {}
		this.midlet.display.setCurrent(previous);
		return this.accepted;
	}

	public synchronized void commandAction(Command command, Displayable displayable) {
		// Any command other than OK, BACK included, is a refusal.
		this.accepted = command.getCommandType() == Command.OK;
		this.answered = true;
		notify();
	}
}
