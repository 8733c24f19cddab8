/*
 * Maps the vehicle information JSON onto a tree of read-only Gson holders. The root holds one
 * vehicleData object with identity fields, two flags and a vehicleDevices wrapper; its
 * vehicleDevice array lists devices, each with an optional embeddedSim and that SIM's
 * identification. Gson fills the private fields by reflection through the @SerializedName keys,
 * and callers only read them through getters. A key missing from the JSON leaves its field null,
 * or false for the booleans. Callers walking the tree, as in
 * getVehicleData().getVehicleDevices().getVehicleDevices()[0].getEmbeddedSim().getImei(), must
 * null-check each hop.
 */
package com.bralator.sdk.backendconnector.response;

import com.google.gson.annotations.SerializedName;

public class VehicleInformationResponse {

    @SerializedName("vehicleData")
    private VehicleData mVehicleData;

    public VehicleData getVehicleData() {
        return mVehicleData;
    }

    public static class VehicleData {

        @SerializedName("systemId")
        private String mSystemId;

        @SerializedName("requestId")
        private String mRequestId;

        @SerializedName("brand")
        private String mBrand;

        @SerializedName("country")
        private String mCountry;

        @SerializedName("vin")
        private String mVin;

        /**
         * Primitive booleans can't be null, so a missing isConnect key reads as false, the same as
         * an explicit false.
         */
        @SerializedName("isConnect")
        private boolean mIsConnect;

        @SerializedName("isConnectSorglosReady")
        private boolean mIsConnectSorglosReady;

        @SerializedName("vehicleDevices")
        private VehicleDevices mVehicleDevices;

        public String getSystemId() {
            return mSystemId;
        }

        public String getRequestId() {
            return mRequestId;
        }

        public String getBrand() {
            return mBrand;
        }

        public String getCountry() {
            return mCountry;
        }

        public String getVin() {
            return mVin;
        }

        public boolean isConnect() {
            return mIsConnect;
        }

        public boolean isConnectSorglosReady() {
            return mIsConnectSorglosReady;
        }

        public VehicleDevices getVehicleDevices() {
            return mVehicleDevices;
        }

        public static class VehicleDevices {

            /**
             * The JSON nests the array one level down, as vehicleDevices: {vehicleDevice: [...]},
             * which is why a wrapper class sits between VehicleData and the device array; the
             * getter returns the array itself, or null when the key is absent.
             */
            @SerializedName("vehicleDevice")
            private VehicleDevice[] mVehicleDevices;

            public VehicleDevice[] getVehicleDevices() {
                return mVehicleDevices;
            }

            public static class VehicleDevice {

                @SerializedName("ecuGeneration")
                private String mEcuGeneration;

                @SerializedName("deviceType")
                private String mDeviceType;

                @SerializedName("deviceId")
                private String mDeviceId;

                /**
                 * Null for devices whose JSON has no embeddedSim object.
                 */
                @SerializedName("embeddedSim")
                private EmbeddedSim mEmbeddedSim;

                public String getDeviceType() {
                    return mDeviceType;
                }

                public String getDeviceId() {
                    return mDeviceId;
                }

                public String getEcuGeneration() {
                    return mEcuGeneration;
                }

                public EmbeddedSim getEmbeddedSim() {
                    return mEmbeddedSim;
                }

                public static class EmbeddedSim {

                    @SerializedName("imei")
                    private String mImei;

                    @SerializedName("mno")
                    private String mMno;

                    @SerializedName("mnoPortalURL")
                    private String mMnoPortalURL;

                    @SerializedName("identification")
                    private Identification mIdentification;

                    public Identification getIdentification() {
                        return mIdentification;
                    }

                    public String getImei() {
                        return mImei;
                    }

                    public String getMno() {
                        return mMno;
                    }

                    public String getMnoPortalURL() {
                        return mMnoPortalURL;
                    }

                    /**
                     * Holds only the type string of the SIM's identification object; Gson skips
                     * any other keys in that object.
                     */
                    public static class Identification {
                        @SerializedName("type")
                        private String mType;

                        public String getType() {
                            return mType;
                        }
                    }
                }
            }
        }
    }
}
