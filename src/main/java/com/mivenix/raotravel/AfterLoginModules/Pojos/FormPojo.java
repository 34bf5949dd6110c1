/*
 * Pairs a list of FormDataPojo fields, carried under the JSON key "data", with string ids for the
 * form, the selected user, the tour and the hub.
 */
package com.mivenix.raotravel.AfterLoginModules.Pojos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FormPojo {
    /**
     * Only the list is renamed; each id field maps to a JSON key equal to its own name.
     */
    @SerializedName("data")
    private ArrayList<FormDataPojo> formDataPojoArrayList;
    /**
     * The ids are kept as strings, so no numeric check or conversion happens here.
     */
    private String form_id;
    private String selected_user_id;
    private String tour_id;
    private String hub_id;

    public ArrayList<FormDataPojo> getFormDataPojoArrayList() {
        return formDataPojoArrayList;
    }

    public void setFormDataPojoArrayList(ArrayList<FormDataPojo> formDataPojoArrayList) {
        this.formDataPojoArrayList = formDataPojoArrayList;
    }

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }

    public String getForm_id() {
        return form_id;
    }

    public String getSelected_user_id() {
        return selected_user_id;
    }

    public void setSelected_user_id(String selected_user_id) {
        this.selected_user_id = selected_user_id;
    }

    public String getTour_id() {
        return tour_id;
    }

    public void setTour_id(String tour_id) {
        this.tour_id = tour_id;
    }

    public String getHub_id() {
        return hub_id;
    }

    public void setHub_id(String hub_id) {
        this.hub_id = hub_id;
    }
}
