/*
 * Holds the parked-car table name and column names, which CarFinderDao uses to build its SQL and
 * queries.
 */
package com.bralator.sdk.parcablecar.data;

public final class CarFinderDataScheme {

    public final class ParkableCar {

        public static final String TABLE_NAME = "ParkableCar";
        public static final String ID = "_id";
        public static final String BSSID = "bssid";
        public static final String LATITUDE_E6 = "latitudeE6";
        public static final String LONGITUDE_E6 = "longitudeE6";
        public static final String ACCURACY = "accuracy";
        public static final String PARKING_TIME = "parkingTime";
        public static final String VIN = "vin";
        public static final String ADDRESS1 = "address1";
        public static final String ADDRESS2 = "address2";

        /**
         * This is a stored value, not a column: rows without a real VIN carry it. The no-VIN
         * delete matches it, and the version 3 upgrade uses it as the column default.
         */
        public static final String DEFAULT_VIN = "default_vin";
    }


}
