package com.bralator.sdk.backendconnector.vehicle.status;

/**
 * Represents a specified vehicle state on body parts. There are different type of vehicle states:
 *
 * <ul>
 *     <li>Opening state
 *     <li>Locking state
 *     <li>Window state
 *     <li>Vehicle safety state
 *     <li>Lights state
 *     <li>Brake state
 * </ul>
 *
 * Each state is parsed from its raw numeric string value.
 */
public class BodyPartStatus {

    /**
     * Closing state of a door or hood.
     */
    public enum OpenState {
        /**
         * The numbers must equal the raw backend values. A value of 0 or 1 never means open or
         * closed.
         */
        NOT_SUPPORTED(0), INVALID(1), OPEN(2), CLOSED(3);

        private int value;


        OpenState(int value) {
            this.value = value;
        }


        /**
         * A null value returns NOT_SUPPORTED. An empty, non-numeric or space-padded string throws
         * NumberFormatException from Integer.parseInt. A number with no match, for example "7",
         * returns NOT_SUPPORTED.
         */
        public static OpenState fromValue(String rawValue) {

            if (rawValue != null) {
                int value = Integer.parseInt(rawValue);
                for (OpenState openState : values()) {
                    if (openState.value == (value)) {
                        return openState;
                    }
                }
            }
            return NOT_SUPPORTED;
        }
    }

    /**
     * Locking state of a door or the convertible Roof.
     */
    public enum LockState {
        NOT_SUPPORTED(0), INVALID(1), LOCKED(2), UNLOCKED(3);

        private int value;


        LockState(int value) {
            this.value = value;
        }


        /**
         * The parsing rules are the same as in OpenState.fromValue, with null or an unmatched
         * number giving NOT_SUPPORTED.
         */
        public static LockState fromValue(String rawValue) {

            if (rawValue != null) {
                int value = Integer.parseInt(rawValue);
                for (LockState lockState : values()) {
                    if (lockState.value == (value)) {
                        return lockState;
                    }
                }
            }
            return NOT_SUPPORTED;
        }
    }

    /**
     * Condition of the car's side windows.
     */
    public enum WindowState {
        NOT_SUPPORTED(0), INVALID(1), OPEN(2), CLOSED(3);

        private int value;


        WindowState(int value) {
            this.value = value;
        }


        /**
         * The parsing rules are the same as in OpenState.fromValue.
         */
        public static WindowState fromValue(String rawValue) {

            if (rawValue != null) {
                int value = Integer.parseInt(rawValue);
                for (WindowState windowState : values()) {
                    if (windowState.value == (value)) {
                        return windowState;
                    }
                }
            }
            return NOT_SUPPORTED;
        }
    }

    /**
     * Safety state of a car. Provides information if the car is locked safe at the moment.
     */
    public enum SafeState {
        NOT_SUPPORTED(0), INVALID(1), SAFE(2), UNSAFE(3);

        private int value;


        SafeState(int value) {
            this.value = value;
        }


        /**
         * The parsing rules are the same as in OpenState.fromValue.
         */
        public static SafeState fromValue(String rawValue) {

            if (rawValue != null) {
                int value = Integer.parseInt(rawValue);
                for (SafeState safeState : values()) {
                    if (safeState.value == (value)) {
                        return safeState;
                    }
                }
            }
            return NOT_SUPPORTED;
        }
    }

    /**
     * Lights of the car.
     */
    public enum LightState {
        /**
         * Codes run from 0 to 5, so "5" gives BOTH while "6" gives NOT_SUPPORTED.
         */
        NOT_SUPPORTED(0), INVALID(1), OFF(2), LEFT(3), RIGHT(4), BOTH(5);

        private int value;


        LightState(int value) {
            this.value = value;
        }


        public static LightState fromValue(String rawValue) {

            if (rawValue != null) {
                int value = Integer.parseInt(rawValue);
                for (LightState lightState : values()) {
                    if (lightState.value == (value)) {
                        return lightState;
                    }
                }
            }
            return NOT_SUPPORTED;
        }
    }

    /**
     * Brake state of the car.
     */
    public enum BrakeState {
        /**
         * This uses a different scheme from the other states. Here 0 means INACTIVE rather than
         * not supported, and the fallback for null or an unmatched number is UNKNOWN.
         */
        UNKNOWN(-1), INACTIVE(0), ACTIVE(1);

        private int value;


        BrakeState(int value) {
            this.value = value;
        }


        /**
         * A non-numeric string still throws NumberFormatException. Only null and unmatched numbers
         * reach the UNKNOWN fallback.
         */
        public static BrakeState fromValue(String rawValue) {

            if (rawValue != null) {
                int value = Integer.parseInt(rawValue);
                for (BrakeState brakeState : values()) {
                    if (brakeState.value == (value)) {
                        return brakeState;
                    }
                }
            }
            return UNKNOWN;
        }
    }

}
