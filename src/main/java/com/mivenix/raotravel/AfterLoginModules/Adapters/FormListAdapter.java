/*
 * Lists forms as tappable cards, one per FormListDataResponsePojo, each showing the form's name
 * and description. Tapping a card stores that form's hub id in the static field hub_id, then opens
 * FormActivity with the form's name, description and id as intent extras.
 */
package com.mivenix.raotravel.AfterLoginModules.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivenix.raotravel.AfterLoginModules.FormActivity;
import com.mivenix.raotravel.AfterLoginModules.Pojos.FormListDataResponsePojo;
import com.mivenix.raotravel.R;

import java.util.ArrayList;

public class FormListAdapter extends RecyclerView.Adapter<FormListAdapter.CustomViewHolder> {


    /**
     * The constructor argument replaces this initial empty list. The list is kept by reference, so
     * later changes to it show only after the adapter is notified.
     */
    private ArrayList<FormListDataResponsePojo> formListDataResponsePojoArrayList = new ArrayList<FormListDataResponsePojo>();
    private Context mContext;
    /**
     * Static, so one value is shared by every instance. Each card tap overwrites it before
     * starting the activity, so it holds the hub id of the most recently opened form.
     */
    public static String hub_id;


    public FormListAdapter(ArrayList<FormListDataResponsePojo> formListDataResponsePojoArrayList, Context mContext) {
        this.formListDataResponsePojoArrayList = formListDataResponsePojoArrayList;
        this.mContext = mContext;


    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_list_row, parent, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        // Turns off the extra inner padding that CardView adds on older platforms to keep content
        // clear of its rounded corners.
        viewHolder.cardView.setPreventCornerOverlap(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {


        if (formListDataResponsePojoArrayList != null) {

            holder.tv_form_name.setText(formListDataResponsePojoArrayList.get(position).getForm_name());
            holder.tv_form_desc.setText(formListDataResponsePojoArrayList.get(position).getForm_desc());
            // The listener captures the position from this bind, but it reads the list only when
            // the card is tapped.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    hub_id = formListDataResponsePojoArrayList.get(position).getHub_id();

                    // FormActivity must read these extras under the same keys: "form_name",
                    // "form_desc" and "form_id".
                    Intent intent = new Intent(mContext, FormActivity.class);
                    intent.putExtra("form_name", formListDataResponsePojoArrayList.get(position).getForm_name());
                    intent.putExtra("form_desc", formListDataResponsePojoArrayList.get(position).getForm_desc());
                    intent.putExtra("form_id", formListDataResponsePojoArrayList.get(position).getForm_id());
                    mContext.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return formListDataResponsePojoArrayList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView tv_form_desc, tv_form_name;


        public CustomViewHolder(View view) {
            super(view);

            cardView = (CardView) view.findViewById(R.id.cardview_notification_row);
            tv_form_desc = (TextView) view.findViewById(R.id.tv_form_desc);
            tv_form_name = (TextView) view.findViewById(R.id.tv_form_name);


        }
    }
}
