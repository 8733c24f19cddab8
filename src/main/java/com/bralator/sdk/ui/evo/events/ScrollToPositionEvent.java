/*
 * Event object that holds one int position, set by the constructor and readable or replaceable
 * afterwards.
 */
package com.bralator.sdk.ui.evo.events;

public class ScrollToPositionEvent {
  private int mPosition;

  public ScrollToPositionEvent(int pPosition) {
    mPosition = pPosition;
  }

  public int getPosition() {
    return mPosition;
  }

  @SuppressWarnings("unused")
  public void setPosition(int pPosition) {
    mPosition = pPosition;
  }
}
