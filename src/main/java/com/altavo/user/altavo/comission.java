/*
 * Loads and lists the user's commission rows. onCreate reads the "key" extra and starts one POST
 * at once, sending that value as the "username" parameter. The JSON reply is turned into
 * contacts_com rows and bound to the RecyclerView through recyclerAdapter_com. A modal progress
 * dialog covers the request, and both the success path and the error path dismiss it, so any new
 * exit from the callbacks must dismiss it too.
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

public class comission extends Activity {
    /**
     * Filled from the launching intent's "key" extra and posted as the "username" form field.
     */
    String userKey;
    private boolean load = true;
    private RecyclerView recycle;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commision);
        Bundle bundle = getIntent().getExtras();
        // getExtras() returns null when the intent has no extras, so this screen must be started
        // with a "key" extra, as more.mycomision does.
        userKey = bundle.getString("key");
        // The request runs on every creation of the activity, including when Android recreates it
        // after a configuration change.
        loading();
    }

    private void loading() {
        // Made non-cancelable so the user waits for the reply; only the two Volley listeners below
        // dismiss it.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();


        // The endpoint comes from string resources, so the server address is changed there and not
        // in code.
        String url = getString(R.string.commision);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                loading.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    // Expected shape:
                    // {"server":[{"RESPONSESTATUS":"1","data":[{"category":..,"std_op_name":..,"ref_per":..}]}]}.
                    // Only the first element of "server" is read.
                    JSONArray serverarray = object.getJSONArray("server");
                    JSONObject inside = serverarray.getJSONObject(0);
                    String status = inside.getString("RESPONSESTATUS");
                    // Status "0" shows a generic toast. A status other than "0" or "1" matches
                    // neither branch, so it shows nothing and leaves the list empty.
                    if (status.equals("0")) {
                        Toast.makeText(comission.this, "error", Toast.LENGTH_LONG).show();

                    } else if (status.equals("1")) {
                        // Each data item becomes one contacts_com, filled by direct
                        // package-private field access. A missing key in any item throws
                        // JSONException and drops the whole list.
                        List<contacts_com> data = new ArrayList<>();
                        JSONArray dataarray = inside.getJSONArray("data");
                        for (int i = 0; i < dataarray.length(); i++) {
                            JSONObject item = dataarray.getJSONObject(i);
                            contacts_com contacts = new contacts_com();
                            contacts.cat = item.getString("category");
                            contacts.op = item.getString("std_op_name");
                            contacts.ref = item.getString("ref_per");
                            data.add(contacts);
                        }
                        // The layout manager and adapter are set only after all items parse, so an
                        // error reply leaves the RecyclerView without an adapter.
                        recycle = (RecyclerView) findViewById(R.id.recycler_com);
                        recylemanager = new LinearLayoutManager(comission.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new recyclerAdapter_com(comission.this, data);
                        recycle.setAdapter(recycleadapter);

                    }
                } catch (JSONException e) {
                    // Reached on malformed JSON or a missing key. The dialog was already dismissed
                    // at the top of onResponse.
                    Toast.makeText(comission.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley calls this on transport failures and on non-success HTTP responses.
                loading.dismiss();
                Toast.makeText(comission.this, "connection error", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> map = new HashMap<String, String>();
                map.put("username", userKey);


                return map;
            }
        };
        // A new request queue is created on each call instead of sharing one.
        RequestQueue mrequest = Volley.newRequestQueue(comission.this);
        mrequest.addRequestFinishedListener(finished -> mrequest.stop());
        mrequest.add(request);


    }


}
