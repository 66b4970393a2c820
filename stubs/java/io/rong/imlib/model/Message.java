/*
 * Stand-in for Message of the RongCloud IM SDK (io.rong.imlib.model), which no registry reached here serves.
 * The IM service cannot be had here and the app reads nothing from a message, so this plain stand-in is
 * only the type that RongIMClient.receive(...) hands to the receive listener.
 */
package io.rong.imlib.model;

public class Message {
}
