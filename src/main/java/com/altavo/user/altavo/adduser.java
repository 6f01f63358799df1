/*
 * Form that creates an account under the logged-in user. more.addaccc passes the user key as
 * "key"; create posts it as username with the typed name, mobile and password, and shows the
 * server's MESSAGE. The screen closes when the server reports success.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class adduser extends Activity {
    /**
     * Set once in onCreate from the "key" extra and sent as username with each create.
     */
    String userKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adduser);
        // getExtras is used without a check, so this screen must be started with a "key" extra;
        // otherwise the line fails before the form is shown.
        userKey = getIntent().getExtras().getString("key");
    }

    /**
     * Reads name, mobile and password into finals at click time, so the values posted are the ones
     * shown when the button was pressed, even if the fields change while the request runs.
     */
    public void create(View view) {
        final String name = ((EditText) findViewById(R.id.add_name)).getText().toString();
        final String mobile = ((EditText) findViewById(R.id.add_mobile)).getText().toString();
        final String pass = ((EditText) findViewById(R.id.add_pass)).getText().toString();
        // The dialog cannot be cancelled, which blocks a second submit until one of the listeners
        // dismisses it.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        String url = getString(R.string.adduser);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    // Reads the first element of the "server" array; a missing array, an empty
                    // array or a missing key throws JSONException, and the user then sees
                    // "error!".
                    JSONObject server = new JSONObject(response).getJSONArray("server").getJSONObject(0);
                    Toast.makeText(adduser.this, server.getString("MESSAGE"), Toast.LENGTH_LONG).show();
                    // Only the string "1" closes the screen; on any other status the toast shows
                    // the server's MESSAGE and the form keeps its values.
                    if (server.getString("RESPONSESTATUS").equals("1")) {
                        finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(adduser.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(adduser.this, "connection problem", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map is built on each call from the captured finals, so nothing typed after
                // the click changes the body.
                Map<String, String> parms = new HashMap<>();
                parms.put("username", userKey);
                parms.put("name", name);
                parms.put("mobile", mobile);
                parms.put("password", pass);
                return parms;
            }
        };
        // A fresh queue for every click, stopped by the finished listener after its single
        // request, whether it succeeded or failed.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(request);
    }
}
