package com.mivenix.raotravel.AfterLoginModules.Pojos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper of a drawer list. The list stays null when "data" is absent.
 */
public class TourListPojo {

    @SerializedName("data")
    private ArrayList<TourListItemPojo> tourListItemPojoArrayList;

    public ArrayList<TourListItemPojo> getTourListItemPojoArrayList() {
        return tourListItemPojoArrayList;
    }
}
