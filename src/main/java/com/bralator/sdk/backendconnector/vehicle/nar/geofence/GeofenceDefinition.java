package com.bralator.sdk.backendconnector.vehicle.nar.geofence;

import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinition;
import com.bralator.sdk.backendconnector.vehicle.nar.CircleAreaWithRotation;

import java.io.Serializable;

/**
 * This class transports one geofence definition for the backend.
 * <p/>
 * A {@link GeofenceDefinition} aggregates a {@link GeofenceDefinition.Area} and some information indicating
 * to which color the {@link GeofenceDefinition.Area} belongs (i.e. {@link Area#mZoneType}).
 */
public class GeofenceDefinition extends AbstractNarDefinition {

    private static final long serialVersionUID = 3508619851641317746L;

    /**
     * Backend defined {@link CircleAreaWithRotation} definition (and {@link Area#mZoneType}) to generate alerts for
     */
    private Area mArea;

    /**
     * Constructor of simple {@link GeofenceDefinition} value object
     *
     * @param pId              Identifier
     * @param pDefinitionName  Name of the definition
     * @param pActive          True if the definition is active
     * @param pSimpleSchedule  Type of schedule for non-recurring schedules
     * @param pPeriodicSchedule Type of schedule for recurring schedules
     * @param pArea            {@link Area}
     */
    public GeofenceDefinition(final String pId, final String pDefinitionName, final boolean pActive, SimpleSchedule pSimpleSchedule,
            PeriodicSchedule pPeriodicSchedule, Area pArea) {
        // The area is stored by reference, so the caller still holds it. equals, hashCode and the
        // copy constructor all require it to be non-null.
        super(pId, pDefinitionName, pActive, pSimpleSchedule, pPeriodicSchedule);
        mArea = pArea;
    }

    /**
     * Creates a new {@link GeofenceDefinition} instance from an existing one by deep copy
     *
     * @param pGeofenceDefinition The {@link GeofenceDefinition} to create the new instance from
     */
    public GeofenceDefinition(GeofenceDefinition pGeofenceDefinition) {
        super(pGeofenceDefinition);
        // Only the area is copied here, through Area's copy constructor, which rebuilds its circle
        // too. The source must have a non-null area.
        mArea = new Area(pGeofenceDefinition.mArea);
    }

    /**
     * Gets the {@link Area}
     *
     * @return area
     */
    public Area getArea() {
        // Returns the internal instance, not a copy. Changes made through it show up in this
        // definition's equals and hashCode.
        return mArea;
    }

    /**
     * Sets new {@link Area}
     */
    public void setArea(Area pArea) {
        mArea = pArea;
    }

    @Override
    public boolean equals(Object pO) {
        if (this == pO) return true;
        // super.equals compares the fields of AbstractNarDefinition, and the area is compared only
        // after that passes.
        if (!(pO instanceof GeofenceDefinition) || !super.equals(pO)) return false;

        GeofenceDefinition that = (GeofenceDefinition) pO;

        return mArea.equals(that.mArea);
    }

    @Override
    public int hashCode() {
        // Only the area is hashed. This stays consistent with equals, because equal definitions
        // always have equal areas. Definitions that differ only in inherited fields share a hash.
        return mArea.hashCode();
    }

    /**
     * Collects type of area ({@link Area#mZoneType})
     * and a {@link CircleAreaWithRotation} to specify the area.
     */
    public static class Area implements Serializable {

        private static final long serialVersionUID = -9159442403581064167L;

        /**
         * Color of the Area e.g. green or red
         */
        public static final String AREA_ZONE_TYPE_RED = "red";
        public static final String AREA_ZONE_TYPE_GREEN = "green";
        public static final String AREA_ZONE_TYPE_UNKNOWN = "";

        /**
         * Marks any string constant enumerated as a zone type
         */
        public @interface AreaZoneType {
        }

        //The color/type of the area
        @AreaZoneType
        private String mZoneType;

        //Circle (area) with rotation degrees as well as localization (geofence)
        private CircleAreaWithRotation mCircleAreaWithRotation;

        /**
         * Creates a new {@link Area}
         *
         * @param pZoneType               {@link Area#mZoneType}
         * @param pCircleAreaWithRotation {@link Area#mCircleAreaWithRotation}
         * @see AreaZoneType
         */
        public Area(@AreaZoneType String pZoneType, CircleAreaWithRotation pCircleAreaWithRotation) {
            // The zone type is not checked against the constants. equals and hashCode need it to
            // be non-null, and they need a non-null circle as well.
            mZoneType = pZoneType;
            mCircleAreaWithRotation = pCircleAreaWithRotation;
        }

        /**
         * Creates a {@link Area} instance from an existing one by deep copy
         *
         * @param pArea The instance to create the new instance from
         */
        public Area(Area pArea) {
            mZoneType = pArea.mZoneType;
            // String is immutable, so sharing the zone type cannot couple the two areas. The
            // circle is rebuilt so that the copy does not share it.
            mCircleAreaWithRotation = new CircleAreaWithRotation(pArea.mCircleAreaWithRotation);
        }

        /**
         * See {@link AreaZoneType}.
         *
         * @return value set for {@link Area#mZoneType}.
         */
        @AreaZoneType
        public String getZoneType() {
            return mZoneType;
        }

        /**
         * Sets {@link Area#mZoneType}.
         */
        public void setZoneType(@AreaZoneType String pZoneType) {
            mZoneType = pZoneType;
        }


        /**
         * Gets {@link CircleAreaWithRotation}
         */
        public CircleAreaWithRotation getCircleAreaWithRotation() {
            return mCircleAreaWithRotation;
        }

        @Override
        public boolean equals(Object pO) {
            if (this == pO) return true;
            if (!(pO instanceof Area)) return false;
            Area area = (Area) pO;
            // The zone type comparison is case-sensitive, so "Red" does not equal the constant
            // "red".
            return mZoneType.equals(area.mZoneType)
                    && mCircleAreaWithRotation.equals(area.mCircleAreaWithRotation);
        }

        @Override
        public int hashCode() {
            // This uses the same fields as equals. Example: a zone hash of 5 and a circle hash of
            // 7 give 31 * 5 + 7 = 162.
            int result = mZoneType.hashCode();
            result = 31 * result + mCircleAreaWithRotation.hashCode();
            return result;
        }
    }
}
