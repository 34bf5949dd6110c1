/*
 * Wraps a response whose JSON "data" array is read into TMSOSListDataResponsePojo elements, the
 * type SOSListAdapter displays.
 */
package com.mivenix.raotravel.AfterLoginModules.Location.Pojos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TMSOSListPojo {

    /**
     * Null when the response has no "data" key; an empty array gives an empty list.
     */
    @SerializedName("data")
    private ArrayList<TMSOSListDataResponsePojo> tmsosListDataResponsePojoArrayList;

    public ArrayList<TMSOSListDataResponsePojo> getTmsosListDataResponsePojoArrayList() {
        return tmsosListDataResponsePojoArrayList;
    }

    public void setTmsosListDataResponsePojoArrayList(ArrayList<TMSOSListDataResponsePojo> tmsosListDataResponsePojoArrayList) {
        this.tmsosListDataResponsePojoArrayList = tmsosListDataResponsePojoArrayList;
    }
}
