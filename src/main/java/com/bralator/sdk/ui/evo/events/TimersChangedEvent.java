/*
 * Event holding one boolean that AbstractBaseTimerProfileFragment reads to enable or disable its
 * options menu item.
 */
package com.bralator.sdk.ui.evo.events;

public class TimersChangedEvent {
  private boolean mEnableSendButton;

  public TimersChangedEvent(boolean pEnableSendButton) {
    mEnableSendButton = pEnableSendButton;
  }

  public boolean shouldShowSendButton() {
    return mEnableSendButton;
  }
}
