/*
 * Shows itinerary entries as expandable rows in a RecyclerView. Each Item pairs a view type with
 * an itinerary record. Only type HEADER gets a holder, whose row shows an icon picked by service
 * name, a title, a clock time and a collapsible description. The expanded or collapsed state of
 * each position is kept outside the adapter in the static array Constants.flag_data. It is read on
 * every bind and flipped by the row's click listeners. The static expand and collapse helpers
 * animate the child section's height frame by frame, at a speed tied to its height in dp.
 */
package com.mivenix.raotravel.AfterLoginModules.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.raotravel.AfterLoginModules.Pojos.ItenaryDateSortedResponsePojo;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.Constants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ExpandableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of itinerary rows. It is the only type onCreateViewHolder inflates, so an Item
     * needs this type for its row to be built and bound.
     */
    public static final int HEADER = 0;
    /**
     * The list is kept by reference, and its positions also index Constants.flag_data, so the list
     * and that array must stay in step.
     */
    private List<Item> data;
    /**
     * Scratch field that each bind overwrites with the current row's service name. Only the icon
     * switch reads it.
     */
    private String service_name = "";
    /**
     * Used only to load the icon drawables.
     */
    private Context context = null;

    public ExpandableListAdapter(List<Item> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case HEADER:
                // The inflater comes from the parent's context, so the row is inflated with the
                // parent's theme.
                LayoutInflater inflater = (LayoutInflater)
                        parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false because RecyclerView adds the row itself. The parent is
                // still passed so that the layout's own LayoutParams are applied.
                view = inflater.inflate(R.layout.list_header, parent, false);
                holder = new ListHeaderViewHolder(view);
                break;

        }
        return holder;
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

        final Item item = data.get(position);
        switch (item.type) {
            case HEADER:
                // The cast relies on onCreateViewHolder having built a ListHeaderViewHolder for
                // HEADER rows.
                final ListHeaderViewHolder itemController = (ListHeaderViewHolder) holder1;

                service_name = item.itenaryResponsePojo.getService_name();

                // The match is exact and case-sensitive. A name not listed clears the icon
                // background, so a recycled holder shows no other row's icon.
                switch (service_name) {
                    case "Welcome":
                        itemController.imageButtonicon.setBackground(ContextCompat.getDrawable(context, R.drawable.welcome));

                        break;
                    case "Transfer":
                        itemController.imageButtonicon.setBackground(ContextCompat.getDrawable(context, R.drawable.transfers));
                        break;
                    case "Shopping":
                        itemController.imageButtonicon.setBackground(ContextCompat.getDrawable(context, R.drawable.shopping));
                        break;
                    case "Meet and Greet":
                        itemController.imageButtonicon.setBackground(ContextCompat.getDrawable(context, R.drawable.meetngreet));
                        break;
                    case "Meals":
                        itemController.imageButtonicon.setBackground(ContextCompat.getDrawable(context, R.drawable.meals));
                        break;
                    case "Intercity Transfer":
                        itemController.imageButtonicon.setBackground(ContextCompat.getDrawable(context, R.drawable.intercitytransfers));
                        break;
                    case "Hotels + Meal":
                        itemController.imageButtonicon.setBackground(ContextCompat.getDrawable(context, R.drawable.hotelsmeals));
                        break;
                    case "Hotel":
                        itemController.imageButtonicon.setBackground(ContextCompat.getDrawable(context, R.drawable.hotels));
                        break;
                    case "Party":
                        itemController.imageButtonicon.setBackground(ContextCompat.getDrawable(context, R.drawable.party));
                        break;
                    case "Flight":
                        itemController.imageButtonicon.setBackground(ContextCompat.getDrawable(context, R.drawable.flight));
                        break;
                    case "Enroute Meals":
                        itemController.imageButtonicon.setBackground(ContextCompat.getDrawable(context, R.drawable.enroutemeals));
                        break;
                    case "Enroute Activities":
                        itemController.imageButtonicon.setBackground(ContextCompat.getDrawable(context, R.drawable.enrouteactivites));
                        break;
                    case "Conference":
                        itemController.imageButtonicon.setBackground(ContextCompat.getDrawable(context, R.drawable.conference));
                        break;
                    case "Activities":
                        itemController.imageButtonicon.setBackground(ContextCompat.getDrawable(context, R.drawable.activities));
                        break;
                    case "Airport":
                        itemController.imageButtonicon.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_airport));
                        break;
                    default:
                        itemController.imageButtonicon.setBackground(null);
                        break;
                }

                // Only the last row hides v_line, so with 5 items only position 4 hides it. Both
                // branches set it because a recycled holder keeps the visibility from its previous
                // row.
                if (position == data.size() - 1) {
                    itemController.v_line.setVisibility(View.INVISIBLE);
                } else {
                    itemController.v_line.setVisibility(View.VISIBLE);
                }

                // Collapse state lives in Constants.flag_data, indexed by adapter position; true
                // means the child section is hidden. The array must hold at least data.size()
                // entries. Both states are applied on bind, since a recycled holder keeps the look
                // of the row it showed before.
                if (Constants.flag_data[position]) {
                    collapse(itemController.linearLayout_child);
                    itemController.btn_expand_toggle.setImageResource(R.drawable.ic_maximize_plus);
                } else {
                    expand(itemController.linearLayout_child);
                    itemController.btn_expand_toggle.setImageResource(R.drawable.ic_minimize_minus);
                }


                // The title goes in the always-visible header, and the description goes in the
                // collapsible child section.
                itemController.header_title.setText(item.itenaryResponsePojo.getTitle());
                itemController.child_title.setText(item.itenaryResponsePojo.getDescription());

                // Input and output use the same zone, so parsing and formatting change only how
                // the clock time is written, not its value.
                TimeZone utc = TimeZone.getTimeZone("etc/UTC");
                DateFormat inputFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                inputFormat.setTimeZone(utc);
                // The "hh:mm aa" pattern gives 12-hour time with a US AM/PM marker.
                DateFormat outputFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
                outputFormat.setTimeZone(utc);
                Date value = null;
                // If the time does not match "HH:mm:ss", value stays null and tv_time is left
                // empty.
                try {
                    value = inputFormat.parse(item.itenaryResponsePojo.getItenary_time());     //will give utc time
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Example: "18:30:00" parses and formats to "06:30 PM". Splitting on the space
                // gives "06:30" and "PM", which are shown on two lines, the second indented by
                // three spaces.
                String dateAsString = value != null ? outputFormat.format(value) : null;
                if (dateAsString != null && !dateAsString.equalsIgnoreCase("")) {
                    String arr[] = dateAsString.split(" ");
                    itemController.tv_time.setText(arr[0] + "\n   " + arr[1]);
                } else {
                    itemController.tv_time.setText("");
                }

                // The icon, the title and the toggle image all run the same toggle. Each listener
                // captures the position from this bind and reads and writes flag_data at that
                // index.
                itemController.imageButtonicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // When showing, only the last row touches v_line, keeping it hidden. Other
                        // rows keep whatever visibility v_line had.
                        if (Constants.flag_data[position]) {
                            //data hidden.. now show
                            if (position == data.size() - 1) {
                                itemController.v_line.setVisibility(View.INVISIBLE);
                            }
                            itemController.btn_expand_toggle.setImageResource(R.drawable.ic_minimize_minus);
                            expand(itemController.linearLayout_child);
                            // Storing false means expanded, which is what the next bind of this
                            // position will apply.
                            Constants.flag_data[position] = false;
                        } else {
                            //data shown.. now hide
                            if (position == data.size() - 1) {
                                itemController.v_line.setVisibility(View.INVISIBLE);
                            } else {
                                itemController.v_line.setVisibility(View.VISIBLE);
                            }

                            itemController.btn_expand_toggle.setImageResource(R.drawable.ic_maximize_plus);
                            collapse(itemController.linearLayout_child);
                            // Storing true makes later binds of this position start collapsed.
                            Constants.flag_data[position] = true;
                        }
                    }
                });

                // Tapping the title works exactly like tapping the icon.
                itemController.header_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Constants.flag_data[position]) {
                            //data hidden.. now show
                            if (position == data.size() - 1) {
                                itemController.v_line.setVisibility(View.INVISIBLE);
                            }
                            itemController.btn_expand_toggle.setImageResource(R.drawable.ic_minimize_minus);
                            expand(itemController.linearLayout_child);
                            Constants.flag_data[position] = false;
                        } else {
                            //data shown.. now hide
                            if (position == data.size() - 1) {
                                itemController.v_line.setVisibility(View.INVISIBLE);
                            } else {
                                itemController.v_line.setVisibility(View.VISIBLE);
                            }

                            itemController.btn_expand_toggle.setImageResource(R.drawable.ic_maximize_plus);
                            collapse(itemController.linearLayout_child);
                            Constants.flag_data[position] = true;
                        }
                    }
                });

                // The toggle image flips the same state, so its plus or minus picture always
                // matches flag_data after a tap.
                itemController.btn_expand_toggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Constants.flag_data[position]) {
                            //data hidden.. now show
                            if (position == data.size() - 1) {
                                itemController.v_line.setVisibility(View.INVISIBLE);
                            }
                            itemController.btn_expand_toggle.setImageResource(R.drawable.ic_minimize_minus);
                            expand(itemController.linearLayout_child);
                            Constants.flag_data[position] = false;
                        } else {
                            //data shown.. now hide
                            if (position == data.size() - 1) {
                                itemController.v_line.setVisibility(View.INVISIBLE);
                            } else {
                                itemController.v_line.setVisibility(View.VISIBLE);
                            }

                            itemController.btn_expand_toggle.setImageResource(R.drawable.ic_maximize_plus);
                            collapse(itemController.linearLayout_child);
                            Constants.flag_data[position] = true;
                        }
                    }
                });

                break;

            default:
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored type unchanged. Because HEADER is 0 and int fields default to 0, an
        // Item made with the blank constructor also counts as a header row.
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each row's views once per inflated row, so binds reuse them instead of searching
     * the view tree each time.
     */
    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageButton imageButtonicon;
        public LinearLayout linearLayout_child;
        public TextView header_title, child_title, tv_time;
        public View v_line;
        public ImageView btn_expand_toggle;

        public ListHeaderViewHolder(View itemView) {
            super(itemView);

            imageButtonicon = (ImageButton) itemView.findViewById(R.id.imgbtnicon);
            // ll2 is the section that expand and collapse animate.
            linearLayout_child = (LinearLayout) itemView.findViewById(R.id.ll2);
            header_title = (TextView) itemView.findViewById(R.id.header_title);
            v_line = itemView.findViewById(R.id.v1);
            child_title = (TextView) itemView.findViewById(R.id.child_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time_header);
            btn_expand_toggle = (ImageView) itemView.findViewById(R.id.btn_expand_toggle);
        }
    }

    /**
     * Reveals a view by growing its height from near zero to its measured full height, then leaves
     * it at WRAP_CONTENT.
     */
    public static void expand(final View v) {
        // Measures the full height before the view is shown, so the animation knows its end size.
        v.measure(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // Setting the height to 1 before making the view visible keeps it from showing at its old
        // size before the first frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The height grows linearly, so a 200 px target at t = 0.25 gives 50 px. On the
                // last frame it switches to WRAP_CONTENT so that later content changes can still
                // resize the section.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Runs at 4 ms per dp. For example, 300 px at density 2.0 is 150 dp, which gives 600 ms. A
        // target height of 0 gives an animation with no duration.
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density * 4));
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // Starts from the last measured height, so a view that was never measured has 0 and jumps
        // straight to GONE. Unlike expand, the dp value is truncated before it is multiplied, so
        // 301 px at density 2.0 becomes 150 dp, giving 600 ms.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view becomes GONE instead of staying at zero height. Its layout
                // height keeps the last small value until expand overwrites it.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Example: with an initial height of 200 px, t = 0.25 gives 200 − 50 = 150 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 4ms per dp
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density) * 4);
        v.startAnimation(a);
    }

    /**
     * One list entry: type selects the row layout, and the itinerary record supplies the text,
     * icon and time.
     */
    public static class Item {
        public int type;
        public ItenaryDateSortedResponsePojo itenaryResponsePojo;

        public Item() {
            // blank constructor
        }

        public Item(int type, ItenaryDateSortedResponsePojo itenaryResponsePojo) {
            this.type = type;
            this.itenaryResponsePojo = itenaryResponsePojo;
        }

        public String text;

    }


}
