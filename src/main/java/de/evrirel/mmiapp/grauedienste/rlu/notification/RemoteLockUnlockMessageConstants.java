package de.evrirel.mmiapp.grauedienste.rlu.notification;

/**
 * Class containing all {@code String} constants used in a remote lock/unlock gcm message.
 */
public class RemoteLockUnlockMessageConstants {

    /** Message key for remote lock ok message */
    public static final String RLU_V1_LOCK_OK = "rlu_v1_lock_ok";
    /** Message key for remote lock error message */
    public static final String RLU_V1_LOCK_NOK_1 = "rlu_v1_lock_nok_1";
    /** Message key for remote lock error message */
    public static final String RLU_V1_LOCK_NOK_2 = "rlu_v1_lock_nok_2";
    /** Message key for remote lock error message */
    public static final String RLU_V1_LOCK_NOK_3 = "rlu_v1_lock_nok_3";
    /** Message key for remote unlock ok message */
    public static final String RLU_V1_UNLOCK_OK = "rlu_v1_unlock_ok";
    /** Message key for remote unlock error message */
    public static final String RLU_V1_UNLOCK_NOK_1 = "rlu_v1_unlock_nok_1";
    /** Message key for remote unlock error message */
    public static final String RLU_V1_UNLOCK_NOK_2 = "rlu_v1_unlock_nok_2";
    /** Message key for remote unlock error message */
    public static final String RLU_V1_UNLOCK_NOK_3 = "rlu_v1_unlock_nok_3";
    /** Message key for remote unlock error message */
    public static final String RLU_V1_UNLOCK_NOK_4 = "rlu_v1_unlock_nok_4";

    /** Default constructor to avoid user instantiations */
    private RemoteLockUnlockMessageConstants() {
    }

}
