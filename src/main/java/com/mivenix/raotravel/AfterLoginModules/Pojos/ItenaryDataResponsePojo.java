/*
 * Groups the entries of one itinerary date: a date string and the list Gson fills from the JSON
 * key "itenary_data". As a SugarRecord subclass, an instance can be saved and loaded through Sugar
 * ORM.
 */
package com.mivenix.raotravel.AfterLoginModules.Pojos;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.ArrayList;

public class ItenaryDataResponsePojo extends SugarRecord {
    private String itenary_date;
    @SerializedName("itenary_data")
    private ArrayList<ItenaryDateSortedResponsePojo> itenaryDateSortedResponsePojoArrayList;

    /**
     * Sugar ORM needs a public no-argument constructor to rebuild records it reads back.
     */
    public ItenaryDataResponsePojo() {
    }


    /**
     * Stores the given list itself, not a copy, so later changes to it show through the getter.
     */
    public ItenaryDataResponsePojo(String itenary_date, ArrayList<ItenaryDateSortedResponsePojo> itenaryDateSortedResponsePojoArrayList) {
        this.itenary_date = itenary_date;
        this.itenaryDateSortedResponsePojoArrayList = itenaryDateSortedResponsePojoArrayList;
    }

    public String getItenary_date() {
        return itenary_date;
    }

    public void setItenary_date(String itenary_date) {
        this.itenary_date = itenary_date;
    }

    public ArrayList<ItenaryDateSortedResponsePojo> getItenaryDateSortedResponsePojoArrayList() {
        return itenaryDateSortedResponsePojoArrayList;
    }

    public void setItenaryDateSortedResponsePojoArrayList(ArrayList<ItenaryDateSortedResponsePojo> itenaryDateSortedResponsePojoArrayList) {
        this.itenaryDateSortedResponsePojoArrayList = itenaryDateSortedResponsePojoArrayList;
    }
}
