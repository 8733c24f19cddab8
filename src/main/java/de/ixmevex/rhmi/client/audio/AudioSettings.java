/*
 * Holds the audio options given to CNCServer and sent in settings updates: a volume offset from
 * -13 to 13 (default 0), a 3D sound level from 0 to 3 (default 2) and a surround flag (default
 * on). The setters throw IllegalArgumentException for out-of-range values and keep the old value.
 */
package de.ixmevex.rhmi.client.audio;

public class AudioSettings
{
    private static final int MAX_VOLUME_OFFSET = 13;
    private static final int MIN_VOLUME_OFFSET = -13;

    private int volumeOffset = 0;

    private boolean surroundSound = true;
    private int threeDimensionalSound = 2;

    /**
     * Both bounds are inclusive: -13 and 13 are accepted, while 14 or -14 throws.
     */
    public void setVolumeOffset(int offset)
    {
        if (offset < MIN_VOLUME_OFFSET)
        {
            throw new IllegalArgumentException("Offset is lower than -13");
        }
        if (offset > MAX_VOLUME_OFFSET)
        {
            throw new IllegalArgumentException("Offset is higher than 13");
        }
        this.volumeOffset = offset;
    }

    /**
     * Accepts 0, 1, 2 or 3; any other value throws and leaves the current level unchanged.
     */
    public void set3DSound(int threeDimensionalSound)
    {
        if (threeDimensionalSound < 0 || threeDimensionalSound > 3)
        {
            throw new IllegalArgumentException("Invalid value for 3D sound: " + threeDimensionalSound);
        }

        this.threeDimensionalSound = threeDimensionalSound;
    }

    public void setSurroundSound(boolean surroundSound)
    {
        this.surroundSound = surroundSound;
    }

    public int getVolumemOffset()
    {
        return volumeOffset;
    }

    public int get3DSound()
    {
        return threeDimensionalSound;
    }

    public boolean getSurroundSound()
    {
        return surroundSound;
    }

    @Override
    public String toString()
    {
        return "AudioSettings{" +
                "volumeOffset=" + volumeOffset +
                ", surroundSound=" + surroundSound +
                ", threeDimensionalSound=" + threeDimensionalSound +
                '}';
    }
}
