/*
 * Builds the application list as a JSON array string and keeps a checksum of that string.
 * updateFrom rebuilds both from a collection of RhmiApplication objects and clears the needsUpdate
 * flag, which only invalidate sets. The constructor starts from an empty list through clear, so
 * the JSON and checksum are never null after construction.
 */
package de.ixmevex.rhmi.service;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.RhmiApplication;
import de.ixmevex.rhmi.bundle.RhmiInfo;
import de.ixmevex.utility.hash.Hash;

import java.util.Collection;
import java.util.Collections;

public class HMISDKApplist implements Applist
{
  private static final String CONTENT_TYPE_TEXT_JSON = "text/json";
  private String appListJson;
  private String appListChecksum;
  private boolean needsUpdate;

  public HMISDKApplist()
  {
    clear();
  }

  public String getAppList()
  {
    return this.appListJson;
  }

  public String getContentType()
  {
    return "text/json";
  }

  public String getAppListChecksum()
  {
    return this.appListChecksum;
  }

  public void invalidate()
  {
    this.needsUpdate = true;
  }

  /**
   * Does nothing here; media state does not change the JSON.
   */
  public void setActiveMedia(String appContextId)
  {
  }
  public void setLastUsedMedia(String appContextId) {
  }

  public boolean needsUpdate()
  {
    return this.needsUpdate;
  }

  public void clear()
  {
    // Rebuilds from an empty collection, giving the JSON "[]" and its checksum rather than null
    // fields.
    updateFrom(Collections.emptyList());
  }

  public void updateFrom(Collection<RhmiApplication> pApplications)
  {
    L.d("Generating new HMISDK applist, %d applications", new Object[] { Integer.valueOf(pApplications.size()) });

    updateJson(pApplications);
    updateChecksum();

    this.needsUpdate = false;
  }

  private void updateChecksum()
  {
    // Computed from the escaped JSON, so it changes whenever any id, url, signature or media type
    // changes.
    this.appListChecksum = Hash.sha1(this.appListJson);
  }

  private void updateJson(Collection<RhmiApplication> pApplications)
  {
    ApplistEntry[] applistEntries = new ApplistEntry[pApplications.size()];
    int i = 0;
    for (RhmiApplication rhmiApplication : pApplications) {
      String applicationId = rhmiApplication.getBundle().getInfo().getContextId();
      String applicationUrl = rhmiApplication.getBundle().getInfo().getUrl();
      RhmiInfo.RhmiSignature applicationSignature = rhmiApplication.getBundle().getInfo().getSignature();

      String signatureValue;
      // A missing signature is written as an empty string rather than being left out of the entry.
      if (applicationSignature == null) {
        signatureValue = "";
      }
      else {
        signatureValue = applicationSignature.getValue();
      }

      // Media apps get an entry that also carries a type field with the value media.
      if (rhmiApplication.getBundle().getInfo().isMediaApp())
      {
        applistEntries[(i++)] = new MediaApplistEntry(applicationId, applicationUrl, signatureValue);
      }
      else
      {
        applistEntries[(i++)] = new ApplistEntry(applicationId, applicationUrl, signatureValue);
      }

    }

    this.appListJson = new Gson().toJson(applistEntries).replace("/", "\\/");
  }

  private class MediaApplistEntry extends HMISDKApplist.ApplistEntry
  {
    private static final String APP_TYPE_MEDIA = "media";
    private static final String SERIALIZED_NAME_TYPE = "type";
    @SerializedName("type")
    private final String type;

    public MediaApplistEntry(String applicationId, String applicationUrl, String signature)
    {
      super(applicationId, applicationUrl, signature);
      this.type = "media";
    }
  }

  private class ApplistEntry
  {
    private static final String SERIALIZED_NAME_ID = "id";
    private static final String SERIALIZED_NAME_URL = "url";
    private static final String SERIALIZED_NAME_SIGNATURE = "signature";
    @SerializedName("id")
    private String id;
    @SerializedName("url")
    private String url;
    @SerializedName("signature")
    private String signature;

    public ApplistEntry(String id, String url, String pSignature)
    {
      this.id = id;
      this.url = url;
      this.signature = pSignature;
    }
  }
}
