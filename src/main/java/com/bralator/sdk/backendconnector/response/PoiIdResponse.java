/*
 * Holds a reply carrying one point-of-interest id, at response.Poi.id, as an int; the field name
 * Poi matches its type's name.
 */
package com.bralator.sdk.backendconnector.response;

public class PoiIdResponse {

    public Response response;

    @SuppressWarnings("UnusedDeclaration") public class Response {

        public Poi Poi;
    }

    @SuppressWarnings("UnusedDeclaration") public class Poi {

        public int id;
    }
}
