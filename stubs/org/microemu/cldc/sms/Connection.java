/*
 * Stand-in for the carrier behind "sms://": MicroEmulator loads this class for that protocol. A fee
 * message is billing, which is not rebuilt here, so send answers unpaid (an IOException) unless a
 * test's own call to setAccepting has said otherwise.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
	private static boolean accepting = false;

	/**
	 * For tests only.
	 */
	public static void setAccepting(boolean accept) {
		accepting = accept;
	}

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		return this;
	}

	public Message newMessage(String type) {
		return new TextMessage() {
			// Unlike a WMA TextMessage, the text given here is not kept.
			public void setPayloadText(String data) {
			}
		};
	}

	public void send(Message message) throws IOException {
		if (!accepting) {
			throw new IOException("unpaid");
		}
	}

	public void close() {
	}
}
