/*
 * Binds each TourListItemPojo of a list it shares by reference with a TourListFragment to a
 * tour_list_row card showing title, description and date added, and passes a tapped card's item
 * back to that fragment's onItemClick. The list is not copied, so the fragment refills it in place
 * and calls notifyDataSetChanged, and getItemCount then reads the new size.
 */
package com.mivenix.raotravel.AfterLoginModules.Adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivenix.raotravel.AfterLoginModules.Fragments.TourListFragment;
import com.mivenix.raotravel.AfterLoginModules.Pojos.TourListItemPojo;
import com.mivenix.raotravel.R;

import java.util.ArrayList;

/**
 * Shows the rows of a drawer list; a tap is handed to the fragment that owns the list.
 */
public class TourListAdapter extends RecyclerView.Adapter<TourListAdapter.CustomViewHolder> {

    /**
     * Same list object the owning fragment clears and refills; this adapter never replaces it.
     */
    private ArrayList<TourListItemPojo> tourListItemPojoArrayList;
    private TourListFragment fragment;

    public TourListAdapter(ArrayList<TourListItemPojo> tourListItemPojoArrayList, TourListFragment fragment) {
        this.tourListItemPojoArrayList = tourListItemPojoArrayList;
        this.fragment = fragment;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tour_list_row, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // The item is captured per bind, and a fresh listener is set on every bind, so a recycled
        // card reports the item it now shows rather than the one it first showed.
        final TourListItemPojo item = tourListItemPojoArrayList.get(position);
        holder.tv_title.setText(item.getTitle());
        holder.tv_description.setText(item.getDescription());
        holder.tv_date.setText(item.getDate_added());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tourListItemPojoArrayList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView tv_title, tv_description, tv_date;

        public CustomViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.cardview_notification_row);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_description = (TextView) view.findViewById(R.id.tv_description);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
        }
    }
}
