package de.ixmevex.rhmi.service;

/**
 * Maps lowercase brand strings to constants; fromValue matches case-sensitively, returns AUDI for
 * anything unrecognised and throws on null.
 */
public enum OEM
{
  AUDI("audi"), PORSCHE("porsche"), BENTLEY("bentley");

  private String value;

  private OEM(String pValue)
  {
    this.value = pValue;
  }

  public String getValue()
  {
    return this.value;
  }

  public static OEM fromValue(String pValue) {
    OEM rresult = AUDI;

    if (pValue.equals("porsche"))
      rresult = PORSCHE;
    else if (pValue.equals("bentley")) {
      rresult = BENTLEY;
    }
    return rresult;
  }
}
