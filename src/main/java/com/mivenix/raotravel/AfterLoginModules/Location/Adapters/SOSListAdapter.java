/*
 * Binds each element of a TMSOSListDataResponsePojo list to a card row showing name, mobile, date
 * and time. Rows with both latitude and longitude also open MapsActivity_TM when tapped. For the
 * date and time, onBindViewHolder joins two fields and clears the shared final_date and final_time
 * fields. It then calls changeDatetoddMMyyyy, which parses, shifts and formats the value into
 * those fields, and copies them into the row. The two fields are scratch space for a single bind,
 * so the clear, the call and the read must stay in that order.
 */
package com.mivenix.raotravel.AfterLoginModules.Location.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivenix.raotravel.AfterLoginModules.Location.MapsActivity_TM;
import com.mivenix.raotravel.AfterLoginModules.Location.Pojos.TMSOSListDataResponsePojo;
import com.mivenix.raotravel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SOSListAdapter extends RecyclerView.Adapter<SOSListAdapter.CustomViewHolder> {

    private Context mContext;
    private ArrayList<TMSOSListDataResponsePojo> tmsosListDataResponsePojoArrayList;
    /**
     * Output of changeDatetoddMMyyyy, overwritten on every bind; their values only mean something
     * right after that call.
     */
    private String final_date, final_time;

    /**
     * The list is kept by reference, not copied, so rows reflect later changes the caller makes
     * once the adapter is notified.
     */
    public SOSListAdapter (ArrayList<TMSOSListDataResponsePojo> tmsosListDataResponsePojoArrayList, Context context)
    {
        this.tmsosListDataResponsePojoArrayList = tmsosListDataResponsePojoArrayList;
        mContext = context;
    }

    @Override
    public SOSListAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_sos_list, parent, false);
        SOSListAdapter.CustomViewHolder viewHolder = new SOSListAdapter.CustomViewHolder(view);
        // With false, CardView adds no inner padding to keep content clear of its rounded corners
        // on older platform versions.
        viewHolder.cardView.setPreventCornerOverlap(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SOSListAdapter.CustomViewHolder holder, final int position) {


        // Holders are reused, so the old listener is dropped first; otherwise a row without
        // coordinates would still open the map for whichever row the holder showed before.
        holder.cardView.setOnClickListener(null);


        if (tmsosListDataResponsePojoArrayList == null || tmsosListDataResponsePojoArrayList.size() == 0){

        }
        else {

            if (tmsosListDataResponsePojoArrayList.get(position).getLatitude() != null && tmsosListDataResponsePojoArrayList.get(position).getLongitude() != null) {
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, MapsActivity_TM.class);
                        i.putExtra("latitude", tmsosListDataResponsePojoArrayList.get(position).getLatitude());
                        i.putExtra("longitude", tmsosListDataResponsePojoArrayList.get(position).getLongitude());
                        if (tmsosListDataResponsePojoArrayList.get(position).getLast_name() != null) {
                            // The name extra follows the same rule as the row text: first and last
                            // name joined by one space, or the first name alone when the last name
                            // is null.
                            i.putExtra("name", tmsosListDataResponsePojoArrayList.get(position).getFirst_name() + " " + tmsosListDataResponsePojoArrayList.get(position).getLast_name());
                        }
                        else {
                            i.putExtra("name", tmsosListDataResponsePojoArrayList.get(position).getFirst_name());
                        }
                        mContext.startActivity(i);
                    }
                });
            }


            if (tmsosListDataResponsePojoArrayList.get(position).getLast_name() != null) {
                holder.tv_name.setText(tmsosListDataResponsePojoArrayList.get(position).getFirst_name() + " " + tmsosListDataResponsePojoArrayList.get(position).getLast_name());
            } else {
                holder.tv_name.setText(tmsosListDataResponsePojoArrayList.get(position).getFirst_name());
            }

            // A recycled holder still shows the row it was bound to before, so a missing value is
            // shown empty.
            holder.tv_mobile.setText("");
            holder.tv_date.setText("");
            holder.tv_time.setText("");
            if (tmsosListDataResponsePojoArrayList.get(position).getMobile() != null) {
                holder.tv_mobile.setText(tmsosListDataResponsePojoArrayList.get(position).getMobile());
            }
            // Date and time are joined with one space. They must together match the "yyyy-MM-dd
            // HH:mm:ss" pattern the parser expects. Only the date part is trimmed.
            if (tmsosListDataResponsePojoArrayList.get(position).getDate_added() != null && tmsosListDataResponsePojoArrayList.get(position).getDate_time() != null) {
                String date_time = tmsosListDataResponsePojoArrayList.get(position).getDate_added().trim() + " " + tmsosListDataResponsePojoArrayList.get(position).getDate_time();

                System.out.println(date_time);
                // The return value is ignored. The result arrives through the final_date and
                // final_time fields, which are cleared first so a time that fails to parse shows
                // no earlier row's values.
                final_date = null;
                final_time = null;
                changeDatetoddMMyyyy(date_time);

                // Both fields are written together, so either both are null after a failed parse
                // or both hold the converted values.
                if (final_date != null && final_time != null){
                    holder.tv_date.setText(final_date);
                    holder.tv_time.setText(final_time);

                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return (this.tmsosListDataResponsePojoArrayList.size());
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat the
     * findViewById calls.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected CardView cardView;
        protected TextView tv_name, tv_mobile, tv_date, tv_time;

        public CustomViewHolder(View view) {
            super(view);
            this.cardView = (CardView) view.findViewById(R.id.cardview_notification_row);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
            this.tv_date = (TextView) view.findViewById(R.id.tv_date);
            this.tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    // Shifts the timestamp by the local time zone offset and stores the display date and time in final_date / final_time
    private String changeDatetoddMMyyyy(String date_time) {

        String date = null;

        try {
            // Parsing uses the device's default time zone; text after a matching prefix is
            // ignored, and a string that does not start with the pattern throws ParseException.
            SimpleDateFormat simpleDateFormat_first = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = simpleDateFormat_first.parse(date_time);
            // hh is the 12-hour clock with no AM/PM marker, so a time of 14:30:00 becomes 02:30:00
            // in the returned string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
            SimpleDateFormat simpleDateFormat_date = new SimpleDateFormat("EEE dd-MM-yyyy");
            // Display time is 12-hour with a marker, so 15:30 formats as 03:30 PM in an English
            // locale.
            SimpleDateFormat simpleDateFormat_time = new SimpleDateFormat("hh:mm aa");
            date = simpleDateFormat.format(date1);


            if (date != null) {

                long date_now = System.currentTimeMillis();


                // Offset in milliseconds of the default zone at the current moment, including any
                // daylight saving then in effect; a zone at UTC+05:30 gives 19,800,000.
                int offset = TimeZone.getDefault().getOffset(date_now);

                // Worked through: a stored 10:00:00 is parsed as local time and moved forward by
                // 19,800,000 ms, so it formats below as 03:30 PM in that same zone.
                long actual_date_time = date1.getTime() + offset;

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(actual_date_time);

                final_date = simpleDateFormat_date.format(calendar.getTime());
                final_time = simpleDateFormat_time.format(calendar.getTime());
                System.out.println("after adding offset " + final_date + " time " + final_time);
            }

        } catch (ParseException e) {
            // On a failed parse, date stays null and final_date and final_time are not written, so
            // the values the caller cleared remain.
            e.printStackTrace();
        }
        if (date == null) {
            date = null;
        }
        // Returns the dd-MM-yyyy hh:mm:ss form of the unshifted time, or null if parsing failed.
        return date;
    }

}
