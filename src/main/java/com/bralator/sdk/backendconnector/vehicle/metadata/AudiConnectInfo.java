/*
 * Holds a vehicle's connect-service status as one of four Info states, plus a country code that
 * starts as "DE". The boolean setter and the three query methods all work on the single info
 * field. equals and hashCode use only info, so two objects that differ just in country are equal.
 */
package com.bralator.sdk.backendconnector.vehicle.metadata;

/**
 * Model class for AudiConnectInfo
 */
public class AudiConnectInfo
{

    public enum Info
    {
        NO_INFO, CONNECT, NO_CONNECT, ERROR
    }

    private Info info = Info.NO_INFO;
    private String country = "DE";

    public AudiConnectInfo(Info pInfo)
    {
        info = pInfo;
    }

    /**
     * Sets the audiConnect boolean
     *
     * @param pAudiConnect audiConnect boolean
     */
    public void setAudiConnect(boolean pAudiConnect)
    {
        // This always leaves one of the two definite states, so an earlier ERROR or NO_INFO is
        // overwritten and hasError then returns false.
        info = pAudiConnect ? Info.CONNECT : Info.NO_CONNECT;
    }

    /**
     * @return Returns if audi connect can be used at this car
     */
    public boolean isAudiConnect()
    {
        return info == Info.CONNECT;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public boolean hasError()
    {
        return info == Info.ERROR;
    }

    public boolean hasInfo()
    {
        return info != Info.NO_INFO;
    }

    @Override public boolean equals(Object pO)
    {
        if (this == pO)
        {
            return true;
        }

        if (!(pO instanceof AudiConnectInfo))
        {
            return false;
        }

        AudiConnectInfo that = (AudiConnectInfo)pO;

        if (info != that.info)
        {
            return false;
        }

        return true;
    }

    @Override public int hashCode()
    {
        return info.hashCode();
    }
}
