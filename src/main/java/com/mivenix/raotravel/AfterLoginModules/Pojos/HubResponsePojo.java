/*
 * Wraps a response whose "data" array Gson reads into HubDataResponsePojo elements; the list stays
 * null when the key is absent.
 */
package com.mivenix.raotravel.AfterLoginModules.Pojos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HubResponsePojo {

    @SerializedName("data")
    private ArrayList<HubDataResponsePojo> hubDataResponsePojoArrayList;

    public ArrayList<HubDataResponsePojo> getHubDataResponsePojoArrayList() {
        return hubDataResponsePojoArrayList;
    }

    public void setHubDataResponsePojoArrayList(ArrayList<HubDataResponsePojo> hubDataResponsePojoArrayList) {
        this.hubDataResponsePojoArrayList = hubDataResponsePojoArrayList;
    }
}
