package com.bralator.sdk.utility.destinations;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A place built through Builder, holding address, rating, opening hours and reviews, and passed
 * between Android components as a Parcelable.
 */
public class PointOfInterest implements Parcelable {
    /**
     * These day constants start with SUNDAY = 0. OpeningPeriod and isOpenNow use Calendar's day
     * numbers instead, where SUNDAY is 1 and SATURDAY is 7.
     */
    public static final int MONDAY = 1;
    public static final int TUESDAY = 2;
    public static final int WEDNESDAY = 3;
    public static final int THURSDAY = 4;
    public static final int FRIDAY = 5;
    public static final int SATURDAY = 6;
    public static final int SUNDAY = 0;

    /**
     * Values for mProvider. Builder starts with USER when no provider is set.
     */
    public static final String USER = "User";
    public static final String GOOGLE = "Google";
    public static final String YELLOW_MAP = "Yellowmap";
    public static final Creator<PointOfInterest> CREATOR = new Creator<PointOfInterest>() {
        @Override
        public PointOfInterest createFromParcel(final Parcel pSource) {
            return new PointOfInterest(pSource);
        }

        @Override
        public PointOfInterest[] newArray(final int pSize) {
            return new PointOfInterest[pSize];
        }
    };
    protected String mId;
    protected double mLatitude;
    protected double mLongitude;
    protected String mStreet;
    protected String mPostal;
    protected String mLocality;
    protected String mCountry;
    protected String mCountryCode;
    protected String mName;
    protected int mGeoType;
    protected int mAddressType;
    protected String mFirstName;
    protected String mAuthority;
    protected String mFormattedAddress;
    protected String mPoiType;
    protected Double mRating;
    protected Integer mUserRatingsCount;
    protected Integer mPriceLevel;
    protected String mPhone;
    protected String mOpenTimeString;
    protected String mWebsite;
    protected String mUrl;
    protected List<OpeningPeriod> mOpeningHours;
    /**
     * Offset from UTC in minutes, as isOpenNow multiplies it by 60 * 1000 to get milliseconds.
     */
    protected int mUtcOffset;
    protected List<String> mPhotoReferences;
    protected List<Review> mReviews;
    protected String mPictureFilePath;
    @Provider
    protected String mProvider;
    /**
     * Cached result of hashCode(). 0 means it has not been computed yet.
     */
    protected int mHashCode;

    /**
     * Lists are kept as the builder holds them, not copied. The list getters hand out copies
     * instead. Latitude and longitude are unboxed here, so build() must have checked them for null
     * first.
     */
    protected PointOfInterest(final Builder pBuilder) {
        mId = pBuilder.mId;
        mLatitude = pBuilder.mLatitude;
        mLongitude = pBuilder.mLongitude;
        mStreet = pBuilder.mStreet;
        mPostal = pBuilder.mPostal;
        mLocality = pBuilder.mLocality;
        mCountry = pBuilder.mCountry;
        mCountryCode = pBuilder.mCountryCode;
        mName = pBuilder.mName;
        mGeoType = pBuilder.mGeoType;
        mAddressType = pBuilder.mAddressType;
        mFirstName = pBuilder.mFirstName;
        mAuthority = pBuilder.mAuthority;
        mFormattedAddress = pBuilder.mFormattedAddress;
        mPoiType = pBuilder.mPoiType;
        mRating = pBuilder.mRating;
        mUserRatingsCount = pBuilder.mUserRatingsCount;
        mPriceLevel = pBuilder.mPriceLevel;
        mPhone = pBuilder.mPhone;
        mWebsite = pBuilder.mWebsite;
        mUrl = pBuilder.mUrl;
        mOpeningHours = pBuilder.mOpeningHours;
        mUtcOffset = pBuilder.mUtcOffset;
        mPhotoReferences = pBuilder.mPhotoReferences;
        mReviews = pBuilder.mReviews;
        mPictureFilePath = pBuilder.mPictureFilePath;
        mOpenTimeString = pBuilder.mOpenTimeString;
        mProvider = pBuilder.mProvider;
    }

    /**
     * Returns the provider's unique ID of this POI.
     *
     * @return The provider's unique ID, can be null.
     */
    public String getId() {
        return mId;
    }

    /**
     * Boxes the primitive field, so this never returns null.
     */
    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    /**
     * Returns the street of this PointOfInterest.
     *
     * @return The street or null
     */
    public String getStreet() {
        return mStreet;
    }

    public String getPostal() {
        return mPostal;
    }

    /**
     * Returns the city/locality of this PointOfInterest.
     *
     * @return The city/locality or null
     */
    public String getLocality() {
        return mLocality;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getName() {
        return mName;
    }

    /**
     * Updates the PointOfInterest's name.
     *
     * @param pName The new name to be stored
     */
    public void setName(final String pName) {
        mName = pName;
    }

    /**
     * Returns the PointOfInterest's authority.
     *
     * @return the authority
     */
    public String getAuthority() {
        return mAuthority;
    }

    public int getGeoType() {
        return mGeoType;
    }

    public int getAddressType() {
        return mAddressType;
    }

    public String getFirstName() {
        return mFirstName;
    }

    /**
     * Returns the address of this point of interest as it should be displayed to the user.
     *
     * @return The formatted address or null if it is unknown.
     */
    public String getFormattedAddress() {
        return mFormattedAddress;
    }

    /**
     * Returns a human readable name for the POI's type.
     *
     * @return The POI's type or null if it is unknown.
     */
    public String getType() {
        return mPoiType;
    }

    /**
     * Returns the (average) rating of this object.
     *
     * @return The POI's rating or null if there is none.
     */
    public Double getRating() {
        return mRating;
    }

    public Integer getUserRatingsCount() {
        return mUserRatingsCount;
    }

    public Integer getPriceLevel() {
        return mPriceLevel;
    }

    /**
     * Returns the phone number of this POI.
     *
     * @return The POI's phone number or null if unknown.
     */
    public String getPhone() {
        return mPhone;
    }

    /**
     * Returns the POI's website address.
     *
     * @return The POI's website or null if unknown.
     */
    public String getWebsite() {
        return mWebsite;
    }

    /**
     * Returns the POI's URL.
     *
     * @return The POI's URL or null if unknown.
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * Returns a copy of this POI's list of {@link PointOfInterest.OpeningPeriod}.
     *
     * @return The POI's list of opening hours. It will be empty if opening hours are unknown. If
     *         the list contains one 'all day' period then the POI is always open.
     */
    public List<OpeningPeriod> getOpeningHours() {
        // Returns a copy, so callers can't change the POI's periods through the returned list.
        return new ArrayList<OpeningPeriod>(mOpeningHours);
    }

    /**
     * Returns a human readable list of this POI's opening hours for a specific day.
     *
     * @param pDay One of {@link Calendar#SUNDAY}, {@link Calendar#MONDAY} ... {@link Calendar#SATURDAY}
     * @return A list of human readable opening times or an empty list if there are no opening
     *         times.
     */
    public List<String> getOpeningHoursForDay(final int pDay) {
        // Only a period's start day is matched. A period from Saturday to Monday is listed under
        // Saturday only.
        final List<String> openingHours = new ArrayList<String>();
        for (final OpeningPeriod openingPeriod : mOpeningHours) {
            if (openingPeriod.getDayFrom() == pDay) {
                openingHours.add(openingPeriod.formatTimes());
            }
        }
        return openingHours;
    }

    public String getOpenTimeString() {
        return mOpenTimeString;
    }

    /**
     * Returns whether this POI is currently open.
     *
     * @return True if the POI is open, false if it is closed and null is returned if opening times
     *         are unknown.
     */
    public Boolean isOpenNow() {
        Boolean openNow;

        // An empty list means unknown hours (null result). One all-day period means always open.
        final List<OpeningPeriod> hours = getOpeningHours();
        if (hours.size() == 0) {
            // no opening hours known
            openNow = null;
        } else if (hours.size() == 1 && hours.get(0).isAllDay()) {
            openNow = true;
        } else {
            final TimeZone defaultTimeZone = TimeZone.getDefault();
            Date now = new Date();
            // Shifts now so that a Calendar in the device zone shows the POI's local wall clock.
            // Example: POI at +60 minutes and device at UTC+0 gives an offset of 3,600,000 ms, so
            // 12:00 on the device reads as 13:00.
            long offset = mUtcOffset * 60 * 1000 - defaultTimeZone.getOffset(now.getTime());
            Date timeOfPOI = new Date(now.getTime() + offset);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeOfPOI.getTime());
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Time is packed as HHMM in one int. Example: 14:35 becomes 1400 + 35 = 1435, so it
            // compares directly with parsed period times.
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 100;
            int minOfHour = calendar.get(Calendar.MINUTE);
            final int time = hourOfDay + minOfHour;
            openNow = false;
            for (final OpeningPeriod openingPeriod : mOpeningHours) {
                int startDay = openingPeriod.getDayFrom();
                int endDay = openingPeriod.getDayTo();
                // This period wraps past the end of the week. The range is moved so it contains
                // today. Example: Saturday (7) to Monday (2) on a Sunday (1) becomes 0..2. On a
                // Saturday it becomes 7..9.
                if (endDay < startDay) {
                    if (dayOfWeek < startDay) {
                        startDay -= 7;
                    } else {
                        endDay += 7;
                    }
                }
                if (startDay <= dayOfWeek && dayOfWeek <= endDay) {
                    // A day strictly inside a multi-day period counts as open all day, with no
                    // time check.
                    if (startDay < dayOfWeek && dayOfWeek < endDay) {
                        openNow = true;
                        break;
                    }
                    final String startTime = openingPeriod.getTimeFrom();
                    // Strips everything except digits and dots. "09:00" becomes "0900", which
                    // parses to 900 and matches the HHMM packing of time. A null time or one with
                    // no digits throws here.
                    final int startmins = Integer.parseInt(startTime.replaceAll("[^\\d.]", ""));
                    final String endTime = openingPeriod.getTimeTo();
                    final int endmins = Integer.parseInt(endTime.replaceAll("[^\\d.]", ""));
                    // Single-day period: open when the time lies between opening and closing, both
                    // ends inclusive.
                    if (startDay == endDay) {
                        if (startmins <= time && time <= endmins) {
                            openNow = true;
                            break;
                        }
                    } else {
                        // On the start day of a multi-day period it is enough to be after the
                        // opening time, on the end day before the closing time.
                        if ((dayOfWeek == startDay && startmins <= time)
                                || (dayOfWeek == endDay && time <= endmins)) {
                            openNow = true;
                            break;
                        }
                    }
                }
            }
        }

        return openNow;
    }

    /**
     * Returns a copy of this POI's list of photo references.
     *
     * @return The POI's list of photo references. The list will be empty if there are no photos.
     */
    public List<String> getPhotoReferences() {
        return new ArrayList<String>(mPhotoReferences);
    }

    /**
     * Returns a copy of this POI's list of reviews.
     *
     * @return The POI's list of reviews. The list will be empty if there are no reviews.
     */
    public List<Review> getReviews() {
        return new ArrayList<Review>(mReviews);
    }

    public String getPictureFilePath() {
        return mPictureFilePath;
    }

    @Provider
    public String getProvider() {
        return mProvider;
    }

    /**
     * Calculates the distance between this and a supplied {@link PointOfInterest} in meters.
     *
     * @param pPOI POI to which distance should be calculated to
     * @return Distance in meters
     */
    public float getDistanceTo(PointOfInterest pPOI) {
        float[] distanceResult = new float[1];
        // distanceBetween writes the distance in meters into results[0], so a one-element array is
        // enough. A null pPOI throws.
        Location.distanceBetween(getLatitude(), getLongitude(), pPOI.getLatitude(), pPOI.getLongitude(),
                distanceResult);
        return distanceResult[0];
    }

    /**
     * Calculates the distance between this and given latitude and longitude in meters.
     * Uses onboard method {@link Location#distanceBetween(double, double, double, double, float[])}
     *
     * @param pLatitude latitude and
     * @param pLongitude longitude of position to calculate distance to
     * @return Distance in meters
     */
    public float getDistanceTo(double pLatitude, double pLongitude) {
        float[] distanceResult = new float[1];
        Location.distanceBetween(getLatitude(), getLongitude(), pLatitude, pLongitude, distanceResult);
        return distanceResult[0];
    }

    @Override
    public String toString() {
        return mName + ":{ mLatitude: " + mLatitude + ", mLongitude: " + mLongitude + " }";
    }

    public String toStringExtended() {
        return mName + ", " + mPostal + ", " + mStreet + ", " + mLocality + ", " + mCountry;
    }

    @Override
    public int hashCode() {
        // Computed once and then reused, so later changes to mName through setName don't change
        // the hash. A result that happens to be 0 is recomputed on every call.
        if (mHashCode == 0) {
            int result = 1;
            result *= Double.valueOf(mLatitude).hashCode() + 13;
            result *= Double.valueOf(mLongitude).hashCode() + 11;
            result *= mName.hashCode() + 17;
            mHashCode = result;
        }
        return mHashCode;
    }

    @Override
    public boolean equals(final Object pOther) {
        if (pOther instanceof PointOfInterest) {
            final PointOfInterest objectToBeChecked = (PointOfInterest) pOther;
            return (objectToBeChecked.hashCode() == this.hashCode());
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel pDest, final int pFlags) {
        pDest.writeString(mId);
        pDest.writeDouble(mLatitude);
        pDest.writeDouble(mLongitude);
        pDest.writeString(mStreet);
        pDest.writeString(mPostal);
        pDest.writeString(mLocality);
        pDest.writeString(mCountry);
        pDest.writeString(mName);
        pDest.writeInt(mGeoType);
        pDest.writeInt(mAddressType);
        pDest.writeString(mFirstName);
        pDest.writeString(mFormattedAddress);
        pDest.writeString(mPoiType);
        // Null optional numbers are written as -1 and turned back into null on read. A real value
        // of -1 therefore also comes back as null.
        pDest.writeDouble(mRating == null ? -1 : mRating);
        pDest.writeInt(mUserRatingsCount == null ? -1 : mUserRatingsCount);
        pDest.writeInt(mPriceLevel == null ? -1 : mPriceLevel);
        pDest.writeString(mPhone);
        pDest.writeString(mOpenTimeString);
        pDest.writeString(mWebsite);
        pDest.writeString(mUrl);
        pDest.writeTypedArray(toArray(mOpeningHours, OpeningPeriod.class), 0);
        pDest.writeStringList(mPhotoReferences);
        pDest.writeTypedArray(toArray(mReviews, Review.class), 0);
        pDest.writeString(mPictureFilePath);
        pDest.writeString(mProvider);
        pDest.writeString(mCountryCode);
        pDest.writeString(mAuthority);
        pDest.writeInt(mUtcOffset);
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Any change on one side
     * needs the same change on the other.
     */
    public PointOfInterest(final Parcel pIn) {
        mId = pIn.readString();
        mLatitude = pIn.readDouble();
        mLongitude = pIn.readDouble();
        mStreet = pIn.readString();
        mPostal = pIn.readString();
        mLocality = pIn.readString();
        mCountry = pIn.readString();
        mName = pIn.readString();
        mGeoType = pIn.readInt();
        mAddressType = pIn.readInt();
        mFirstName = pIn.readString();
        mFormattedAddress = pIn.readString();
        mPoiType = pIn.readString();
        final double rating = pIn.readDouble();
        mRating = rating == -1 ? null : rating;
        int ratingCount = pIn.readInt();
        mUserRatingsCount = (ratingCount == -1 ? null : ratingCount);
        final int priceLevel = pIn.readInt();
        mPriceLevel = (priceLevel == -1 ? null : priceLevel);
        mPhone = pIn.readString();
        mOpenTimeString = pIn.readString();
        mWebsite = pIn.readString();
        mUrl = pIn.readString();
        mOpeningHours = pIn.createTypedArrayList(PointOfInterest.OpeningPeriod.CREATOR);
        // readStringList fills an existing list, so it has to be created first.
        mPhotoReferences = new ArrayList<String>();
        pIn.readStringList(mPhotoReferences);
        mReviews = pIn.createTypedArrayList(Review.CREATOR);
        mPictureFilePath = pIn.readString();
        mProvider = pIn.readString();
        mCountryCode = pIn.readString();
        mAuthority = pIn.readString();
        mUtcOffset = pIn.readInt();
    }

    private static <T> T[] toArray(final List<T> pList, final Class<T> pClazz) {
        final T[] result = (T[]) Array.newInstance(pClazz, pList.size());
        for (int i = 0; i < pList.size(); i++) {
            result[i] = pList.get(i);
        }
        return result;
    }

    /**
     * Represents a period of time during which the POI is open.
     */
    public static class OpeningPeriod implements Parcelable {
        public static final Creator<OpeningPeriod> CREATOR = new Creator<OpeningPeriod>() {
            @Override
            public OpeningPeriod createFromParcel(final Parcel pSource) {
                return new OpeningPeriod(pSource);
            }

            @Override
            public OpeningPeriod[] newArray(final int pSize) {
                return new OpeningPeriod[pSize];
            }
        };
        private int mDayFrom;
        private String mTimeFrom;
        private int mDayTo;
        private String mTimeTo;

        /**
         * Creates an empty period. That means that the POI is open all day, every day.
         */
        public OpeningPeriod() {
            // Both days at -1 is the marker that isAllDay() checks. The times stay null.
            this(-1, null, -1, null);
        }

        /**
         * Creates a period specifying when the POI is open.
         *
         * @param pDayFrom Start day of opening period. One of {@link Calendar#SUNDAY},
         *            {@link Calendar#MONDAY} ... {@link Calendar#SATURDAY}
         * @param pTimeFrom Start time of opening period, used to format times using
         *            {@link #formatTimes()}
         * @param pDayTo End day of opening period. One of {@link Calendar#SUNDAY},
         *            {@link Calendar#MONDAY} ... {@link Calendar#SATURDAY}
         * @param pTimeTo End time of opening period, used to format times using
         *            {@link #formatTimes()}
         */
        public OpeningPeriod(final int pDayFrom, final String pTimeFrom, final int pDayTo,
                             final String pTimeTo) {
            mDayFrom = pDayFrom;
            mTimeFrom = pTimeFrom;
            mDayTo = pDayTo;
            mTimeTo = pTimeTo;

        }

        /** Returns true if this period denotes 'open all day'. */
        public boolean isAllDay() {
            // Only the day fields are checked. The times are ignored.
            return mDayFrom == -1 && mDayTo == -1;
        }

        public int getDayFrom() {
            return mDayFrom;
        }

        public String getTimeFrom() {
            return mTimeFrom;
        }

        public int getDayTo() {
            return mDayTo;
        }

        public String getTimeTo() {
            return mTimeTo;
        }

        /**
         * Returns a human readable formatted time window.
         *
         * @return The formatted times, e.g. "09:00 - 12:00"
         */
        public String formatTimes() {
            return insertColon(mTimeFrom) + " - " + insertColon(mTimeTo);
        }

        private String insertColon(final String pTime) {
            final StringBuilder out = new StringBuilder(pTime);
            // Puts a colon after the first two characters, so "0900" becomes "09:00". A time
            // shorter than two characters throws, and so does a null time.
            out.insert(2, ":");
            return out.toString();
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(mDayFrom);
            dest.writeString(mTimeFrom);
            dest.writeInt(mDayTo);
            dest.writeString(mTimeTo);
        }

        private OpeningPeriod(final Parcel pIn) {
            mDayFrom = pIn.readInt();
            mTimeFrom = pIn.readString();
            mDayTo = pIn.readInt();
            mTimeTo = pIn.readString();
        }

    }

    /**
     * A single review of the POI, with author, rating, text and time, passed along as a
     * Parcelable.
     */
    public static class Review implements Parcelable {
        public static final Creator<Review> CREATOR = new Creator<Review>() {
            @Override
            public Review createFromParcel(final Parcel pSource) {
                return new Review(pSource);
            }

            @Override
            public Review[] newArray(final int pSize) {
                return new Review[pSize];
            }
        };
        private String mAuthor;
        private String mAuthorProfileURL;
        private int mRating;
        private String mText;
        private long mTime;
        private int hashCode;

        public Review(final String pAuthor, final String pAuthorProfileURL, final int pRating, final String pText,
                      final long pTime) {
            mAuthor = pAuthor;
            mAuthorProfileURL = pAuthorProfileURL;
            mRating = pRating;
            mText = pText;
            mTime = pTime;
        }

        public String getAuthor() {
            return mAuthor;
        }

        public String getAuthorProfileUrl() {
            return mAuthorProfileURL;
        }

        public int getRating() {
            return mRating;
        }

        public String getText() {
            return mText;
        }

        public long getTime() {
            return mTime;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

        @Override
        public int hashCode() {
            // Computed once from author, rating, text and time, then cached. A result of 0 is
            // recomputed on every call.
            if (hashCode == 0) {
                int result = 1;
                result *= (mAuthor != null ? mAuthor.hashCode() : 0) + 17;
                result *= mRating + 31;
                result *= (mText != null ? mText.hashCode() : 0) + 13;
                result *= Long.valueOf(mTime).hashCode() + 11;
                hashCode = result;
            }
            return hashCode;
        }

        @Override
        public boolean equals(final Object o) {
            if (o instanceof Review) {
                final Review objectToBeChecked = (Review) o;
                return (mText == null ? objectToBeChecked.mText == null : mText.equals(objectToBeChecked.mText))
                        && (mAuthor == null ? objectToBeChecked.mAuthor == null
                                : mAuthor.equals(objectToBeChecked.mAuthor))
                        && mRating == objectToBeChecked.mRating && mTime == objectToBeChecked.mTime;
            }
            return false;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel pDest, final int pFlags) {
            pDest.writeString(mAuthor);
            pDest.writeString(mAuthorProfileURL);
            pDest.writeInt(mRating);
            pDest.writeString(mText);
            pDest.writeLong(mTime);
        }

        private Review(final Parcel in) {
            mAuthor = in.readString();
            mAuthorProfileURL = in.readString();
            mRating = in.readInt();
            mText = in.readString();
            mTime = in.readLong();
        }
    }

    /**
     * Builder for PointOfInterest.
     */
    public static class Builder {
        protected String mId;
        /**
         * Latitude and longitude are boxed so build() can tell an unset value from 0.0.
         */
        protected Double mLatitude;
        protected Double mLongitude;
        protected String mStreet;
        protected String mPostal;
        protected String mLocality;
        protected String mCountry;
        protected String mCountryCode;
        protected String mName;
        protected int mGeoType;
        protected int mAddressType;
        protected String mFirstName;
        protected String mAuthority;
        protected String mFormattedAddress;
        protected String mPoiType;
        protected Double mRating;
        protected Integer mUserRatingsCount;
        protected Integer mPriceLevel;
        protected String mPhone;
        protected String mOpenTimeString;
        protected String mWebsite;
        protected String mUrl;
        /**
         * Lists start empty rather than null, so the copying getters and loops in PointOfInterest
         * never see null.
         */
        protected List<OpeningPeriod> mOpeningHours = new ArrayList<OpeningPeriod>(0);
        protected int mUtcOffset;
        protected List<String> mPhotoReferences = new ArrayList<String>(0);
        protected List<Review> mReviews = new ArrayList<Review>(0);
        protected String mPictureFilePath;
        @Provider
        protected String mProvider = USER;

        public Builder() {
        }

        public Builder id(final String pId) {
            mId = pId;
            return this;
        }

        public Builder latitude(final double pLatitude) {
            mLatitude = pLatitude;
            return this;
        }

        public Builder longitude(final double pLongitude) {
            mLongitude = pLongitude;
            return this;
        }

        public Builder street(final String pStreet) {
            mStreet = pStreet;
            return this;
        }

        public Builder postal(final String pPostal) {
            mPostal = pPostal;
            return this;
        }

        public Builder locality(final String pLocality) {
            mLocality = pLocality;
            return this;
        }

        public Builder country(final String pCountry) {
            mCountry = pCountry;
            return this;
        }

        public Builder countryCode(final String pCountryCode) {
            mCountryCode = pCountryCode;
            return this;
        }

        public Builder name(final String pName) {
            mName = pName;
            return this;
        }

        public Builder geoType(final int pGeoType) {
            mGeoType = pGeoType;
            return this;
        }

        public Builder addressType(final int pAddressType) {
            mAddressType = pAddressType;
            return this;
        }

        public Builder firstName(final String pFirstName) {
            mFirstName = pFirstName;
            return this;
        }

        public Builder authority(final String pAuthority) {
            mAuthority = pAuthority;
            return this;
        }

        public Builder formattedAddress(final String pFormattedAddress) {
            // Passing null keeps the earlier value instead of clearing it. The same holds for the
            // other null-checked setters below.
            if (pFormattedAddress != null) {
                this.mFormattedAddress = pFormattedAddress;
            }
            return this;
        }

        public Builder poiType(final String pPoiType) {
            if (pPoiType != null) {
                this.mPoiType = pPoiType;
            }
            return this;
        }

        public Builder rating(final Double pRating) {
            if (pRating != null) {
                mRating = pRating;
            }
            return this;
        }

        public Builder userRatingsCount(final Integer pUserRatingsCount) {
            if (pUserRatingsCount != null) {
                mUserRatingsCount = pUserRatingsCount;
            }
            return this;
        }

        public Builder priceLevel(final Integer pPriceLevel) {
            if (pPriceLevel != null) {
                mPriceLevel = pPriceLevel;
            }
            return this;
        }

        public Builder phone(final String pPhone) {
            if (pPhone != null) {
                this.mPhone = pPhone;
            }
            return this;
        }

        public Builder openTimeString(final String pOpenTimeString) {
            if (pOpenTimeString != null) {
                this.mOpenTimeString = pOpenTimeString;
            }
            return this;
        }

        public Builder website(final String pWebsite) {
            if (pWebsite != null) {
                this.mWebsite = pWebsite;
            }
            return this;
        }

        public Builder url(final String pUrl) {
            if (pUrl != null) {
                this.mUrl = pUrl;
            }
            return this;
        }

        public Builder openingHours(final OpeningPeriod... pOpeningPeriods) {
            if (pOpeningPeriods != null) {
                // Arrays.asList gives a fixed-size list backed by the caller's array. Writes to
                // that array stay visible through the list.
                mOpeningHours = Arrays.asList(pOpeningPeriods);
            }
            return this;
        }

        public Builder utcOffset(final Integer pUtcOffset) {
            // A null offset is stored as 0, meaning the POI's time is taken as UTC.
            if (pUtcOffset == null) {
                mUtcOffset = 0;
            } else {
                mUtcOffset = pUtcOffset;
            }
            return this;
        }

        public Builder photoReferences(final String... pPhotoReferences) {
            if (pPhotoReferences != null) {
                this.mPhotoReferences = Arrays.asList(pPhotoReferences);
            }
            return this;
        }

        public Builder reviews(final Review... pReviews) {
            if (pReviews != null) {
                this.mReviews = Arrays.asList(pReviews);
            }
            return this;
        }

        public Builder pictureFilePath(final String pPictureFilePath) {
            mPictureFilePath = pPictureFilePath;
            return this;
        }

        public Builder provider(@Provider String pProvider) {
            mProvider = pProvider;
            return this;
        }

        public PointOfInterest build() throws IllegalArgumentException {
            // Latitude, longitude and authority are required. If the name is missing, a fallback
            // name is picked below.
            if (mLatitude == null || mLongitude == null || mName == null || mAuthority == null) {
                if (mLatitude == null) {
                    throw new IllegalArgumentException("mLatitude can't be null");
                }
                if (mLongitude == null) {
                    throw new IllegalArgumentException("mLongitude can't be null");
                }
                if (mAuthority == null) {
                    throw new IllegalArgumentException("mAuthority can't be null");
                }
                L.d("mName is null, instead take street, country or long and lat");

                // Fallback order for a missing name: locality, then country, then the coordinates.
                // Blank strings are skipped.
                if (!StringUtil.isBlank(mLocality)) {
                    mName = mLocality;
                } else if (!StringUtil.isBlank(mCountry)) {
                    mName = mCountry;
                } else {
                    // Example: latitude 52.5 and longitude 13.4 give the name "52.5, 13.4".
                    mName = mLatitude + ", " + mLongitude;
                }
            }

            return new PointOfInterest(this);
        }
    }

    public @interface Provider {}
}
