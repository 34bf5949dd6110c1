/*
 * Fetches the hubs for the tour id saved under "tour_id" in LOGIN_PREFS and shows their names in a
 * ListView. onCreate attaches the ArrayAdapter over hub_names before callHubListApi runs, so the
 * response handler only has to append rows and notify the adapter. The hub objects and their names
 * are appended together, which is what lets a tapped row position index the hub objects.
 */
package com.mivenix.raotravel.AfterLoginModules;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.mivenix.raotravel.AfterLoginModules.Pojos.HubDataResponsePojo;
import com.mivenix.raotravel.AfterLoginModules.Pojos.HubResponsePojo;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.ApiRequest;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists the saved tour's hubs; a tap returns its "hub_id" and "hub_name" with RESULT_OK.
 */
public class HubPopupActivity extends AppCompatActivity {

    /**
     * Parallel to hub_names: entry i here is the hub whose name is shown at row i, and the click
     * handler relies on this to find the id.
     */
    private final ArrayList<HubDataResponsePojo> hubDataResponsePojoArrayList = new ArrayList<>();
    private final ArrayList<String> hub_names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub_popup);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hub_names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                // The tapped position indexes the hub list directly; this holds because both lists
                // are filled in the same loop.
                intent.putExtra("hub_id", hubDataResponsePojoArrayList.get(position).getHub_id());
                intent.putExtra("hub_name", hubDataResponsePojoArrayList.get(position).getHub_name());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        callHubListApi();
    }

    private void callHubListApi() {
        Map<String, String> params = new HashMap<>();
        // Sends null when no tour_id has been saved.
        params.put("tour_id", getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE).getString("tour_id", null));
        new ApiRequest(this, "https://api.travelapp.example/api/hubs", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                HubResponsePojo hubResponsePojo = new Gson().fromJson(response.toString(), HubResponsePojo.class);
                // A response without the hub array leaves the list empty instead of failing, and
                // the adapter is still notified.
                if (hubResponsePojo.getHubDataResponsePojoArrayList() != null) {
                    for (HubDataResponsePojo hub : hubResponsePojo.getHubDataResponsePojoArrayList()) {
                        hubDataResponsePojoArrayList.add(hub);
                        hub_names.add(hub.getHub_name());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }).send();
    }
}
