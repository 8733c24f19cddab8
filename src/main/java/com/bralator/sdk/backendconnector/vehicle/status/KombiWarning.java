/*
 * Holds one instrument-cluster warning: a warning id, a text id, an image resource id and a text
 * color. The three-argument constructor splits the image id string into the image part and the
 * color part. The color only drives getIconColorId, while equals and hashCode use the three ids
 * alone. The no-argument constructor sets every id to "-1" and the color to "".
 */
package com.bralator.sdk.backendconnector.vehicle.status;

/**
 * The <class>KombiWarning</class> represents the vehicle's Kombiwarning info.
 *
 */
public class KombiWarning 
{
	private String mWarningId;
	private String mWarningTextId;
	private String mWarningImageResourceID;
	private String mWarningTextColor;

    /**
     * KombiWarning Constructor
     */
	public KombiWarning() {
		mWarningId = "-1";
		mWarningTextId = "-1";
		mWarningImageResourceID = "-1";
		mWarningTextColor = "";
	}

    /**
     * KombiWarning Constructor
     */
	public KombiWarning(String pWarningId, String pTextId, String pImageId) {
		mWarningId = pWarningId;
		mWarningTextId = pTextId;
		// pImageId must contain "_" followed later by "."; for example "warn_red.png" gives the
		// color "red" and the image id "warn".
		mWarningTextColor = substringColor(pImageId);
		mWarningImageResourceID =  substringImageId(pImageId);
	}

    /**
     * Gets WarningId
     */
	public String getWarningId() {
		return mWarningId;
	}

    /**
     * Sets WarningId
     */
	public void setWarningId(String warningId) {
		this.mWarningId = warningId;
	}

    /**
     * Gets WarningTextId
     */
	public String getWarningTextId() {
		return mWarningTextId;
	}

    /**
     * Sets WarningTextId
     */
	public void setWarningTextId(String warningTextId) {
		this.mWarningTextId = warningTextId;
	}

    /**
     * Gets WarningImageResourceID
     */
	public String getWarningImageResourceID() {
		return mWarningImageResourceID;
	}

    /**
     * Sets WarningImageResourceID
     */
	public void setWarningImageResourceID(String warningImageResourceID) {
		this.mWarningImageResourceID = warningImageResourceID;
	}
	
	private String substringImageId(String param) 
	{
		// Takes everything before the first underscore. Input without "_" makes indexOf return -1,
		// and substring then throws.
		return param.substring(0, param.indexOf("_"));
	}
	
	private String substringColor(String param) 
	{
		// Takes the text between the first underscore and the first dot.
		return param.substring(param.indexOf("_")+1, param.indexOf("."));
	}
	
	/**
	 * Returns the icon color resource name matching the color parsed from the image id.
	 *
	 */
	public String getIconColorId() 
	{	
		// Only the exact lowercase strings "red" and "yellow" map to their own names. Any other
		// color, including "" from the no-argument constructor, maps to white.
		return  ( mWarningTextColor.equals("red") ? "vsr_kombi_warning_icon_color_red" : 
				mWarningTextColor.equals("yellow") ? "vsr_kombi_warning_icon_color_yellow" : "vsr_kombi_warning_icon_color_white");
	}
	
	@Override
	public boolean equals(Object o) {
		boolean retVal = false;
		
		if( o != null && o instanceof KombiWarning ) 
		{
			KombiWarning tmp = (KombiWarning)o;
			
			// Color is not compared, so two warnings that differ only in color are equal.
			if( mWarningId.equals( tmp.mWarningId ) &&
				mWarningTextId.equals( tmp.mWarningTextId ) && 
				mWarningImageResourceID.equals( tmp.mWarningImageResourceID) ) {
				retVal = true;
			}
		}
		
		return retVal;
	}
	@Override
	public int hashCode() {
		// Sums the three id hashes, so it stays consistent with equals; a null id counts as 0.
		int result = 32 *  
				((mWarningId == null ? 0 :  mWarningId.hashCode() ) + 
				 (mWarningTextId == null ? 0 :  mWarningTextId.hashCode() ) + 
				 (mWarningImageResourceID == null ? 0 :  mWarningImageResourceID.hashCode() ));
		return result;
	}

}
