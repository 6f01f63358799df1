/*
 * Shows the operators for one category. onCreate reads the key, cat and bal extras and calls
 * operator, which posts the key and category to the prelist URL. A plain "Invalid-Login" reply
 * opens a non-cancelable maintenance dialog whose button repeats the request. Otherwise each
 * element of the JSON "data" array becomes a contacts row with the operator name, id and status
 * plus the caller's balance, key and category, shown through recyclerAdapter. Back starts
 * MainActivity.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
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

public class prelist extends Activity{

    private RecyclerView recycle;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;
    /**
     * Extras from the launching intent. bal is never sent to the server; it is only copied into
     * each row.
     */
    String cat,userKey,bal;
    /**
     * Message shown by the error listener for any Volley failure.
     */
    String err="connection problem";

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prelist);
        Bundle extra = getIntent().getExtras();
        userKey = extra.getString("key");
        cat=extra.getString("cat");
        bal=extra.getString("bal");

        operator(userKey,cat);
    }

    /**
     * The parameters are final so the response listener and getParams can capture them. The retry
     * button passes the fields, which hold the same values.
     */
    private void operator(final String key, final String cat){
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        String url = getString(R.string.prelist);
        StringRequest stringRequest = new StringRequest( Request.Method.POST,
                url, new Response.Listener<String>()
        {

            @Override
            public void onResponse( String response ) {

                // Result handling

                loading.dismiss();
                String string = response;

                // A maintenance dialog is shown here, and the body is not parsed. The retry button
                // calls operator again with the same key and category.
                if(string.equalsIgnoreCase("Invalid-Login")){
                    final Dialog dialog=new Dialog(prelist.this);
                    // requestFeature has to run before setContentView, so these two lines must
                    // stay in this order.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog);
                    // Not cancelable, so the retry button is the only way to close it, and that
                    // button always sends a new request.
                    dialog.setCancelable(false);
                    TextView desc = (TextView) dialog.findViewById(R.id.dialogdesc2);
                    TextView dismis = (TextView)dialog.findViewById(R.id.refresh);
                    desc.setText("Service Under Maintenance !");
                    dismis.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            operator(userKey,cat);
                        }
                    });
                    dialog.show();
                    // return skips JSON parsing, which would fail on this plain-text body.
                    return;

                }
                try {
                    JSONObject jsonRootObject = new JSONObject(response);

                    //Get the instance of JSONArray that contains JSONObjects
                    JSONArray jsonArray = jsonRootObject.getJSONArray("server");

                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    String responsestatus= jsonObject.getString("RESPONSESTATUS");

                    // Status "0" shows a fixed "error" text, because MESSAGE is not read in this
                    // reply.
                    if (responsestatus.equals("0"))
                    {
                        Toast.makeText(prelist.this, "error", Toast.LENGTH_LONG).show();
                    }
                    else if (responsestatus.equals("1")){
                        List<contacts> contactList = new ArrayList<>();
                        JSONArray jsonarray = jsonObject.getJSONArray("data");
                        for (int i=0;i<jsonarray.length();i++){

                            JSONObject jsonObject_i = jsonarray.getJSONObject(i);

                            contacts cont = new contacts();

                            cont.name = jsonObject_i.getString("std_op_name");
                            cont.no = jsonObject_i.getString("std_op_id");


                            cont.status = jsonObject_i.getString("status");
                            // Balance, key and category are the same on every row; each row holds
                            // its own copy.
                            cont.bal = bal;
                            cont.key = key;
                            cont.cat = cat;
                            contactList.add(cont);

                        }
                        recycle = (RecyclerView) findViewById(R.id.recycler);
                        recylemanager = new LinearLayoutManager(prelist.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new recyclerAdapter(prelist.this,contactList);
                        recycle.setAdapter(recycleadapter);
                    }
                } catch (JSONException e) {
                    // A JSON error on any row discards the whole reply, since the adapter is set
                    // only after the loop.
                    Toast.makeText(prelist.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse( VolleyError error )
                    {

                        loading.dismiss();

                        Toast.makeText(prelist.this, err, Toast.LENGTH_LONG).show();

                    }
                }
        ){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parms = new HashMap<>();
                parms.put("username",key);
                parms.put("category", cat);

                return parms;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    /**
     * super.onBackPressed finishes this screen, and MainActivity is then started with a plain
     * intent.
     */
    public void onBackPressed(){
        super.onBackPressed();
        Intent log = new Intent(prelist.this, MainActivity.class);
        startActivity(log);
    }


}
