/*
 * Holds a static React context so Java code can emit named device events carrying a string to JS.
 */
package com.torrito.hmxc.wxapi;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class EventEmitter {

  private static ReactApplicationContext applicationContext;

  public static void setReactContext(ReactApplicationContext context) {
    applicationContext = context;
  }

  /**
   * setReactContext must run first; until then applicationContext is null and this throws
   * NullPointerException.
   */
  public static void sendEvent(String eventName, String code) {
    applicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
     .emit(eventName, code);
  }
}
