/*
 * Shows the account's stock transfer report as a list, unless the launching intent marks the user
 * as a Retailer; then only a toast is shown and no request is sent. loading posts the account key.
 * On status "1" it turns each entry of the response's data array into a contacts_pur row and shows
 * the rows through a recyclerAdapter_pur.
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

public class stockreport extends Activity {

    String userKey;
    String type;

    private RecyclerView recycle;
    private RecyclerView.LayoutManager recylemanager;
    private RecyclerView.Adapter recycleadapter;
    private boolean load=true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stockreport);

        // Requires extras with "key" and "type"; if type is missing, the equals call in loading
        // throws.
        Bundle bundle = getIntent().getExtras();
        userKey = bundle.getString("key");
        type =bundle.getString("type");

        loading();
    }

    private void loading() {
        // The match is exact and case-sensitive, so only the string "Retailer" is refused.
        if(type.equals("Retailer"))
        {
            Toast.makeText(this,"You Are Not Authorized !",Toast.LENGTH_LONG).show();
        }
        else {

            final ProgressDialog loading = new ProgressDialog(this);
            loading.setMessage("\tAuthenticating...");
            loading.setCancelable(false);
            loading.show();

            String url = getString(R.string.stock_tranfer);
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing so the dialog closes on every outcome, including a
                    // JSONException.
                    loading.dismiss();
                    try {

                        JSONObject a = new JSONObject(response);
                        JSONArray array = a.getJSONArray("server");
                        JSONObject server = array.getJSONObject(0);

                        String status = server.getString("RESPONSESTATUS");

                        // Status "0" shows a toast and "1" fills the list; any other value leaves
                        // the screen empty with no message.
                        if (status.equals("0")) {
                            Toast.makeText(stockreport.this, "error", Toast.LENGTH_LONG).show();


                        } else if (status.equals("1")) {

                            List<contacts_pur> list = new ArrayList<>();

                            JSONArray cont = server.getJSONArray("data");

                            // Each entry must carry all five keys. One missing key throws and
                            // drops the whole list, since the adapter is set only after the loop.
                            for (int i = 0; i < cont.length(); i++) {
                                JSONObject json2 = cont.getJSONObject(i);

                                contacts_pur contacts2 = new contacts_pur();
                                contacts2.date = json2.getString("req_date");
                                contacts2.name = json2.getString("acc_name");
                                contacts2.acc_no = json2.getString("AccNo");
                                contacts2.narr = json2.getString("narration");
                                contacts2.stock = json2.getString("stock");
                                list.add(contacts2);
                            }

                            // The RecyclerView gets its layout manager and adapter only here,
                            // after a status "1" reply. An empty data array gives an attached but
                            // empty list.
                            recycle = (RecyclerView) findViewById(R.id.recycler_com);
                            recylemanager = new LinearLayoutManager(stockreport.this);
                            recycle.setLayoutManager(recylemanager);
                            recycleadapter = new recyclerAdapter_pur(stockreport.this, list);
                            recycle.setAdapter(recycleadapter);
                        }

                    } catch (JSONException e) {
                        Toast.makeText(stockreport.this, "error!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    Toast.makeText(stockreport.this, "connection error", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The body carries only the account key, under username.
                    Map<String, String> parm = new HashMap<String, String>();

                    parm.put("username", userKey);

                    return parm;
                }
            };
            // A new queue is made on each load, and its finished listener stops it once the
            // request completes.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
            requestQueue.add(request);

        }
    }
}
