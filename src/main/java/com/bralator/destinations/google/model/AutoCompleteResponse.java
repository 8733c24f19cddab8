/*
 * Gson maps a Places autocomplete response body onto this object: an array of predictions, each
 * with its description, place id (JSON key place_id) and term parts. Code can set only the
 * prediction array and the descriptions through setters, so place ids and terms come only from
 * Gson parsing.
 */
package com.bralator.destinations.google.model;

import com.google.gson.annotations.SerializedName;

/**
 * Predictions of a Places query autocomplete request, as Gson reads them from the response body.
 * The other destinations clients fill it from their own responses.
 */
public class AutoCompleteResponse {

    /**
     * Null when the parsed body has no predictions key; the order follows the JSON array.
     */
    private Prediction[] predictions;

    public Prediction[] getPredictions() {
        return predictions;
    }

    public void setPredictions(Prediction[] pPredictions) {
        predictions = pPredictions;
    }

    /**
     * One suggestion. A query suggestion has no place id.
     */
    public static class Prediction {
        private String description;
        @SerializedName("place_id")
        private String placeId;
        private Term[] terms;

        public String getDescription() {
            return description;
        }

        public void setDescription(String pDescription) {
            description = pDescription;
        }

        public String getPlaceId() {
            return placeId;
        }

        /**
         * The parts of the description, in order.
         */
        public Term[] getTerms() {
            return terms;
        }
    }

    public static class Term {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
