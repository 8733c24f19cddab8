/*
 * Holds a user info reply under the UserInfo key.
 */
package com.bralator.sdk.backendconnector.response;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponse {

	public Response UserInfo;

	@SuppressWarnings("UnusedDeclaration") public class Response {
		/**
		 * Gson maps the capitalized JSON keys (Salutation, Title, FirstName, LastName, Email) onto
		 * the lowercase fields.
		 */
		@SerializedName("Salutation") public String salutation;
		@SerializedName("Title") public String title;
		@SerializedName("FirstName") public String firstName;
		@SerializedName("LastName") public String lastName;
		@SerializedName("Email") public String email;

	}
}
