/*
 * Models a parked car as a mutable value object that can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must write and read the same values in the
 * same order, because a Parcel has no field names and one mismatch shifts every later read.
 * CREATOR routes unparcelling to that constructor. The five-argument constructor leaves mAddress
 * null, while the six-argument and Parcel constructors set it.
 */
package com.bralator.sdk.parcablecar.data.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.bralator.sdk.backendconnector.vehicle.VehicleIdentificationNumber;
import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.utility.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Parcelable snapshot of a parked car. The parcel carries only BSSID, latitude/longitude,
 * accuracy, parking time, VIN, address and an empty picture-data slot; mGeocoder is injected and
 * never parcelled.
 */
public class ParkableCar implements Parcelable {

    private String mBssid;
    /**
     * Only the latitude and longitude of this Location survive parcelling, and its provider and
     * time are replaced on read, so accuracy has to be kept separately in mAccuracy.
     */
    private Location mParkingPosition;
    private float mAccuracy;
    private int mParkingTime;
    private VehicleIdentificationNumber mVin;
    private String[] mAddress;

    @Inject AALGeocoder mGeocoder;

    public ParkableCar(final String pBssid, final Location pParkingPosition,
            final float pAccuracy, final int pParkingTime,
            final VehicleIdentificationNumber pVin) {
        mBssid = pBssid;
        mParkingPosition = pParkingPosition;
        mAccuracy = pAccuracy;
        mParkingTime = pParkingTime;
        mVin = pVin;
    }

    public ParkableCar(final Parcel pSource) {
        mBssid = pSource.readString();
        // The provider name is fixed here because the parcel does not carry the original one.
        mParkingPosition = new Location("RHMI_LOCATION_PROVIDER");
        mParkingPosition.setLatitude(pSource.readDouble());
        mParkingPosition.setLongitude(pSource.readDouble());
        mAccuracy = pSource.readFloat();
        mParkingTime = pSource.readInt();
        // A new wrapper is built from the parcelled identifier string, so the VIN read back is a
        // separate object from the one that was written.
        mVin = new VehicleIdentificationNumber(pSource.readString());

        // writeToParcel writes this explicit count before the array; the array then carries its own
        // length, so a null address is read back as null.
        pSource.readInt();
        mAddress = pSource.createStringArray();

        // These reads consume the null string and empty list that writeToParcel writes last, so
        // the parcel position ends after this car. With the catch, a parcel that lacks them still
        // yields a car.
        try {
            pSource.readString();
            List<String> picturePaths = new ArrayList<String>();
            pSource.readStringList(picturePaths);
        } catch (Exception e) {
            // trailing picture data is read and discarded; failures are ignored
        }

    }

    /**
     * Boxed accuracy and parking time are unboxed on assignment, so passing null for either throws
     * NullPointerException.
     */
    public ParkableCar(final String pBssid, final Location pParkingPosition, final Float pAccuracy,
            final Integer pParkingTime, final VehicleIdentificationNumber pVin,
            final String[] pAddress) {
        mBssid = pBssid;
        mParkingPosition = pParkingPosition;
        mAccuracy = pAccuracy;
        mParkingTime = pParkingTime;
        mVin = pVin;
        mAddress = pAddress;
    }

    public String getBssid() {
        return mBssid;
    }

    public void setBssid(final String pBssid) {
        mBssid = pBssid;
    }

    public int getParkingTime() {
        return mParkingTime;
    }

    public void setParkingTime(final int pParkingTime) {
        this.mParkingTime = pParkingTime;
    }


    public Location getParkingPosition() {
        return mParkingPosition;
    }

    public void setParkingPosition(final Location pParkingPosition) {
        ExceptionUtil.throwExceptionIfNull(pParkingPosition, "pParkingPosition");
        mParkingPosition = pParkingPosition;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public void setAccuracy(final float pAccuracy) {
        mAccuracy = pAccuracy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel pDest, final int flags) {
        // mParkingPosition and mVin must be non-null before parcelling, since methods are called
        // on them directly; mBssid and mAddress may be null.
        pDest.writeString(mBssid);
        pDest.writeDouble(mParkingPosition.getLatitude());
        pDest.writeDouble(mParkingPosition.getLongitude());
        pDest.writeFloat(mAccuracy);
        pDest.writeInt(mParkingTime);
        pDest.writeString(mVin.getIdentifier());
        // For a two-line address this writes 2 before the array. Both a null address and an empty
        // one write 0, so the count alone cannot tell them apart.
        pDest.writeInt(mAddress != null ? mAddress.length : 0);
        pDest.writeStringArray(mAddress);
        pDest.writeString(null);
        pDest.writeStringList(new ArrayList<String>());
    }

    public static final Parcelable.Creator<ParkableCar> CREATOR = new Parcelable.Creator<ParkableCar>() {
        @Override
        public ParkableCar createFromParcel(Parcel pSource) {
            return new ParkableCar(pSource);
        }

        @Override
        public ParkableCar[] newArray(int size) {
            return new ParkableCar[size];
        }
    };

    public VehicleIdentificationNumber getVin() {
        return mVin;
    }

    public void setVin(final VehicleIdentificationNumber pVin) {
        this.mVin = pVin;
    }

    public String[] getAddress() {
        return mAddress;
    }

    public void setAddress(final String[] pAddress) {
        this.mAddress = pAddress;
    }

    @Override
    public String toString() {
        return "ParkableCar{" +
                "mBssid='" + mBssid + '\'' +
                ", mParkingPosition=" + mParkingPosition +
                ", mAccuracy=" + mAccuracy +
                ", mVin=" + mVin +
                ", mAddress=" + Arrays.toString(mAddress) +
                ", mGeocoder=" + mGeocoder +
                ", mParkingTime=" + mParkingTime +
                '}';
    }
}
