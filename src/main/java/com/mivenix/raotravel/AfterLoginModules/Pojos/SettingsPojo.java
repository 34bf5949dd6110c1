/*
 * Wraps a response whose "data" array Gson reads into SettingsDataResponsePojo elements.
 */
package com.mivenix.raotravel.AfterLoginModules.Pojos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SettingsPojo {

    @SerializedName("data")
    private ArrayList<SettingsDataResponsePojo> arrayList;

    public ArrayList<SettingsDataResponsePojo> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<SettingsDataResponsePojo> arrayList) {
        this.arrayList = arrayList;
    }
}
