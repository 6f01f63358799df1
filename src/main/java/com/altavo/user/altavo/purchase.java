/*
 * Fetches the user's purchase records once when the screen opens and shows them in a vertical
 * list. onCreate stores the "key" extra, which loading posts as the username. The response
 * callback parses each record into a contacts_pur and hands the list to recyclerAdapter_pur. The
 * RecyclerView gets its layout manager and adapter only after a successful response, so until
 * then, or after any failure, it shows nothing.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class purchase extends Activity {
    private RecyclerView recycle;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;
    private boolean load = true;
    String userKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase);
        Bundle bund = getIntent().getExtras();
        // The "key" extra is required, because getExtras returns null when no extras were passed.
        userKey = bund.getString("key");
        loading();
    }


    private void loading() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("	Authenticating...");
        loading.setCancelable(false);
        loading.show();
        String url = getString(R.string.purchase);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            //getting the whole json object from the response
                            JSONObject obj = new JSONObject(response);
                            JSONArray lest = obj.getJSONArray("server");
                            JSONObject pro = lest.getJSONObject(0);
                            String key = pro.getString("RESPONSESTATUS");
                            // A RESPONSESTATUS of "0" shows an error toast and "1" builds the
                            // list. Any other value dismisses the progress dialog and shows
                            // nothing else.
                            if (key.equals("0")) {
                                Toast.makeText(purchase.this, "error", Toast.LENGTH_LONG).show();
                            } else if (key.equals("1")) {
                                List<contacts_pur> contacts_purs = new ArrayList<>();
                                JSONArray pro_list = pro.getJSONArray("data");
                                // Each record must have all five keys. If one is missing, a
                                // JSONException ends parsing and no list is shown at all: with
                                // three records where the second lacks "stock", the screen stays
                                // empty.
                                for (int i = 0; i < pro_list.length(); i++) {
                                    //getting product object from json array
                                    JSONObject hero = pro_list.getJSONObject(i);
                                    contacts_pur contacts_pur = new contacts_pur();
                                    contacts_pur.date = hero.getString("req_date");
                                    contacts_pur.name = hero.getString("acc_name");
                                    contacts_pur.acc_no = hero.getString("AccNo");
                                    contacts_pur.narr = hero.getString("narration");
                                    contacts_pur.stock = hero.getString("stock");
                                    contacts_purs.add(contacts_pur);
                                }
                                // Runs only after every record parsed. An empty data array still
                                // sets up the list, which then shows zero rows.
                                recycle = (RecyclerView) findViewById(R.id.recycler_com);
                                recylemanager = new LinearLayoutManager(purchase.this);
                                recycle.setLayoutManager(recylemanager);
                                recycleadapter = new recyclerAdapter_pur(purchase.this, contacts_purs);
                                recycle.setAdapter(recycleadapter);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(purchase.this, "error!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure shows a toast, and the list is never set up.
                        loading.dismiss();
                        Toast.makeText(purchase.this, "connection error", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The only form parameter is the user key, sent as username.
                params.put("username", userKey);
                return params;
            }
        };
        // Each call builds a new request queue for this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
}
