/*
 * Collects track details through setters and turns them into a CNCPayload under fixed string keys.
 * Each setter only stores its value, and nothing is built until toCNCPayload is called. The same
 * object can be changed and converted again as often as needed.
 */
package de.ixmevex.rhmi.client.audio;

import de.ixmevex.rhmi.client.cnc.CNCPayload;

/**
 * There are no getters, so toCNCPayload and toString are the only ways to read the stored values.
 */
public class AudioMetadata {
    private String mTrackIdentifier;
    private String mTitle;
    private String mArtist;
    private String mAlbum;
    private String mGenre;
    private String mYear;
    private String mComments;
    private String mStationName;
    private int mTrackNumber;
    private int mRating;

    public void setTrackIdentifier(String pTrackIdentifier) {
        mTrackIdentifier = pTrackIdentifier;
    }

    public void setAlbum(String pAlbum) {
        mAlbum = pAlbum;
    }

    public void setArtist(String pArtist) {
        mArtist = pArtist;
    }

    public void setComments(String pComments) {
        mComments = pComments;
    }

    public void setGenre(String pGenre) {
        mGenre = pGenre;
    }

    public void setRating(int pRating) {
        mRating = pRating;
    }

    public void setStationName(String pStationName) {
        mStationName = pStationName;
    }

    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    public void setTrackNumber(int pTrackNumber) {
        mTrackNumber = pTrackNumber;
    }

    public void setYear(String pYear) {
        mYear = pYear;
    }

    /**
     * Copies only the fields that hold a value. Null strings are left out, and the two numbers
     * appear only when positive, so a track number or rating of 0, the default, counts as unknown.
     * Example: setting only the title and a rating of 3 gives a payload with just title and
     * rating.
     */
    public CNCPayload toCNCPayload() {
        CNCPayload cncPayload = new CNCPayload();

        if (mTitle != null) {
            cncPayload.put("title", mTitle);
        }
        if (mAlbum != null) {
            cncPayload.put("album", mAlbum);
        }
        if (mArtist != null) {
            cncPayload.put("artist", mArtist);
        }
        if (mTrackIdentifier != null) {
            cncPayload.put("trackIdentifier", mTrackIdentifier);
        }
        if (mGenre != null) {
            cncPayload.put("genre", mGenre);
        }
        if (mYear != null) {
            cncPayload.put("year", mYear);
        }
        if (mComments != null) {
            cncPayload.put("comments", mComments);
        }
        if (mStationName != null) {
            cncPayload.put("stationName", mStationName);
        }

        if (mTrackNumber > 0) {
            cncPayload.put("trackNumber", mTrackNumber);
        }

        if (mRating > 0) {
            cncPayload.put("rating", mRating);
        }

        return cncPayload;
    }

    @Override
    public String toString() {
        // Lists every field, including nulls and zeros, unlike toCNCPayload.
        return "AudioMetadata{" +
                "mTrackIdentifier='" + mTrackIdentifier + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mArtist='" + mArtist + '\'' +
                ", mAlbum='" + mAlbum + '\'' +
                ", mGenre='" + mGenre + '\'' +
                ", mYear='" + mYear + '\'' +
                ", mComments='" + mComments + '\'' +
                ", mStationName='" + mStationName + '\'' +
                ", mTrackNumber=" + mTrackNumber +
                ", mRating=" + mRating +
                '}';
    }
}
