/*
 * RongIMClient receive listener that does nothing with each message and returns false.
 */
package com.wh.receiver;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class MyReceiveMsgListener implements RongIMClient.OnReceiveMessageListener {

  public MyReceiveMsgListener() {
  }

  @Override
  public boolean onReceived(Message message, int i) {
    return false;
  }
}
