/*
 * Lists the accounts returned for the user and filters them by name as the search text changes.
 * onCreate reads the key and type, starts load and builds a placeholder adapter. load's response
 * rebuilds list and attaches a new recyclerAdapter_user to the RecyclerView. On each keystroke
 * onQueryTextChange copies the matching entries into a new list and gives it to that adapter,
 * while list itself keeps the full set.
 */
package com.altavo.user.altavo;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class user_list extends AppCompatActivity implements SearchView.OnQueryTextListener {

    int pastVisiblesItems , visibleItemCount, totalItemCount,lastvisibleitem;
    String userKey;
    private RecyclerView recycle;
    private RecyclerView.LayoutManager recylemanager;
    /**
     * Replaced on each successful load; onQueryTextChange sends filtered lists to whichever
     * adapter is current.
     */
    recyclerAdapter_user recycleadapter;
    private boolean load=true;
    /**
     * Full, unfiltered result of the last successful load; null until then, which
     * onQueryTextChange checks.
     */
    List<contacts_user> list;
    String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        Bundle bundle = getIntent().getExtras();
        userKey = bundle.getString("key");
        type =bundle.getString("type");

        load();
        // load only queues the request, and Volley delivers the response on the main thread after
        // onCreate returns. So list is still null when this adapter is built, and this adapter is
        // not attached to any view.
        recycleadapter = new recyclerAdapter_user(this,list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        // Takes the searchable settings from this activity's own component and sends text events
        // to this activity's listener methods.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    private void load() {

        // Only the exact string "Retailer" is refused. No request is sent and list stays null, so
        // search does nothing.
        if(type.equals("Retailer"))
        {
            Toast.makeText(this,"You Are Not Authorized !",Toast.LENGTH_LONG).show();
        }
        else {
            final ProgressDialog loading = new ProgressDialog(this);
            loading.setMessage("\tAuthenticating...");
            loading.setCancelable(false);
            loading.show();

            String url = getString(R.string.acc_list);
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    try {
                        JSONObject a = new JSONObject(response);
                        JSONArray array = a.getJSONArray("server");
                        JSONObject server = array.getJSONObject(0);

                        String status = server.getString("RESPONSESTATUS");

                        if (status.equals("0")) {
                            Toast.makeText(user_list.this, "error", Toast.LENGTH_LONG).show();

                        } else if (status.equals("1")) {

                            list = new ArrayList<>();

                            JSONArray cont = server.getJSONArray("data");

                            for (int i = 0; i < cont.length(); i++) {

                                JSONObject json = cont.getJSONObject(i);

                                // Each data entry needs all seven keys (Column1 goes into colm,
                                // parent_acc_no into acc_no, bal_stock into stock, dmr_stock into
                                // dmr); a missing key throws JSONException before the RecyclerView
                                // is set up.
                                contacts_user contacts = new contacts_user();
                                contacts.colm = json.getString("Column1");
                                contacts.nam = json.getString("acc_name");
                                contacts.acc_no = json.getString("parent_acc_no");
                                contacts.degn = json.getString("dsgn");
                                contacts.mob = json.getString("mobile");
                                contacts.stock = json.getString("bal_stock");
                                contacts.dmr = json.getString("dmr_stock");
                                list.add(contacts);
                            }
                            // The view gets its layout manager and adapter only here, so nothing
                            // is shown before a status "1" reply.
                            recycle = (RecyclerView) findViewById(R.id.recycler8);
                            recylemanager = new LinearLayoutManager(user_list.this);
                            recycle.setLayoutManager(recylemanager);
                            recycleadapter = new recyclerAdapter_user(user_list.this, list);
                            recycle.setAdapter(recycleadapter);
                        }

                    } catch (JSONException e) {
                        Toast.makeText(user_list.this, "error!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    Toast.makeText(user_list.this, "connection error", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> parm = new HashMap<String, String>();

                    parm.put("username", userKey);

                    return parm;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
            requestQueue.add(request);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        filter(query);
        // Returning false lets the SearchView carry out its default submit handling.
        return false;

    }

    @Override
    public boolean onQueryTextChange(String newText) {
            // nothing to filter until the list has been loaded
            if (list == null) {
                return false;
            }
            // Matching is a case-insensitive substring test on getNam. For example, "RA" becomes
            // "ra", so "North Traders" and "Ram Stores" match but "Lakeview" does not. Empty text
            // matches every entry, since every string contains "".
            String userInput = newText.toLowerCase();
            List<contacts_user> newlist = new ArrayList<>();
            for(contacts_user names: list){
                if(names.getNam().toLowerCase().contains(userInput)){
                    newlist.add(names);
                }
            }
            // The adapter gets a new list each time and list keeps every loaded account, so
            // deleting characters widens the results again.
            recycleadapter.updateList(newlist);
            return false;
    }

    void filter (String text){}
}
