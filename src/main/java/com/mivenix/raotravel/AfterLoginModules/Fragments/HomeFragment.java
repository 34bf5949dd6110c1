/*
 * Shows a tour itinerary as a day-by-day list of expandable event headers under a horizontal date
 * calendar. When the view is created it first rebuilds the screen from itinerary rows cached in
 * the local ORM tables. Then, if a real tour id is stored, it posts to the itinerary endpoint with
 * Volley. The response is parsed with Gson inside parseNetworkResponse, replaces the cached rows
 * and redraws the screen on the UI thread. The date-to-day lookup, the per-day event lists and the
 * header flags live in static fields on Constants, which setItenary reads whenever the calendar
 * reports a selected date.
 */
package com.mivenix.raotravel.AfterLoginModules.Fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.orm.query.Select;
import com.mivenix.raotravel.AfterLoginModules.Adapters.ExpandableListAdapter;
import com.mivenix.raotravel.AfterLoginModules.HomeScreenActivity;
import com.mivenix.raotravel.AfterLoginModules.KBCalendar;
import com.mivenix.raotravel.AfterLoginModules.Pojos.ItenaryDataResponsePojo;
import com.mivenix.raotravel.AfterLoginModules.Pojos.ItenaryDateSortedResponsePojo;
import com.mivenix.raotravel.AfterLoginModules.Pojos.ItenaryResponsePojo;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Singleton;
import com.mivenix.raotravel.Utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

/**
 * Implements the calendar callback interface, but its own callback methods do nothing. The
 * calendar actually reports dates to the anonymous listener built in setCalendar.
 */
public class HomeFragment extends Fragment implements KBCalendar.IKBAgendaEvent {
    /**
     * Set in onAttachToContext. The fragment lifecycle runs attach before onCreateView, which
     * dereferences this field right away.
     */
    private Activity mActivity;
    private TwoWayView list;
    /**
     * Both values are read from the login preferences. A null tour_id or "0" means there is no
     * tour, so no API call is made.
     */
    private String itenary_no = "", tour_id = "";
    private SharedPreferences loginSharedPrefs;
    private Singleton singleton;
    /**
     * Backing list shared with expandableListAdapter. It is always cleared and refilled in place,
     * so the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<ExpandableListAdapter.Item> data;
    private ExpandableListAdapter expandableListAdapter;
    private DateFormat formatter;
    private Calendar calendar;
    private Date dt_display_date;
    /**
     * Millisecond values compared to decide between the "Coming soon..." message and the itinerary
     * list.
     */
    private Long l_display_date, l_cur_date;
    private String str_display_date, api_token;
    private RecyclerView recyclerview;
    private TextView tv_comingsooon;
    /**
     * Loading dialog used by setItenary. It is dismissed there on both outcomes and again in
     * onPause.
     */
    private ProgressDialog progressDialog;
    private Date date = null, date2 = null;
    /**
     * form is replaced to match each source string: date-only for a day's itenary_date, date-time
     * for the tour start date. form2 always parses the end date. Both postFormater fields produce
     * the dd/MM/yyyy strings handed to KBCalendar.
     */
    private SimpleDateFormat form, form2, postFormater, postFormater2;
    private String newDateStr_start = "", newDateStr_end = "";

    private ItenaryResponsePojo itenaryResponsePojo;

    private ItenaryDataResponsePojo itenaryDataResponsePojo;

    private ItenaryDateSortedResponsePojo itenaryDateSortedResponsePojo;

    private KBCalendar mKBCalendar;

    /**
     * Cleared once cached data has been drawn, so the following API refresh runs without the
     * blocking loader. callItenaryApi sets it back to true after reading it.
     */
    private boolean flag_show_loader = true;

    /**
     * Field that keeps its value across error callbacks. It starts empty, and an empty message
     * shows no toast.
     */
    private String message = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        Constants.current_item_position = 0;
        list = (TwoWayView) view.findViewById(R.id.list);

        singleton = Singleton.getInstance();
        // Tour id, itinerary number and access token all come from this preferences file.
        loginSharedPrefs = mActivity.getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(mActivity);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));


        tv_comingsooon = (TextView) view.findViewById(R.id.tv_comingsoon);

        data = new ArrayList<>();
        expandableListAdapter = new ExpandableListAdapter(data, mActivity);
        recyclerview.setAdapter(expandableListAdapter);

        // The itinerary number is stored under the key "1".
        itenary_no = loginSharedPrefs.getString("1", null);
        tour_id = loginSharedPrefs.getString("tour_id", null);
        api_token = loginSharedPrefs.getString("accessToken", null);

        form = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        form2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        postFormater = new SimpleDateFormat("dd/MM/yyyy");
        postFormater2 = new SimpleDateFormat("dd/MM/yyyy");


        System.out.println("Itenary number is " + itenary_no);
        // A null tour_id gives the title "Itinerary". "0" gives the same title plus a placeholder
        // message. Any other id leaves the title blank until a header name is known.
        if (tour_id == null) {
            ((HomeScreenActivity) mActivity).getSupportActionBar().setTitle("Itinerary");
        } else {
            if (tour_id.trim().equals("0")) {
                ((HomeScreenActivity) mActivity).getSupportActionBar().setTitle("Itinerary");
                tv_comingsooon.setVisibility(View.VISIBLE);
                tv_comingsooon.setText("Your itinerary will appear here");
            } else {
                ((HomeScreenActivity) mActivity).getSupportActionBar().setTitle("");
            }
        }

        // The toolbar belongs to the host activity's layout. Its add icon is hidden while this
        // screen is shown.
        Toolbar toolbar = (Toolbar) mActivity.findViewById(R.id.toolbar);
        ImageView iv_add = (ImageView) toolbar.findViewById(R.id.iv_add);
        iv_add.setVisibility(View.GONE);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The cache path runs only when all three tables hold at least one row. Otherwise the
        // screen stays empty until the API response arrives.
        if (ItenaryDateSortedResponsePojo.count(ItenaryDateSortedResponsePojo.class) != 0 && ItenaryDataResponsePojo.count(ItenaryDataResponsePojo.class) != 0 && ItenaryResponsePojo.count(ItenaryResponsePojo.class) != 0) {


            // The API path deletes all header rows before saving a new one, so the first row is
            // the latest saved itinerary.
            itenaryResponsePojo = Select.from(ItenaryResponsePojo.class).list().get(0);
            ArrayList<ItenaryDateSortedResponsePojo> itenaryDateSortedResponsePojoArrayList = (ArrayList<ItenaryDateSortedResponsePojo>) Select.from(ItenaryDateSortedResponsePojo.class).list();
            System.out.println("Date Sorted response size is " + itenaryDateSortedResponsePojoArrayList.size());
            ArrayList<ItenaryDataResponsePojo> itenaryDataResponsePojoArrayList = (ArrayList<ItenaryDataResponsePojo>) Select.from(ItenaryDataResponsePojo.class).list();


            // Maps each day's date string to its index in the day list. A repeated date keeps the
            // index of its last occurrence, because put replaces the earlier value.
            for (int j = 0; j < itenaryDataResponsePojoArrayList.size(); j++) {
                Constants.hmap_date_itenary.put(itenaryDataResponsePojoArrayList.get(j).getItenary_date(), j);
            }

            // Only logs the current date-to-index entries.
            Set<Map.Entry<String, Integer>> set2 = Constants.hmap_date_itenary.entrySet();

            Iterator<Map.Entry<String, Integer>> iterator2 = set2.iterator();

            int c = 0;
            while (iterator2.hasNext()) {
                Map.Entry mentry2 = iterator2.next();
                System.out.print("Key is: " + mentry2.getKey() + " & Value is: ");
                System.out.println(mentry2.getValue());
                if (c == 0) {
                    mentry2.getKey().toString();
                }
                c++;
            }

            // Constants holds static state that survives view recreation. It is cleared first so
            // that re-adding the days does not leave duplicates behind.
            Constants.itenaryDataResponsePojoArrayList.clear();

            ((HomeScreenActivity) mActivity).getSupportActionBar().setTitle(itenaryResponsePojo.getHeader_name());

            int count = 0;
            System.out.println("size of set Constants arraylist actual" + itenaryDataResponsePojoArrayList.size());

            // Groups events under their day by comparing itenary_date ignoring case. For example,
            // with 3 days and 10 events, each day scans all 10 events. count restarts at 0 for
            // each day and always equals the current list size, so add(count, ...) appends.
            for (int i = 0; i < itenaryDataResponsePojoArrayList.size(); i++) {
                itenaryDataResponsePojoArrayList.get(i).setItenaryDateSortedResponsePojoArrayList(new ArrayList<ItenaryDateSortedResponsePojo>());
                for (int k = 0; k < itenaryDateSortedResponsePojoArrayList.size(); k++) {
                    if (itenaryDataResponsePojoArrayList.get(i).getItenary_date().equalsIgnoreCase(itenaryDateSortedResponsePojoArrayList.get(k).getItenary_date())) {
                        itenaryDataResponsePojoArrayList.get(i).getItenaryDateSortedResponsePojoArrayList().add(count,itenaryDateSortedResponsePojoArrayList.get(k));
                        count++;
                    }
                }
                // The list was just cleared, so inserting at i appends the days in table order,
                // matching the indexes stored in hmap_date_itenary.
                Constants.itenaryDataResponsePojoArrayList.add(i, itenaryDataResponsePojoArrayList.get(i));
                count = 0;
            }

            // The adapter first shows the first day. flag_data gets one slot per event of that
            // day, and every slot is set to true alongside its header item.
            Constants.flag_data = null;
            Constants.flag_data = new boolean[itenaryDataResponsePojoArrayList.get(0).getItenaryDateSortedResponsePojoArrayList().size()];

            for (int j = 0; j < itenaryDataResponsePojoArrayList.get(0).getItenaryDateSortedResponsePojoArrayList().size(); j++) {
                data.add(new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, itenaryDataResponsePojoArrayList.get(0).getItenaryDateSortedResponsePojoArrayList().get(j)));

                Constants.flag_data[j] = true;
            }

            // display_date is parsed with a 24-hour pattern. If the current time is still before
            // it, the list and calendar are hidden and "Coming soon..." is shown instead.
            calendar = Calendar.getInstance();
            str_display_date = itenaryResponsePojo.getDisplay_date();
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                dt_display_date = formatter.parse(str_display_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            l_cur_date = calendar.getTimeInMillis();
            l_display_date = dt_display_date.getTime();

            if (l_cur_date < l_display_date) {
                list.setVisibility(View.GONE);
                data.clear();
                expandableListAdapter.notifyDataSetChanged();
                recyclerview.setVisibility(View.GONE);
                tv_comingsooon.setVisibility(View.VISIBLE);
                tv_comingsooon.setText("Coming soon...");
            } else {
                list.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.VISIBLE);
                recyclerview.setEnabled(true);
                tv_comingsooon.setVisibility(View.GONE);

                //to set the calendar start date and end date for current dataset
                String date_cal_start;

                // The calendar start is the first day's itenary_date (date-only format) when the
                // day list is present and non-empty. Otherwise it is the tour start date, which
                // carries a time part.
                if (itenaryResponsePojo.getItenaryDataResponsePojoArrayList() != null) {
                    if (itenaryResponsePojo.getItenaryDataResponsePojoArrayList().size() != 0) {
                        form = new SimpleDateFormat("yyyy-MM-dd");
                        date_cal_start = itenaryResponsePojo.getItenaryDataResponsePojoArrayList().get(0).getItenary_date();
                    } else {
                        form = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                        date_cal_start = itenaryResponsePojo.getStart_date();
                    }
                } else {
                    form = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    date_cal_start = itenaryResponsePojo.getStart_date();
                }

                try {
                    date = form.parse(date_cal_start);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Converts the parsed start date to dd/MM/yyyy. For example, a start parsed from
                // yyyy-MM-dd text comes out with day, month and year reversed and slash-separated.
                newDateStr_start = postFormater.format(date);

                // KBCalendar takes its range from these static fields, so they must be assigned
                // before setCalendar constructs it.
                KBCalendar.start_date_static = newDateStr_start;

                form = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                try {
                    // The end date is always parsed with form2, whatever form was last set to.
                    date2 = form2.parse(itenaryResponsePojo.getEnd_date());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                newDateStr_end = postFormater2.format(date2);

                KBCalendar.end_date_static = newDateStr_end;

                // Dropped so setCalendar builds a new calendar over the current view with the
                // range just set.
                mKBCalendar = null;
                setCalendar(view);

                expandableListAdapter.notifyDataSetChanged();
                // The screen is already populated from cache, so the API call below refreshes it
                // silently.
                flag_show_loader=false;
            }
        }
        // Runs after the cache path as well, so cached data is shown first and then replaced by
        // the server copy.
        if (tour_id != null && !tour_id.equals("0")) {
            callItenaryApi(mActivity, view);
        }


        return view;

    }

    /**
     * Posts tour_id and itenary_no as a JSON body. On success, the work is done in
     * parseNetworkResponse: it re-caches the itinerary and redraws the screen. On failure, it
     * toasts a message.
     */
    private void callItenaryApi(final Context activity, final View view) {

        System.out.println("Api called");
        // The dialog cannot be cancelled by the user. It is shown only when no cached data was
        // drawn, and is dismissed in both the success and the error listener.
        final ProgressDialog pDialog = new ProgressDialog(activity, R.style.MyTheme);
        pDialog.setCancelable(false);
        if(flag_show_loader) {
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pDialog.show();
        }
        flag_show_loader=true;
        // If either value is null, the JSON body carries it as null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("tour_id", tour_id);
        params.put("itenary_no", itenary_no);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.tourapp.example/api/itenary", new JSONObject(params), new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {

                if (response != null) {
                    Log.d("Itenary Response", response.toString());

                }
                pDialog.dismiss();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (error != null) {
                    VolleyLog.d("Itenary Error", "Error: " + error.getMessage() + error.getLocalizedMessage() + error.toString());
                }
                pDialog.dismiss();

                // Only connection and timeout failures set a message. Any other error type leaves
                // message at its previous value.
                if (error instanceof NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                }

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!message.equalsIgnoreCase("")) {
                            Toasty.error(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }) {


            /**
             * Passing some request headers
             */

            @Override

            public Map<String, String> getHeaders() throws AuthFailureError {

                // The stored token is sent as the Authorization value exactly as saved, with no
                // scheme prefix added.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", api_token);

                return headers;

            }


            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                if (response != null) {
                    System.out.println("Itenary Response code from parse Network response is " + response.statusCode + " and data is " + response.toString() + " and data is " + response.data.toString());

                    try {
                        String responseString = new String(response.data, "UTF-8");
                        System.out.println("Itenary Response from parse Network response is " + responseString);

                        Gson gson = new Gson();

                        // Keeps the header table at one row, which the cache path reads back with
                        // get(0).
                        ItenaryResponsePojo.deleteAll(ItenaryResponsePojo.class);

                        itenaryResponsePojo = gson.fromJson(responseString, ItenaryResponsePojo.class);

                        itenaryResponsePojo.save();

                        // Views can only be touched on the main thread, so all view and adapter
                        // work below is posted there.
                        if (response.statusCode == 200) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    // Repeats the cache path's "Coming soon..." check, using the
                                    // display date from the fresh response.
                                    calendar = Calendar.getInstance();
                                    str_display_date = itenaryResponsePojo.getDisplay_date();
                                    formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    ((HomeScreenActivity) mActivity).getSupportActionBar().setTitle(itenaryResponsePojo.getHeader_name());

                                    try {
                                        dt_display_date = formatter.parse(str_display_date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    l_cur_date = calendar.getTimeInMillis();
                                    l_display_date = dt_display_date.getTime();

                                    if (l_cur_date < l_display_date) {
                                        list.setVisibility(View.GONE);
                                        data.clear();
                                        expandableListAdapter.notifyDataSetChanged();
                                        tv_comingsooon.setVisibility(View.VISIBLE);
                                        recyclerview.setVisibility(View.GONE);
                                        tv_comingsooon.setText("Coming soon...");
                                        System.out.println("Coming soon called");
                                    } else {
                                        list.setVisibility(View.VISIBLE);
                                        recyclerview.setVisibility(View.VISIBLE);
                                        tv_comingsooon.setVisibility(View.GONE);

                                        //to set the calendar start date and end date for current dataset
                                        String date_cal_start;

                                        // Same start-date choice as the cache path: the first
                                        // day's date when the response has days, otherwise the
                                        // tour start date.
                                        if (itenaryResponsePojo.getItenaryDataResponsePojoArrayList() != null) {
                                            if (itenaryResponsePojo.getItenaryDataResponsePojoArrayList().size() != 0) {
                                                form = new SimpleDateFormat("yyyy-MM-dd");
                                                date_cal_start = itenaryResponsePojo.getItenaryDataResponsePojoArrayList().get(0).getItenary_date();
                                            } else {
                                                form = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                                                date_cal_start = itenaryResponsePojo.getStart_date();
                                            }
                                        } else {
                                            form = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                                            date_cal_start = itenaryResponsePojo.getStart_date();
                                        }


                                        try {
                                            date = form.parse(date_cal_start);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        newDateStr_start = postFormater.format(date);

                                        KBCalendar.start_date_static = newDateStr_start;

                                        form = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                                        try {
                                            date2 = form2.parse(itenaryResponsePojo.getEnd_date());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        newDateStr_end = postFormater2.format(date2);

                                        KBCalendar.end_date_static = newDateStr_end;


                                        // The calendar is rebuilt before the lookup data is
                                        // refilled. This works because date selections read the
                                        // Constants fields only when the user picks a date.
                                        setCalendar(view);


                                        // The shared statics, the adapter list and both child
                                        // tables are cleared so that only this response's days and
                                        // events remain.
                                        Constants.hmap_date_itenary.clear();
                                        Constants.itenaryDataResponsePojoArrayList.clear();

                                        data.clear();
                                        ((HomeScreenActivity) activity).getSupportActionBar().setTitle(itenaryResponsePojo.getHeader_name());
                                        ItenaryDateSortedResponsePojo.deleteAll(ItenaryDateSortedResponsePojo.class);
                                        ItenaryDataResponsePojo.deleteAll(ItenaryDataResponsePojo.class);

                                        // With no days in the response, the list is hidden and "No
                                        // events for today" is shown.
                                        if (itenaryResponsePojo.getItenaryDataResponsePojoArrayList() != null && itenaryResponsePojo.getItenaryDataResponsePojoArrayList().size() != 0) {

                                            recyclerview.setVisibility(View.VISIBLE);
                                            tv_comingsooon.setVisibility(View.GONE);

                                            // Sized from the first day's event count, because only
                                            // that day's events fill the adapter here.
                                            Constants.flag_data = new boolean[itenaryResponsePojo.getItenaryDataResponsePojoArrayList().get(0).getItenaryDateSortedResponsePojoArrayList().size()];

                                            // For each day, this records its index, saves the day
                                            // row, then saves each of its events. Only the first
                                            // day's events also become adapter header items.
                                            for (int j = 0; j < itenaryResponsePojo.getItenaryDataResponsePojoArrayList().size(); j++) {
                                                Constants.hmap_date_itenary.put(itenaryResponsePojo.getItenaryDataResponsePojoArrayList().get(j).getItenary_date(), j);

                                                itenaryDataResponsePojo = itenaryResponsePojo.getItenaryDataResponsePojoArrayList().get(j);
                                                itenaryDataResponsePojo.save();

                                                for (int i = 0; i < itenaryResponsePojo.getItenaryDataResponsePojoArrayList().get(j).getItenaryDateSortedResponsePojoArrayList().size(); i++) {

                                                    if (j == 0) {
                                                        data.add(new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, itenaryResponsePojo.getItenaryDataResponsePojoArrayList().get(0).getItenaryDateSortedResponsePojoArrayList().get(i)));
                                                        Constants.flag_data[i] = true;
                                                    }
                                                    itenaryDateSortedResponsePojo = itenaryResponsePojo.getItenaryDataResponsePojoArrayList().get(j).getItenaryDateSortedResponsePojoArrayList().get(i);
                                                    itenaryDateSortedResponsePojo.save();
                                                }
                                                // Each insert at index k shifts earlier entries to
                                                // the right. After every pass, indexes 0 to n-1 hold
                                                // the days in response order, which is what
                                                // hmap_date_itenary points at.
                                                for (int k = 0; k < itenaryResponsePojo.getItenaryDataResponsePojoArrayList().size(); k++) {
                                                    Constants.itenaryDataResponsePojoArrayList.add(k, itenaryResponsePojo.getItenaryDataResponsePojoArrayList().get(k));
                                                }
                                            }

                                            System.out.println("Count of db list is " + ItenaryDateSortedResponsePojo.count(ItenaryDateSortedResponsePojo.class));
                                            expandableListAdapter.notifyDataSetChanged();

                                        } else {
                                            recyclerview.setVisibility(View.GONE);
                                            tv_comingsooon.setVisibility(View.VISIBLE);
                                            tv_comingsooon.setText("No events for today");
                                        }

                                    }


                                }
                            });


                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                // The parent parse turns the same bytes into the JSONObject passed to onResponse.
                return super.parseNetworkResponse(response);

            }


            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                NetworkResponse response = volleyError.networkResponse;

                if (response != null) {


                    String responseString = "";

                    try {
                        responseString = new String(response.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }


                    System.out.println("Itenary Network response is " + response.statusCode + responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        JSONArray jsonArray = jsonObject.getJSONArray("error");
                        final String errorString = jsonArray.getString(0);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(activity, errorString, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } catch (JSONException E) {
                        E.printStackTrace();
                    }
                }
                return super.parseNetworkError(volleyError);

            }
        };
        // DefaultRetryPolicy allows one retry and adds timeout times multiplier after each
        // attempt. So the first try waits 60 s and the retry waits 120 s.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjReq.setRetryPolicy(policy);

        // Adding request to request queue
        singleton.addToRequestQueue(jsonObjReq, "itenary api calling");

    }


    /**
     * Builds a new KBCalendar over the given view. Its listener turns a selected Date into a
     * yyyy-MM-dd key and passes it to setItenary. loadKBCalendar must be called after
     * construction.
     */
    private void setCalendar(View v) {

        System.out.println("called setCalendar");
        mKBCalendar = new KBCalendar(mActivity, new KBCalendar.IKBAgendaEvent() {
            @Override
            public void onDateSelect(Date date) {
                Locale[] locales = Locale.getAvailableLocales();
                String date_selected = null;

                DateFormat fromFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
                fromFormat.setLenient(false);
                // The format you want:
                DateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                toFormat.setLenient(false);

                // Date's toString always uses the "EEE MMM dd HH:mm:ss zzz yyyy" layout with
                // English day and month names. That text is parsed back so it can be reformatted
                // as yyyy-MM-dd.
                String str_date = date + "";

                System.out.println("Date str is " + str_date);

                // retry parsing with each available locale until one succeeds
                Date date2 = null;
                // The first attempt uses the English format. Each failure swaps in a format for
                // the next available locale and tries again, and the loop stops at the first
                // successful parse.
                for (int i = 0; i < locales.length; i++) {
                    try {
                        date2 = fromFormat.parse(str_date);
                    } catch (ParseException e) {
                        fromFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", locales[i]);
                        e.printStackTrace();
                        continue;
                    }
                    break;
                }


                if (date2 != null) {
                    System.out.println("Date 2 is " + date2);
                    // Uses the same yyyy-MM-dd pattern used to parse a day's itenary_date, so the
                    // result can match a key in hmap_date_itenary.
                    date_selected = toFormat.format(date2);
                }
                setItenary(date_selected);
            }

            @Override
            public void onListScroll(Date date) {

            }
        }, v);

        mKBCalendar.loadKBCalendar();
        System.out.println("called setCalendar down");
    }

    /**
     * Left empty. Date selection is handled by the listener passed to KBCalendar in setCalendar.
     */
    @Override
    public void onDateSelect(Date date) {

    }

    @Override
    public void onListScroll(Date date) {

    }

    /**
     * Finds the selected date's day index and refills the adapter with that day's events. If no
     * day matches, it shows "No events for today". The loader is dismissed on both branches.
     */
    private void setItenary(String date) {
        progressDialog.setMessage("Loading");
        progressDialog.show();

        Set<Map.Entry<String, Integer>> set = Constants.hmap_date_itenary.entrySet();

        Iterator<Map.Entry<String, Integer>> iterator = set.iterator();
        // 1000 marks "no matching day".
        int position = 1000;
        while (iterator.hasNext()) {
            Map.Entry mentry = iterator.next();
            System.out.print("key is: " + mentry.getKey() + " & Value is: ");

            // Scans every entry instead of calling get, so the key comparison can ignore case and
            // surrounding spaces. If several keys match, the last one iterated wins.
            if (mentry.getKey().toString().equalsIgnoreCase(date.trim())) {
                position = Integer.parseInt(mentry.getValue().toString());
            }
            System.out.println(mentry.getValue());
        }

        if (position != 1000) {
            data.clear();
            recyclerview.setVisibility(View.VISIBLE);
            tv_comingsooon.setVisibility(View.GONE);

            Constants.flag_data = null;
            // For example, a matched index of 2 whose day has 4 events gives flag_data four true
            // slots and four header items.
            Constants.flag_data = new boolean[Constants.itenaryDataResponsePojoArrayList.get(position).getItenaryDateSortedResponsePojoArrayList().size()];

            for (int i = 0; i < Constants.itenaryDataResponsePojoArrayList.get(position).getItenaryDateSortedResponsePojoArrayList().size(); i++) {
                data.add(new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, Constants.itenaryDataResponsePojoArrayList.get(position).getItenaryDateSortedResponsePojoArrayList().get(i)));
                Constants.flag_data[i] = true;
            }
            expandableListAdapter.notifyDataSetChanged();
            progressDialog.dismiss();
        } else {
            recyclerview.setVisibility(View.GONE);
            tv_comingsooon.setVisibility(View.VISIBLE);
            tv_comingsooon.setText("No events for today");
            progressDialog.dismiss();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Closes the loading dialog so it does not stay on screen after the fragment pauses.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * API 23 and later deliver onAttach(Context). Earlier versions deliver only
     * onAttach(Activity).
     */
    @TargetApi(23)
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and later, both callbacks fire. The version check keeps the activity from
        // being assigned twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    @SuppressWarnings("unused")
    protected void onAttachToContext(Context context) {
        // The cast requires the host context to be an Activity. Other methods further cast it to
        // HomeScreenActivity to reach its action bar.
        this.mActivity = (Activity) context;
    }


}
