/*
 * Form that adds a beneficiary for one customer. beneficiary.ben passes the user key as "key" and
 * the customer's number as "mobile"; add posts them with the typed name, account number, IFSC,
 * bank and beneficiary mobile, and shows the server's MESSAGE. On success it reopens the
 * beneficiary list with the same key and mobile, so the new entry is listed.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class addben extends Activity {
    /**
     * userKey and num are read once in onCreate and sent with every add; on success both go back
     * to beneficiary, so the list reloads for the same user and customer.
     */
    String userKey, num;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addben);
        // The caller must supply extras, because getExtras is used without a check; getString
        // yields null for a key that is absent, and that null would then go into the POST map.
        Bundle bundle = getIntent().getExtras();
        userKey = bundle.getString("key");
        num = bundle.getString("mobile");
    }

    /**
     * Runs from the layout's click handler and reads all five fields at click time. Nothing is
     * checked here: empty fields are posted as empty strings and the server's reply decides the
     * outcome.
     */
    public void add(View view) {
        // The map is filled before the request is built and returned by getParams below, which
        // Volley calls when it encodes the POST body.
        final Map<String, String> parms = new HashMap<>();
        parms.put("username", userKey);
        parms.put("customer_mob", num);
        parms.put("name", ((EditText) findViewById(R.id.ab_name)).getText().toString());
        parms.put("bank_acc_no", ((EditText) findViewById(R.id.ab_acc)).getText().toString());
        parms.put("ifsc", ((EditText) findViewById(R.id.ab_ifsc)).getText().toString());
        parms.put("bank", ((EditText) findViewById(R.id.ab_bank)).getText().toString());
        // The typed beneficiary mobile goes out as "mobile", while the customer's number from the
        // intent goes out as "customer_mob"; swapping these keys would attach the beneficiary to
        // the wrong customer.
        parms.put("mobile", ((EditText) findViewById(R.id.ab_mobile)).getText().toString());
        // The dialog cannot be cancelled, so a second add cannot start while one is pending; both
        // listeners dismiss it before doing anything else.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        String url = getString(R.string.addben);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    // Expects a body shaped like {"server":[{"MESSAGE":…,"RESPONSESTATUS":…}]}; a
                    // missing key or a body that is not JSON throws JSONException and falls to the
                    // catch below.
                    JSONObject server = new JSONObject(response).getJSONArray("server").getJSONObject(0);
                    Toast.makeText(addben.this, server.getString("MESSAGE"), Toast.LENGTH_LONG).show();
                    // Only the exact string "1" counts as success; any other status leaves the
                    // form open with what was typed, so the user can correct it and send again.
                    if (server.getString("RESPONSESTATUS").equals("1")) {
                        // The list is started anew and this form finishes, so pressing back does
                        // not return to the filled-in form.
                        Intent intent = new Intent(addben.this, beneficiary.class);
                        intent.putExtra("key", userKey);
                        intent.putExtra("mobile", num);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(addben.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(addben.this, "connection problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parms;
            }
        };
        // Each click creates a new queue, and the finished listener stops it once this one request
        // completes, so its threads do not outlive the request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(request);
    }
}
