/*
 * Builds the list of days from the two static date strings, which callers must set before
 * loadKBCalendar runs. It then binds the days to a horizontal TwoWayView and passes clicks and
 * scrolls on as Date values. The same dates list backs the adapter and both listeners, so a
 * position reported by the view maps straight to its day.
 */
package com.mivenix.raotravel.AfterLoginModules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivenix.raotravel.R;

import org.lucasr.twowayview.TwoWayView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A horizontal strip of the days from start_date_static to end_date_static (dd/MM/yyyy, both
 * included) in the TwoWayView R.id.list of the given view. A tap on a day and the strip's scrolling
 * are reported to the IKBAgendaEvent.
 */
public class KBCalendar {

    /**
     * Static and shared, so each loadKBCalendar call reads whatever was assigned last.
     */
    public static String start_date_static;
    public static String end_date_static;

    public interface IKBAgendaEvent {
        void onDateSelect(Date date);

        void onListScroll(Date date);
    }

    private final Context context;
    private final IKBAgendaEvent agendaEvent;
    private final View view;

    public KBCalendar(Context context, IKBAgendaEvent agendaEvent, View view) {
        this.context = context;
        this.agendaEvent = agendaEvent;
        this.view = view;
    }

    public void loadKBCalendar() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        final ArrayList<Date> dates = new ArrayList<>();
        try {
            // Both parsed values are at midnight, so the after check below compares whole days.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(start_date_static));
            Date end = format.parse(end_date_static);
            // The end day is included: a start and end two days apart give three entries, and the
            // loop stops once the calendar moves past the end.
            while (!calendar.getTime().after(end)) {
                dates.add(calendar.getTime());
                calendar.add(Calendar.DATE, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each day label has two lines: the short weekday above the day and short month.
        final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE\ndd MMM", Locale.US);
        TwoWayView list = (TwoWayView) view.findViewById(R.id.list);
        list.setOrientation(TwoWayView.Orientation.HORIZONTAL);
        list.setAdapter(new ArrayAdapter<Date>(context, R.layout.kb_calendar_day, dates) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // This relies on the root of kb_calendar_day being a TextView; the text that super
                // sets is replaced with the formatted day.
                TextView day = (TextView) super.getView(position, convertView, parent);
                day.setText(dayFormat.format(dates.get(position)));
                return day;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                agendaEvent.onDateSelect(dates.get(position));
            }
        });
        list.setOnScrollListener(new TwoWayView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(TwoWayView twoWayView, int scrollState) {
            }

            @Override
            public void onScroll(TwoWayView twoWayView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll can fire with nothing visible, for example on an empty list, and this
                // check avoids indexing into dates then; otherwise the first visible day is
                // reported.
                if (visibleItemCount > 0) {
                    agendaEvent.onListScroll(dates.get(firstVisibleItem));
                }
            }
        });
    }
}
