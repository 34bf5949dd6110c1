/*
 * Holds one hotel's name and rating as strings; FeedbackRequestPojo keeps a list of these, which
 * Gson writes as its "hotel" array.
 */
package com.mivenix.raotravel.AfterLoginModules.Feedback.Fragments.Pojos;

public class FeedbackHotelRequestPojo {

    private String hotel_name;
    private String hotel_rating;

    public String getHotel_name() {
        return hotel_name;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public String getHotel_rating() {
        return hotel_rating;
    }

    public void setHotel_rating(String hotel_rating) {
        this.hotel_rating = hotel_rating;
    }
}
