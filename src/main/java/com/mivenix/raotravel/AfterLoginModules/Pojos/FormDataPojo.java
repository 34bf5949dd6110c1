/*
 * Describes one form field: its name, type, sort position, validation kind, option text and
 * whether it is required, plus a value slot. No field carries @SerializedName, so a JSON mapper
 * such as Gson, used for FormPojo's list of these, matches each key to the field name exactly.
 */
package com.mivenix.raotravel.AfterLoginModules.Pojos;

public class FormDataPojo {

    private String field_name;
    private String field_type;
    /**
     * sort_no and is_required are ints, so they read 0 when never set or absent from the JSON.
     */
    private int sort_no;
    private String validation_type;
    private String option_value;
    private int is_required;

    private String value;

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public String getField_type() {
        return field_type;
    }

    public void setField_type(String field_type) {
        this.field_type = field_type;
    }

    public int getIs_required() {
        return is_required;
    }

    public void setIs_required(int is_required) {
        this.is_required = is_required;
    }

    public int getSort_no() {
        return sort_no;
    }

    public void setSort_no(int sort_no) {
        this.sort_no = sort_no;
    }

    public String getValidation_type() {
        return validation_type;
    }

    public void setValidation_type(String validation_type) {
        this.validation_type = validation_type;
    }



    public String getOption_value() {
        return option_value;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
