package com.mivenix.raotravel.AfterLoginModules.Pojos;

/**
 * One photo of an album: the URL of its image.
 */
public class PhotoGridDataResponsePojo {

    private String image;

    public String getImage() {
        return image;
    }
}
