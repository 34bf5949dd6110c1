/*
 * Wraps a response whose "data" array Gson reads into FormListDataResponsePojo elements; the list
 * is null if the key is missing.
 */
package com.mivenix.raotravel.AfterLoginModules.Pojos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FormListPojo {

    @SerializedName("data")
    private ArrayList<FormListDataResponsePojo> formListDataResponsePojoArrayList;

    public ArrayList<FormListDataResponsePojo> getFormListDataResponsePojoArrayList() {
        return formListDataResponsePojoArrayList;
    }

    public void setFormListDataResponsePojoArrayList(ArrayList<FormListDataResponsePojo> formListDataResponsePojoArrayList) {
        this.formListDataResponsePojoArrayList = formListDataResponsePojoArrayList;
    }
}
