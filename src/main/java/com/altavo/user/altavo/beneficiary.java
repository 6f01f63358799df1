/*
 * Fetches the beneficiaries registered to a customer mobile and shows them in a RecyclerView
 * through recyclerAdapter_ben. Each row object carries every value the detail screen later needs,
 * including the session key and customer mobile. A button leads on to addben with the same key and
 * mobile.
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

public class beneficiary extends Activity{
    /**
     * userKey comes from the "key" extra and num from the "mobile" extra; both are sent with the
     * list request and copied into every row.
     */
    String num,userKey;
    private RecyclerView recycle;
    private RecyclerView.LayoutManager recylemanager;
    private RecyclerView.Adapter recycleadapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_ben);
        Bundle bundle =getIntent().getExtras();
        userKey=bundle.getString("key");
        num=bundle.getString("mobile");
        load();
    }

    /**
     * POSTs username and mobile. RESPONSESTATUS "1" builds and shows the list, and "0" toasts
     * "error". Any other status leaves the screen empty with no message.
     */
    private void load() {
        final ProgressDialog progress_dialog = new ProgressDialog(this);
        progress_dialog.setMessage("\tAuthenticating...");
        progress_dialog.setCancelable(false);
        progress_dialog.show();
        String url = getString(R.string.ben_list);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress_dialog.dismiss();
                        // The match ignores case. A plain "Invalid-Login" body shows the
                        // maintenance dialog, whose button closes it, and is not parsed.
                        if (response.equalsIgnoreCase("Invalid-Login")){
                            final Dialog msg = new Dialog(beneficiary.this);
                            msg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            msg.setContentView(R.layout.dialog);
                            msg.setCancelable(false);
                            TextView txt = (TextView) msg.findViewById(R.id.dialogdesc2);
                            TextView dialogButton = (TextView)msg.findViewById(R.id.refresh);
                            txt.setText(""+"Service Under Maintenance !");
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view){
                                    msg.dismiss();
                                }
                            });
                            msg.show();
                            return;
                        }
                        JSONObject parent;
                        try {
                            parent = new JSONObject(response);
                            JSONArray server = parent.getJSONArray("server");
                            JSONObject DATA = server.getJSONObject(0);
                            String RESPONSESTATUS  = DATA.getString("RESPONSESTATUS");
                            if (RESPONSESTATUS.equals("0")){ Toast.makeText(beneficiary.this, "error", Toast.LENGTH_LONG).show();   }
                                else if (RESPONSESTATUS.equals("1")){
                                // Every entry must have all seven keys; one missing key throws and
                                // aborts the whole list, not just that row.
                                List<contacts_ben> ben_lis = new ArrayList<>();
                                JSONArray history = DATA.getJSONArray("DATA");
                            for (int i=0; i<history.length(); i++){
                                JSONObject hist = history.getJSONObject(i);
                                contacts_ben list = new contacts_ben();
                                list.benid=hist.getString("BENEFICIARYID");
                                list.name=hist.getString("NAME");
                                list.mob=hist.getString("MOBILE");
                                list.bank=hist.getString("BANK");
                                list.bankacc=hist.getString("BANKACCOUNT");
                                list.ifsc=hist.getString("IFSC");
                                // The delete-OTP flag is kept as a string because the detail
                                // screen compares it to "true".
                                list.otp=hist.getString("ISOTPDELETE");
                                list.username=userKey;
                                list.cus_no=num;
                                ben_lis.add(list);
                            }
                            // The layout manager and adapter are created fresh on each load,
                            // replacing any list shown before.
                            recycle = (RecyclerView)findViewById(R.id.recycler_ben);
                            recylemanager = new LinearLayoutManager(beneficiary.this);
                            recycle.setLayoutManager(recylemanager);
                            recycleadapter=new recyclerAdapter_ben(beneficiary.this, ben_lis);
                            recycle.setAdapter(recycleadapter);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(beneficiary.this,"error!",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress_dialog.dismiss();
                        Toast.makeText(beneficiary.this, "connection problem !", Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("username",userKey);
                parameters.put("mobile",num);
                return parameters;
            }
        };
        // No retry policy is set here, so Volley's default applies, unlike the detail screen.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
    /**
     * Opens the add screen with the same key and mobile, then finishes this one, so back from the
     * add screen does not land here.
     */
    public void ben(View v){
        Intent intent = new Intent(beneficiary.this, addben.class);
        intent.putExtra("key", userKey);
        intent.putExtra("mobile", num);
        startActivity(intent);
        finish();
    }
}
