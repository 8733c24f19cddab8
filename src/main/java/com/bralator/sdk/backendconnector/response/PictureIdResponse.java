/*
 * Holds a reply carrying one picture id, at response.picture.id, as an int.
 */
package com.bralator.sdk.backendconnector.response;

public class PictureIdResponse {

	public Response response;

	@SuppressWarnings("UnusedDeclaration") public class Response {

		public Picture picture;
	}

	@SuppressWarnings("UnusedDeclaration") public class Picture {

		public int id;

	}


}
