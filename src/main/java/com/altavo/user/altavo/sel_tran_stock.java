/*
 * Lets the user pick an account. On creation it posts the username received as "key" to the
 * acc_list endpoint, parses the returned rows into contacts_user objects and shows them through
 * recycler_sel_tran. The toolbar search filters that list by account name as the user types and
 * hands each filtered copy to the adapter. The list and the adapter are created only after a
 * response with status "1", and the search handler relies on both.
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
import android.view.MenuInflater;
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

public class sel_tran_stock extends AppCompatActivity implements SearchView.OnQueryTextListener{

    private RecyclerView recycle;
    private recycler_sel_tran recycleadapter;
    private RecyclerView.LayoutManager recylemanager;
    /**
     * Holds the username from the launching intent. It is sent as the request parameter and copied
     * into every contacts_user as its key.
     */
    String userKey;
    List<contacts_user> list;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    private boolean load=true;
    int lastvisibleitem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sel_tran_stock);
        Toolbar tool=(Toolbar) findViewById(R.id.tool1);
        setSupportActionBar(tool);
        getSupportActionBar().setTitle("");
        // The launcher must put a "key" string in the extras. getExtras returns null when the
        // activity is started with no extras.
        userKey=getIntent().getExtras().getString("key");
        // Starts the network load. The list appears asynchronously when the response arrives.
        load();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        SearchManager searchmanager=(SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Registers this activity for query callbacks. Only onQueryTextChange filters, while
        // submit returns false.
        searchView.setSearchableInfo(searchmanager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    private void load()
    {
        // The dialog cannot be cancelled, so the user waits until one of the two listeners
        // dismisses it.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        // The endpoint address comes from a string resource.
        String url = getString(R.string.acc_list);
        StringRequest stringRequest  = new StringRequest(Request.Method.POST, url ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first so the dialog closes whatever the parsing outcome.
                        loading.dismiss();
                        try {
                            // Expects an object holding a "server" array. Its first element
                            // carries RESPONSESTATUS and, on success, a "data" array of account
                            // rows. A missing key throws JSONException, which shows "error!", and
                            // the screen stays empty.
                            JSONObject object=new JSONObject(response);
                            JSONArray array=object.getJSONArray("server");

                            JSONObject depo=array.getJSONObject(0);
                            String status =depo.getString("RESPONSESTATUS");
                            // Status "0" shows a toast. Any value other than "0" or "1" does
                            // nothing.
                            if(status.equals("0")){
                                Toast.makeText(sel_tran_stock.this,"error",Toast.LENGTH_LONG).show();
                            }
                            else if(status.equals("1")){
                                // A fresh list is built per response, so a repeated load replaces
                                // the rows instead of appending to them.
                                list=new ArrayList<>();
                                JSONArray jsonarray=depo.getJSONArray("data");
                                for (int i=0;i<jsonarray.length();i++){
                                    JSONObject obj=jsonarray.getJSONObject(i);
                                    contacts_user es=new contacts_user();
                                    es.colm=obj.getString("Column1");
                                    es.nam=obj.getString("acc_name");
                                    es.acc_no=obj.getString("parent_acc_no");
                                    es.degn=obj.getString("dsgn");
                                    es.mob=obj.getString("mobile");
                                    es.stock=obj.getString("bal_stock");
                                    es.dmr=obj.getString("dmr_stock");
                                    // Each row carries the username so the adapter can forward it
                                    // to stock_trans as "key".
                                    es.key=userKey;
                                    list.add(es);
                                }

                                //adding recycler view
                                recycle=(RecyclerView) findViewById(R.id.recycler_sel);
                                recylemanager = new LinearLayoutManager(sel_tran_stock.this);
                                recycle.setLayoutManager(recylemanager);
                                // The adapter receives this same list object, and
                                // onQueryTextChange later iterates it as the unfiltered source.
                                recycleadapter=new recycler_sel_tran(sel_tran_stock.this,list);
                                recycle.setAdapter(recycleadapter);
                            }

                        }
                        catch (JSONException e) {
                            Toast.makeText(sel_tran_stock.this,"error!",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server failure the dialog closes and a toast is shown,
                        // with no retry.
                        loading.dismiss();
                        Toast.makeText(sel_tran_stock.this,"connection error",Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()throws AuthFailureError {
                // Volley sends these entries as form fields in the POST body.
                Map<String,String> params=new HashMap<String,String>();
                params.put("username",userKey);
                return params;
            }
        };
        // A new queue is made on each call, and load runs once per onCreate.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Both sides are lowercased for case-insensitive substring matching. For example, "ra"
        // matches "Rahul" and "Kiran". An empty query matches every name and restores the full
        // list. Before a list has loaded there is nothing to filter.
        if (list == null) {
            return false;
        }
        newText=newText.toLowerCase();
        String userinput=newText;
        List<contacts_user>newList=new ArrayList<>();
        for(contacts_user contact:list)
        {
            String name=contact.getNam().toLowerCase();
            if(name.contains(userinput))
            {
                newList.add(contact);
            }

        }
        recycleadapter.updateList(newList);
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }


}
