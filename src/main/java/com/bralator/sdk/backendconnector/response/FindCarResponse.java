/*
 * Holds a find-car reply: the position with its car coordinates, several capture and send
 * timestamps, and the parking time.
 */
package com.bralator.sdk.backendconnector.response;

import com.google.gson.annotations.SerializedName;

public class FindCarResponse {

	public Response findCarResponse;

	@SuppressWarnings("UnusedDeclaration") public class Response {

		/**
		 * The JSON keys are capitalized Position and parkingTimeUTC.
		 */
		@SerializedName("Position") public Position position;
		@SerializedName("parkingTimeUTC") public String parkingTimeUtc;
	}

	public class Position {
		public CarCoordinate carCoordinate;
		public String timestampCarCaptured;
		public String timestampCarSent;
		public String timestampCarSentUTC;
		public String timestampTssReceived;
	}

	public class CarCoordinate {
		/**
		 * Coordinates arrive as strings and must be parsed before any numeric use.
		 */
		public String latitude;
		public String longitude;
	}


}
