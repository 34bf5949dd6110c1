/*
 * A read-only record filled by Gson from the response. With no setters, its values come only from
 * the parsed JSON; fields absent from it stay null, or 0 for the id.
 */
package com.mivenix.raotravel.AfterLoginModules.Pojos;

/**
 * One accompanying user of the tour, named as its JSON keys.
 */
public class UserAccompanyDataResponsePojo {

    /**
     * An int, so Gson needs a number, or a string holding one, under this key; when the key is
     * absent the value stays 0.
     */
    private int accompany_user_id;
    private String salutation;
    private String first_name;
    private String last_name;
    /**
     * The dates are kept as the server's strings and are not parsed here.
     */
    private String dob;
    private String gender;
    private String relation;
    private String meal_type;
    private String passport_no;
    private String passport_issue_date;
    private String passport_expiry_date;
    private String passport_place_of_issue;
    private String document_type_no;

    public int getAccompany_user_id() {
        return accompany_user_id;
    }

    public String getSalutation() {
        return salutation;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getRelation() {
        return relation;
    }

    public String getMeal_type() {
        return meal_type;
    }

    public String getPassport_no() {
        return passport_no;
    }

    public String getPassport_issue_date() {
        return passport_issue_date;
    }

    public String getPassport_expiry_date() {
        return passport_expiry_date;
    }

    public String getPassport_place_of_issue() {
        return passport_place_of_issue;
    }

    public String getDocument_type_no() {
        return document_type_no;
    }
}
