/*
 * Stand-in for the Wireless Messaging API's Message, which no registry serves: only what the game
 * calls.
 */
package javax.wireless.messaging;

/**
 * Empty here; the WMA Message also declares getAddress, setAddress and getTimestamp.
 */
public interface Message {
}
