/*
 * Holds a response whose JSON key "data" carries an array, which Gson maps element by element to
 * TMDetailsDataResponsePojo.
 */
package com.mivenix.raotravel.AfterLoginModules.Location.Pojos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TMDetailsPojo {

    /**
     * When the key is absent the list stays null, so callers must check before use.
     */
    @SerializedName("data")
    private ArrayList<TMDetailsDataResponsePojo> tmDetailsDataResponsePojoArrayList;

    public ArrayList<TMDetailsDataResponsePojo> getTmDetailsDataResponsePojoArrayList() {
        return tmDetailsDataResponsePojoArrayList;
    }

    public void setTmDetailsDataResponsePojoArrayList(ArrayList<TMDetailsDataResponsePojo> tmDetailsDataResponsePojoArrayList) {
        this.tmDetailsDataResponsePojoArrayList = tmDetailsDataResponsePojoArrayList;
    }
}
