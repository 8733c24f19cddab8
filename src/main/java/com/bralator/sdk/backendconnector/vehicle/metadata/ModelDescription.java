/*
 * Splits a vehicle description string on single spaces into a model name, a full description and a
 * short description that stops before the "kW(PS)" token. The split runs once in the constructor
 * and fills the three derived fields, which the getters then return unchanged. Equality and
 * hashing cover the raw description and all three derived parts.
 */
package com.bralator.sdk.backendconnector.vehicle.metadata;

import com.bralator.sdk.utility.util.StringUtil;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Model class for a vehicle's model description
 */
public class ModelDescription implements Serializable
{
    private static final String MODEL_DESCRIPTION_KW_PS = "kW(PS)";
    private static final String MODEL_NAME_AVANT = "Avant";
    private static final String MODEL_NAME_SPORTBACK = "Sportback";
    private static final String MODEL_NAME_ROADSTER = "Roadster";
    private static final String MODEL_NAME_LIMOUSINE = "Limousine";

    /**
     * The derived parts start empty and stay empty when the description is null. With two or fewer
     * parts, only the model name is set.
     */
    private String mModelName = "";
    private String mShortDescription = "";
    private String mFullDescription = "";

    private final String mDescription;

    public ModelDescription(String pDescription)
    {
        mDescription = pDescription;
        splitModelNameDescription();
    }

    private void splitModelNameDescription()
    {
        if (mDescription != null)
        {
            String[] modelNameParts = mDescription.split(" ");
            int modelNamePartsCount = modelNameParts.length;
            if (modelNamePartsCount > 2)
            {
                // By default the first two parts form the model name and the description starts at
                // index 2. A body-style word found anywhere in the whole string, even inside a
                // longer word, moves both indices to 3.
                int indexEndModelName = 2;
                int indexBeginDescription = 2;
                if (mDescription.contains(MODEL_NAME_AVANT) ||
                    mDescription.contains(MODEL_NAME_SPORTBACK) ||
                    mDescription.contains(MODEL_NAME_ROADSTER) ||
                    mDescription.contains(MODEL_NAME_LIMOUSINE))
                {
                    indexEndModelName = 3;
                    indexBeginDescription = 3;
                }

                // A part repeated directly after the model name is taken into the model name once
                // and both copies are skipped in the description
                if ((modelNamePartsCount > 4) && modelNameParts[indexEndModelName]
                    .equals(modelNameParts[indexEndModelName + 1]))
                {
                    // The count check above keeps indexEndModelName + 1, which is at most 4,
                    // inside the array. For parts [M, N, P, P, x], the name range grows to index 3
                    // and the description begins at index 4.
                    indexEndModelName++;
                    indexBeginDescription += 2;
                }

                mModelName = StringUtil.concatStringWithWhiteSpaceFromRange(modelNameParts, 0, indexEndModelName);
                mFullDescription = StringUtil.concatStringWithWhiteSpaceFromRange(modelNameParts, indexBeginDescription,
                    modelNamePartsCount);
                // The token must equal "kW(PS)" exactly. For parts [M, N, 2.0, TDI, 110, kW(PS),
                // auto], psIndex is 5, so the short range is passed the end index 4 rather than
                // the token's own index.
                int psIndex = Arrays.asList(modelNameParts).indexOf(MODEL_DESCRIPTION_KW_PS);
                if (psIndex != -1)
                {
                    mShortDescription = StringUtil
                        .concatStringWithWhiteSpaceFromRange(modelNameParts, indexBeginDescription, psIndex - 1);
                }
                else
                {
                    // Without the power token, the short description is the same as the full one.
                    mShortDescription = mFullDescription;
                }
            }
            else
            {
                mModelName = mDescription;
            }
        }
    }

    public String getModelName()
    {
        return mModelName;
    }

    public String getShortDescription()
    {
        return mShortDescription;
    }

    public String getFullDescription()
    {
        return mFullDescription;
    }

    @Override public boolean equals(Object pOther)
    {
        if (this == pOther)
        {
            return true;
        }
        if (pOther == null || getClass() != pOther.getClass())
        {
            return false;
        }

        ModelDescription that = (ModelDescription)pOther;

        // The derived fields come from mDescription alone, so once the descriptions match, these
        // checks agree as well.
        if (mDescription != null ? !mDescription.equals(that.mDescription) : that.mDescription != null)
        {
            return false;
        }
        if (!mModelName.equals(that.mModelName))
        {
            return false;
        }
        if (!mShortDescription.equals(that.mShortDescription))
        {
            return false;
        }
        return mFullDescription.equals(that.mFullDescription);

    }

    @Override public int hashCode()
    {
        int result = mDescription != null ? mDescription.hashCode() : 0;
        result = 31 * result + mModelName.hashCode();
        result = 31 * result + mShortDescription.hashCode();
        result = 31 * result + mFullDescription.hashCode();
        return result;
    }

    @Override public String toString()
    {
        return "ModelDescription{" +
            "mDescription='" + mDescription + '\'' +
            ", mModelName='" + mModelName + '\'' +
            ", mShortDescription='" + mShortDescription + '\'' +
            ", mFullDescription='" + mFullDescription + '\'' +
            '}';
    }
}
