/*
 * Stand-in for the Wireless Messaging API's TextMessage, which no registry serves: only what the
 * game calls.
 */
package javax.wireless.messaging;

/**
 * Has no getPayloadText, which the WMA TextMessage declares.
 */
public interface TextMessage extends Message {
	void setPayloadText(String data);
}
