/*
 * Carries one user's details as read from JSON: identity and contact data, travel document and
 * passport data, an insurance nominee, an image, a meal type and a tour link. Every field maps to
 * the JSON key of the same name, and each getter and setter only reads or writes its own field.
 */
package com.mivenix.raotravel.AfterLoginModules.Pojos;

public class UserDetailsDataResponsePojo {

    /**
     * trip_id and itenary_no are strings, while tour_id below is an int.
     */
    private String trip_id;
    private String itenary_no;
    /**
     * First and last name are kept apart; any joined display name is built by the caller.
     */
    private String first_name;
    private String last_name;
    /**
     * dob and the passport issue and expiry dates are plain strings; no format is enforced or
     * parsed here.
     */
    private String dob;
    private String gender;
    private String email_id;
    /**
     * Phone numbers are strings, so leading zeros and plus signs survive unchanged.
     */
    private String mobile;
    /**
     * document_type_no is kept apart from passport_no, and the document type also has a numeric id
     * and a name further down.
     */
    private String document_type_no;
    private String passport_no;
    private String place_of_issue;
    private String passport_issue;
    private String passport_expiry;
    private String emergency_contact_no;
    private String insurance_nominee_name;
    private String insurance_nominee_mob_no;
    private String image;
    private String document_type_name;
    private String meal_type;
    /**
     * The three int fields default to 0 when the JSON omits them, so a missing is_domestic reads
     * the same as 0.
     */
    private int is_domestic;
    private int document_type_id;
    private int tour_id;


    /**
     * Accessors do not follow field order; find a pair by the field name, not its position.
     */
    public int getDocument_type_id() {
        return document_type_id;
    }

    public void setDocument_type_id(int document_type_id) {
        this.document_type_id = document_type_id;
    }

    public String getInsurance_nominee_name() {
        return insurance_nominee_name;
    }

    public void setInsurance_nominee_name(String insurance_nominee_name) {
        this.insurance_nominee_name = insurance_nominee_name;
    }

    public String getMeal_type() {
        return meal_type;
    }

    public void setMeal_type(String meal_type) {
        this.meal_type = meal_type;
    }

    public int getIs_domestic() {
        return is_domestic;
    }

    public void setIs_domestic(int is_domestic) {
        this.is_domestic = is_domestic;
    }

    public String getEmergency_contact_no() {
        return emergency_contact_no;
    }

    public void setEmergency_contact_no(String emergency_contact_no) {
        this.emergency_contact_no = emergency_contact_no;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPlace_of_issue() {
        return place_of_issue;
    }

    public void setPlace_of_issue(String place_of_issue) {
        this.place_of_issue = place_of_issue;
    }

    public String getPassport_no() {
        return passport_no;
    }

    public void setPassport_no(String passport_no) {
        this.passport_no = passport_no;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getDocument_type_no() {
        return document_type_no;
    }

    public void setDocument_type_no(String document_type_no) {
        this.document_type_no = document_type_no;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getInsurance_nominee_mob_no() {
        return insurance_nominee_mob_no;
    }

    public void setInsurance_nominee_mob_no(String insurance_nominee_mob_no) {
        this.insurance_nominee_mob_no = insurance_nominee_mob_no;
    }

    public String getItenary_no() {
        return itenary_no;
    }

    public void setItenary_no(String itenary_no) {
        this.itenary_no = itenary_no;
    }

    public String getPassport_expiry() {
        return passport_expiry;
    }

    public void setPassport_expiry(String passport_expiry) {
        this.passport_expiry = passport_expiry;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getDocument_type_name() {
        return document_type_name;
    }

    public void setDocument_type_name(String document_type_name) {
        this.document_type_name = document_type_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getTour_id() {
        return tour_id;
    }

    public void setTour_id(int tour_id) {
        this.tour_id = tour_id;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getPassport_issue() {
        return passport_issue;
    }

    public void setPassport_issue(String passport_issue) {
        this.passport_issue = passport_issue;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
