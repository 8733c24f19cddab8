/*
 * Holds a vehicle data reply read from the getVehicleDataResponse key. It splits into the
 * vehicle's life data, a media list, and a specification with model coding. Gson maps capitalized
 * keys through SerializedName.
 */
package com.bralator.sdk.backendconnector.response;

import com.google.gson.annotations.SerializedName;

public class VehicleDataResponse {

	/**
	 * The JSON key getVehicleDataResponse is stored in response.
	 */
	@SerializedName("getVehicleDataResponse") public Response response;

	@SuppressWarnings("UnusedDeclaration") public class Response {

		@SerializedName("Vehicle") public Vehicle vehicle;
		@SerializedName("VehicleSpecification") public VehicleSpecification vehicleSpecification;
	}

	@SuppressWarnings("UnusedDeclaration") public class VehicleSpecification {

		@SerializedName("ColourInterior") public ColourInterior colourInterior;
		@SerializedName("EquipmentSalesFamilies") public EquipmentSalesFamilies equipmentSalesFamilies;
		@SerializedName("ModelCoding") public ModelCoding modelCoding;
	}

	@SuppressWarnings("UnusedDeclaration") public class Vehicle {

		@SerializedName("LifeData") public LifeData lifeData;
	}

	@SuppressWarnings("UnusedDeclaration") public class LifeData {

		/**
		 * Each media entry pairs a media type with a URL string; the array is null when MediaData
		 * is absent.
		 */
		@SerializedName("MediaData") public MediaData[] mediaData;
	}

	@SuppressWarnings("UnusedDeclaration") public class MediaData {

		@SerializedName("MediaType") public String mediaType;
		@SerializedName("URL") public String url;
	}

	@SuppressWarnings("UnusedDeclaration") public class ModelCoding {

		@SerializedName("@name") public String name;
		/**
		 * No annotation, so this field is filled only from a key spelled exactly value.
		 */
		public String value;
	}

	/**
	 * ColourInterior and EquipmentSalesFamilies declare no fields, so nothing inside those objects
	 * is kept; only whether the object was present can be seen.
	 */
	@SuppressWarnings("UnusedDeclaration") public class ColourInterior {}

	@SuppressWarnings("UnusedDeclaration") public class EquipmentSalesFamilies {}
}
