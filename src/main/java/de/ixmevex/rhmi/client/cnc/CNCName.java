/*
 * Lists the names used in the CNC protocol, each tied to the exact lowercase string carried in a
 * message's JSON name field.
 */
package de.ixmevex.rhmi.client.cnc;

public enum CNCName {

    INFORM_INIT_DATA("inform_init_data"),
    GET_DEVICE_INFO("get_device_info"),
    PLAY_ALLOWED("play_allowed"),
    PAUSE("pause"),
    RESUME("resume"),
    SKIP("skip"),
    SEEK("seek"),
    STOP("stop"),
    SEEK_TO_POSITION("seek_to_position"),
    PLAY_MODE("play_mode"),
    PLAY_STATE("play_state"),
    PCM_TRANSFER("pcm_transfer"),
    BUFFER_STATUS("buffer_status"),
    TIME_UPDATE("time_update"),
    METADATA_CHANGED("metadata_changed"),
    SYNC_START("sync_start"),
    SYNC_START_FORCED("sync_start_forced"),
    SYNC_STOP("sync_stop"),
    FLUSH_BUFFER("flush_buffer"),
    TRACK_END("track_end"),
    TRACK_END_ACK("track_end_ack"),
    ACTIVE_CAPABILITIES("active_capabilities"),
    AUDIO_SETTINGS("audio_settings");

    /**
     * The wire string, returned by getValue and matched by fromValue.
     */
    private final String value;

    CNCName(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Searches all constants in a linear, case-sensitive way. "Pause" or null matches nothing and
     * throws IllegalArgumentException, which CNCMessage.getName does not catch.
     */
    public static CNCName fromValue(String value) throws IllegalArgumentException{
        for (CNCName name : values()) {
            if (name.getValue().equals(value)) {
                return name;
            }
        }
        throw new IllegalArgumentException("No CNCName constant for value: " + value);
    }
}
