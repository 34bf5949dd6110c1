/*
 * One settings entry pairing a tour id with a tour manager user id and a name.
 */
package com.mivenix.raotravel.AfterLoginModules.Pojos;

public class SettingsDataResponsePojo {

        /**
         * tour_id is an int and reads 0 when absent, while the manager's id is kept as a string.
         */
        private int tour_id;
        private String tour_manager_user_id;
        private String name;

        public int getTour_id() {
            return tour_id;
        }

        public void setTour_id(int tour_id) {
            this.tour_id = tour_id;
        }

        public String getTour_manager_user_id() {
            return tour_manager_user_id;
        }

        public void setTour_manager_user_id(String tour_manager_user_id) {
            this.tour_manager_user_id = tour_manager_user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
}
