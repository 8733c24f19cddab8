/*
 * Holds a picture navigation reply and flattens the picture ids of every folder into one list of
 * strings through getPictures.
 */
package com.bralator.sdk.backendconnector.response;

import java.util.ArrayList;
import java.util.List;

public class AudiPictureNavInfoResponse {
    private Response response;

    /**
     * Walks the folders in array order and appends each int id as text. For example, folders with
     * pictures [3, 7], null and [9] give ["3", "7", "9"]. response, pictureNavInfo and folders
     * must be non-null; only each folder's pictures array is checked.
     */
    public List<String> getPictures() {
        List<String> pictures = new ArrayList<>();
        for (Folder folder : response.pictureNavInfo.folders) {
            // A folder without a pictures array is skipped instead of failing.
            if (folder.pictures != null) {
                for (int picture : folder.pictures) {
                    pictures.add(String.valueOf(picture));
                }
            }
        }
        return pictures;
    }

    @SuppressWarnings("unused") public class Response {

        private PictureNavInfo pictureNavInfo;

    }

    @SuppressWarnings("unused") public class PictureNavInfo {

        private int remainingPictures;
        private int totalPicturesCount;
        private int[] rootPictures;
        private Folder[] folders;
    }

    @SuppressWarnings("unused") public class Folder {

        private int id;
        private String name;
        private int[] pictures;
    }
}
