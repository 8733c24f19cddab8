package de.ixmevex.geokit;

public final class R {

  public static final class xml {
    public static final int customlocations = 2131099670;
  }
}
