package com.mivenix.raotravel.AfterLoginModules.Pojos;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a drawer list: a notification, document, video or link, or an album, whose
 * album_name and image arrive under title and url.
 */
public class TourListItemPojo {

    @SerializedName(value = "title", alternate = {"album_name"})
    private String title;
    private String description;
    @SerializedName(value = "url", alternate = {"image"})
    private String url;
    private String date_added;
    private int album_id;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getDate_added() {
        return date_added;
    }

    public int getAlbum_id() {
        return album_id;
    }
}
