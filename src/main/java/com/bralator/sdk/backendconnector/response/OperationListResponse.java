/*
 * Holds the list of services and operations available to a user for a vehicle. Each service lists
 * its operations, license and role requirements, a status with reasons, an optional product record
 * and name/content parameters. All nested classes are static, so they can be created without an
 * outer instance. Operation.requiresSPIN turns the extAuth text into a flag.
 */
package com.bralator.sdk.backendconnector.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OperationListResponse {

	public Response operationList;

	@SuppressWarnings("UnusedDeclaration") public static class Response {

		public String vin;
		public String userId;
		public String channelClient;
		public String role;

		/**
		 * The JSON key serviceInfo fills this list, so the field name differs from the key.
		 */
		@SerializedName("serviceInfo") public List<Service> service;
	}

	@SuppressWarnings("UnusedDeclaration") public static class Service {
		public String serviceId;
		public List<Operation> operation;
		public boolean licenseRequired;
		public boolean rolesAndRightsRequired;
		/**
		 * Filled from the VehicleProductsProduct key; null when a service has no product record.
		 */
		@SerializedName("VehicleProductsProduct") public VehicleProductsProduct mVehicleProductsProduct;
		public ServiceStatus serviceStatus;
		@SerializedName("parameters") public Parameters mParameters;
	}

	@SuppressWarnings("UnusedDeclaration") public static class ServiceStatus {
		public String status;
		public String[] reason;
	}

	@SuppressWarnings("UnusedDeclaration") public static class Parameters {
		@SerializedName("parameter") public List<Parameter> parameter;
	}

	@SuppressWarnings("UnusedDeclaration") public static class Parameter {
		@SerializedName("name") public String name;
		/**
		 * The JSON key content is stored in value.
		 */
		@SerializedName("content") public String value;
	}

    @SuppressWarnings("UnusedDeclaration") public static class VehicleProductsProduct {

        @SerializedName("salesPartNo")
        public String mSalesPartNo;

        @SerializedName("activationStatus")
        public String mActivationStatus;

        @SerializedName("expirationDate")
        public String mExpirationDate;

        @SerializedName("licenseType")
        public String mLicenseType;

        @SerializedName("licenseProfile")
        public String mLicenseProfile;

        @SerializedName("licenseProfileType")
        public String mLicenseProfileType;

        @SerializedName("warn")
        public String mWarn;
    }

	@SuppressWarnings("UnusedDeclaration") public static class Operation {

		/**
		 * The single extAuth value that requiresSPIN treats as requiring a SPIN.
		 */
		public static final String EXT_AUTH_VALUE_SPIN = "SPIN";

		public String id;
		public int version;
		public String permission;
		public String requiredUserRole;
		@SerializedName("extAuth") public String mExtAuth;
		@SerializedName("parameters") public Parameters parameters;

		/**
		 * Calls equalsIgnoreCase on the constant, so a null mExtAuth returns false without
		 * failing. "spin" and "SPIN" both return true, while "PIN" returns false.
		 */
		public boolean requiresSPIN() {
			return EXT_AUTH_VALUE_SPIN.equalsIgnoreCase(mExtAuth);
		}
	}
}
