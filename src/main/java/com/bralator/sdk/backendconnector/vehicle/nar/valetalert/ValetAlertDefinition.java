/*
 * Mutable value object for a vehicle's single valet alert definition: the allowed circular area
 * and the speed limit, on top of the id, type, status and update time kept by
 * AbstractNarDefinitionList. The area and the speed limit can be changed after construction
 * through setters.
 */
package com.bralator.sdk.backendconnector.vehicle.nar.valetalert;

import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList;
import com.bralator.sdk.backendconnector.vehicle.nar.CircleArea;
import com.bralator.sdk.utility.util.Timestamp;

import java.io.Serializable;

/**
 * The valet alert definition of a vehicle as the backend holds it: the area the car must stay in
 * and the speed limit it must keep. Unlike speed alerts and geofences a vehicle has only one, so
 * the definition itself carries the list's id, type (ACTIVATE or DEACTIVATE) and status.
 */
public class ValetAlertDefinition extends AbstractNarDefinitionList {

    private static final long serialVersionUID = -3530815046290441316L;

    /**
     * The area of the definition; null for a deactivated definition.
     */
    private Area mArea;

    /**
     * Speed limit in km/h; no range is checked, so zero or negative values are kept as given.
     */
    private int mSpeedLimitInKmh;

    /**
     * Constructor of simple {@link ValetAlertDefinition} value object
     *
     * @param pId                   Identifier of the definition
     * @param pType                 Type of the definition
     * @param pStatus               Status of the definition
     * @param pLastUpdatedTimestamp Timestamp of the last update of the definition
     * @param pArea                 The area the vehicle must stay in
     * @param pSpeedLimitInKmh      The speed limit in km/h
     */
    public ValetAlertDefinition(String pId, @DefinitionListType String pType, @DefinitionListStatus String pStatus,
                                Timestamp pLastUpdatedTimestamp, Area pArea, int pSpeedLimitInKmh) {
        super(pId, pType, pStatus, pLastUpdatedTimestamp);
        mArea = pArea;
        mSpeedLimitInKmh = pSpeedLimitInKmh;
    }

    public Area getArea() {
        return mArea;
    }

    /**
     * Replacing the area leaves the id, type and status untouched, so callers must keep them
     * consistent themselves.
     */
    public void setArea(Area pArea) {
        mArea = pArea;
    }

    public int getSpeedLimitInKmh() {
        return mSpeedLimitInKmh;
    }

    public void setSpeedLimitInKmh(int pSpeedLimitInKmh) {
        mSpeedLimitInKmh = pSpeedLimitInKmh;
    }

    /**
     * The area of a valet alert: a circle around a center point.
     */
    public static class Area implements Serializable {

        private static final long serialVersionUID = 6174305367620935530L;

        /**
         * The circle is held by reference, never copied, so an Area is only as immutable as its
         * CircleArea; because Area is Serializable, serializing a definition also serializes this
         * field.
         */
        private final CircleArea mCircleArea;

        public Area(CircleArea pCircleArea) {
            mCircleArea = pCircleArea;
        }

        public CircleArea getCircleArea() {
            return mCircleArea;
        }
    }
}
