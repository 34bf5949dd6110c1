/*
 * Shows each accompanying user as one row holding the full name, and opens EditUserActivity with
 * that row's position when the row is tapped. The list passed to the constructor is kept in a
 * static field, so the row count, the bound names and any code that reads that field all see the
 * same list. The most recent constructor call decides which list that is.
 */
package com.mivenix.raotravel.AfterLoginModules.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivenix.raotravel.AfterLoginModules.EditUserActivity;
import com.mivenix.raotravel.AfterLoginModules.Pojos.UserAccompanyDataResponsePojo;
import com.mivenix.raotravel.R;

import java.util.ArrayList;

public class ViewUserAdapter extends RecyclerView.Adapter<ViewUserAdapter.CustomViewHolder> {
    private Context mContext;
    /**
     * Static, so every adapter instance shares it; assigning through this in the constructor
     * replaces it for all of them.
     */
    public static ArrayList<UserAccompanyDataResponsePojo> userAccompanyDataResponsePojoArrayList;

    public ViewUserAdapter(Context context, ArrayList<UserAccompanyDataResponsePojo> userAccompanyDataResponsePojoArrayList) {
        this.userAccompanyDataResponsePojoArrayList = userAccompanyDataResponsePojoArrayList;
        this.mContext = context;
    }

    @Override
    public ViewUserAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_users_row, viewGroup, false);
        ViewUserAdapter.CustomViewHolder viewHolder = new ViewUserAdapter.CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewUserAdapter.CustomViewHolder customViewHolder, final int i) {
        // The position is captured when the row is bound and sent as the "position" extra, so it
        // indexes the list as it stood at bind time.
        customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, EditUserActivity.class).putExtra("position", i));
            }
        });
        System.out.println("List size of users is " + userAccompanyDataResponsePojoArrayList.size());
        if (userAccompanyDataResponsePojoArrayList.size() != 0) {
            // Only the first name is trimmed; first name " Ana " and last name "Lee" give the row
            // text "Ana Lee".
            customViewHolder.tv_name.setText(userAccompanyDataResponsePojoArrayList.get(i).getFirst_name().trim() + " " + userAccompanyDataResponsePojoArrayList.get(i).getLast_name());
            System.out.println("List size of users is " + userAccompanyDataResponsePojoArrayList.size());
        }
    }

    @Override
    public int getItemCount() {
        return (userAccompanyDataResponsePojoArrayList.size());

    }

    class CustomViewHolder extends RecyclerView.ViewHolder {


        protected TextView tv_name;

        public CustomViewHolder(View view) {
            super(view);

            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
