/*
 * One itinerary entry holding title, description, date, time and service name, all as plain
 * strings. Being a SugarRecord, it can be stored through Sugar ORM.
 */
package com.mivenix.raotravel.AfterLoginModules.Pojos;

import com.orm.SugarRecord;

public class ItenaryDateSortedResponsePojo extends SugarRecord {
    private String title, description, itenary_date, itenary_time, service_name;

    /**
     * No-argument constructor that Sugar ORM uses when it rebuilds a stored row.
     */
    public ItenaryDateSortedResponsePojo() {
    }


    /**
     * All five parameters are Strings, so passing them out of order still compiles; the order is
     * title, description, date, time, then service name.
     */
    public ItenaryDateSortedResponsePojo(String title, String description, String itenary_date, String itenary_time, String service_name) {
        this.title = title;
        this.description = description;
        this.itenary_date = itenary_date;
        this.itenary_time = itenary_time;
        this.service_name = service_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getItenary_date() {
        return itenary_date;
    }

    public void setItenary_date(String itenary_date) {
        this.itenary_date = itenary_date;
    }

    public String getItenary_time() {
        return itenary_time;
    }

    public void setItenary_time(String itenary_time) {
        this.itenary_time = itenary_time;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }
}
