/*
 * Wraps a vehicle's description, image URL and model coding, and answers model questions from
 * them. The description goes to a ModelDescription, which the name and description getters read
 * from. The model coding gives a three-character prefix and the checks for certain model families,
 * and getModelCodingPrefixForImages maps some prefixes onto others before returning them. Apart
 * from the lazily rebuilt description, the infotainment unit is the only field that changes after
 * construction.
 */
package com.bralator.sdk.backendconnector.vehicle.metadata;

import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.vehicle.IVehicleMetadata;

/**
 * Model class for vehicle metadata
 */
@SuppressWarnings("HardCodedStringLiteral")
public class VehicleMetadata implements IVehicleMetadata
{
    private static final long serialVersionUID = 1363944929235865567L;

    /**
     * Each China coding is paired with the coding that getModelCodingPrefixForImages returns in
     * its place.
     */
    private static final String Q5_CHINA_MODEL_CODING = "87I";
    private static final String Q5_MODEL_CODING = "FYB";

    private static final String B9_LIMO_CHINA_MODEL_CODING = "868";
    private static final String B9_LIMO_MODEL_CODING = "8W2";

    private static final String R8_ETRON_MODEL_CODING = "4J3";

    private final String mImageUrl;
    private final String mModelCoding;
    private final String mDescription;

    private ModelDescription mModelDescription;
    private InfotainmentUnit mInfotainmentUnit;

    public VehicleMetadata(String pDescription, String pImageUrl, String pModelCoding)
    {
        mImageUrl = pImageUrl;
        mModelCoding = pModelCoding;
        mDescription = pDescription;
        mModelDescription = new ModelDescription(pDescription);
        L.d("Vehicle's model code: %s", mModelCoding);
    }

    public String getImageUrl()
    {
        return mImageUrl;
    }

    public String getModelCoding()
    {
        return mModelCoding;
    }

    @Override public String getModelCodingPrefix()
    {
        // Returns the first three characters, e.g. "FYB" for "FYBxyz". A null coding, or one
        // shorter than three characters, yields an empty string.
        if (mModelCoding != null && mModelCoding.length() > 2)
        {
            return mModelCoding.substring(0, 3);
        }

        return "";
    }

    @Override public String getModelCodingPrefixForImages()
    {
        String modelCode = getModelCodingPrefix();

        // The isA3Phev check comes first and looks at the full coding, so "8VF..." becomes "8VA"
        // before any China mapping is tried. Other prefixes, including an empty one, pass through
        // unchanged.
        if (isA3Phev())
        {
            modelCode = "8VA";
        }
        else if (Q5_CHINA_MODEL_CODING.equals(modelCode))
        {
            modelCode = Q5_MODEL_CODING;
        }
        else if (B9_LIMO_CHINA_MODEL_CODING.equals(modelCode))
        {
            modelCode = B9_LIMO_MODEL_CODING;
        }

        return modelCode;
    }

    public String getModelName()
    {
        // mModelDescription is not final, so each description getter first rebuilds it from
        // mDescription if it is null.
        checkIfModelDescriptionExistsAndCreateNewOneIfNot();
        return mModelDescription.getModelName();
    }

    public String getShortModelDescription()
    {
        checkIfModelDescriptionExistsAndCreateNewOneIfNot();
        return mModelDescription.getShortDescription();
    }

    public String getFullModelDescription()
    {
        checkIfModelDescriptionExistsAndCreateNewOneIfNot();
        return mModelDescription.getFullDescription();
    }

    public InfotainmentUnit getInfotainmentUnit()
    {
        return mInfotainmentUnit;
    }

    public void setInfotainmentUnit(InfotainmentUnit pInfotainmentUnit)
    {
        mInfotainmentUnit = pInfotainmentUnit;
    }

    private void checkIfModelDescriptionExistsAndCreateNewOneIfNot()
    {
        if (mModelDescription == null)
        {
            mModelDescription = new ModelDescription(mDescription);
        }
    }

    @Override public boolean isA3Phev()
    {
        // Both "8VA" and "8VF" codings count, and a null coding is never a match.
        return mModelCoding != null && (mModelCoding.startsWith("8VA") || mModelCoding.startsWith("8VF"));
    }

    public boolean isR8Etron()
    {
        // Matches any coding that starts with "4J3", not only the bare prefix.
        return mModelCoding != null && mModelCoding.startsWith(R8_ETRON_MODEL_CODING);
    }

    @Override public boolean equals(Object pO)
    {
        if (this == pO)
        {
            return true;
        }
        if (pO == null || getClass() != pO.getClass())
        {
            return false;
        }

        VehicleMetadata that = (VehicleMetadata)pO;

        if (mImageUrl != null ? !mImageUrl.equals(that.mImageUrl) : that.mImageUrl != null)
        {
            return false;
        }
        if (mModelCoding != null ? !mModelCoding.equals(that.mModelCoding) : that.mModelCoding != null)
        {
            return false;
        }
        if (mDescription != null ? !mDescription.equals(that.mDescription) : that.mDescription != null)
        {
            return false;
        }
        // The derived ModelDescription is compared as well. The infotainment unit is compared by
        // identity, which is enough for enum constants.
        if (mModelDescription != null ? !mModelDescription.equals(that.mModelDescription) :
            that.mModelDescription != null)
        {
            return false;
        }
        return mInfotainmentUnit == that.mInfotainmentUnit;

    }

    @Override public int hashCode()
    {
        // Combines the same five fields as equals, treating null as 0, so equal objects give equal
        // hashes.
        int result = mImageUrl != null ? mImageUrl.hashCode() : 0;
        result = 31 * result + (mModelCoding != null ? mModelCoding.hashCode() : 0);
        result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
        result = 31 * result + (mModelDescription != null ? mModelDescription.hashCode() : 0);
        result = 31 * result + (mInfotainmentUnit != null ? mInfotainmentUnit.hashCode() : 0);
        return result;
    }
}
