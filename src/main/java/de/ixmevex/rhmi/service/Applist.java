/*
 * Holds an application list as text, with its content type and a checksum, plus a flag saying
 * whether it must be rebuilt.
 */
package de.ixmevex.rhmi.service;

import de.ixmevex.rhmi.RhmiApplication;

import java.util.Collection;

public interface Applist
{
  String getAppList();

  String getContentType();

  String getAppListChecksum();

  void invalidate();

  void setActiveMedia(String pAppContextId);

  void setLastUsedMedia(String pAppContextId);

  boolean needsUpdate();

  void clear();

  void updateFrom(Collection<RhmiApplication> pApplications);
}
