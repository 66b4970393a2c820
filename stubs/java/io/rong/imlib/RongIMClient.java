/*
 * Stand-in for RongIMClient of the RongCloud IM SDK (io.rong.imlib), which no registry reached here serves.
 * The IM service cannot be had here, so this is a plain stand-in: it keeps the receive listener the app
 * registers and hands it the messages given to receive(...).
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    private static OnReceiveMessageListener onReceiveMessageListener;

    /** Answer of a connect: onSuccess with the user id, or onTokenIncorrect / onError. */
    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Why a call failed; the stand-in itself raises none, the app only reads the value and the message. */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface OnReceiveMessageListener {
        /** @param left how many received messages are still to come */
        boolean onReceived(Message message, int left);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    /** Delivers a message as if it had arrived; returns what the listener answers (false with none set). */
    public static boolean receive(Message message, int left) {
        return onReceiveMessageListener != null && onReceiveMessageListener.onReceived(message, left);
    }
}
