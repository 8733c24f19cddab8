package com.bralator.sdk.push;

import java.io.Serializable;

/**
 * Represents a push notification token.
 */
public class PushNotificationToken implements Serializable {

  /**
   * Generated serial version ID.
   */
  private static final long serialVersionUID = -5595105453883214426L;
  /**
   * Token String.
   */
  private final String mToken;

  /**
   * Constructor.
   * @param pToken
   *          string representing the token
   */
  public PushNotificationToken(final String pToken) {
    mToken = pToken;
  }

  /**
   * @return the token
   */
  public String getToken() {
    return mToken;
  }

  /**
   * Equality and hashing use only the token string. A null token makes equals and hashCode throw.
   */
  @Override
  public boolean equals(final Object pObject) {

    boolean result = false;

    if (pObject instanceof PushNotificationToken) {
      PushNotificationToken otherToken = (PushNotificationToken) pObject;
      result = mToken.equals(otherToken.mToken);
    }

    return result;
  }

  @Override
  public int hashCode() {
    return mToken.hashCode();
  }

  @Override
  public String toString() {
    return "PushNotificationToken{" +
        "mToken='" + mToken + '\'' +
        '}';
  }
}
