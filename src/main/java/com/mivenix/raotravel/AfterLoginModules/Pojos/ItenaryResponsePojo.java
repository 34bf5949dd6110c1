/*
 * Top-level itinerary response: the "data" array of per-date groups, plus start, end and display
 * dates and a header name and image. It also extends SugarRecord, so it can be stored through
 * Sugar ORM.
 */
package com.mivenix.raotravel.AfterLoginModules.Pojos;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.ArrayList;

public class ItenaryResponsePojo extends SugarRecord {

    /**
     * Each element is one date's group, which holds its own nested list of entries.
     */
    @SerializedName("data")
    private ArrayList<ItenaryDataResponsePojo> itenaryDataResponsePojoArrayList;
    private String start_date, end_date, display_date, header_name, header_image;

    public ArrayList<ItenaryDataResponsePojo> getItenaryDataResponsePojoArrayList() {
        return itenaryDataResponsePojoArrayList;
    }

    public void setItenaryDataResponsePojoArrayList(ArrayList<ItenaryDataResponsePojo> itenaryDataResponsePojoArrayList) {
        this.itenaryDataResponsePojoArrayList = itenaryDataResponsePojoArrayList;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getDisplay_date() {
        return display_date;
    }

    public void setDisplay_date(String display_date) {
        this.display_date = display_date;
    }

    public String getHeader_name() {
        return header_name;
    }

    public void setHeader_name(String header_name) {
        this.header_name = header_name;
    }

    public String getHeader_image() {
        return header_image;
    }

    public void setHeader_image(String header_image) {
        this.header_image = header_image;
    }
}
