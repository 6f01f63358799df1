/*
 * Signs the user in and passes the account data to the dashboard. On start it reads the "Login"
 * preferences. If the saved state is "loged_in", it signs in again in the background with the
 * saved key through login2. Otherwise it shows the login form, whose button calls fun_login and
 * then login with the typed username and password. Both requests post the device's ANDROID_ID.
 * When the reply's message is "Login Successfull", they save the returned user_key and state, read
 * the first data record, start Main2Activity with it and finish.
 */
package com.altavo.user.altavo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * These are looked up only in fun_login, because onCreate may sign in automatically without
     * setting the form layout.
     */
    EditText t1, t2;
    String username, pass, key;
    String version = "1.0";
    Dialog dialog;
    /**
     * checker is compared with the saved "stts" value. ched is "0" for a typed login and "1" for
     * an automatic one, and it controls whether the progress dialog is shown. err is the toast
     * text used when the network fails.
     */
    String site = "",checker = "loged_in", ched="0",err="connection problem";
    private String android_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This device identifier is sent with both the automatic and the typed login.
        android_id = Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences settings = getSharedPreferences("Login", Context.MODE_PRIVATE);
        // "Unam" holds the user_key saved after a successful login, not the typed username, and
        // login2 sends it as "username".
        String savedKey = settings.getString("Unam", null);
        String savedState = settings.getString("stts", null);
        // Calling equals on checker covers the first run, when savedState is null and no match is
        // found. No layout is set before login2, so the screen stays empty until the reply decides
        // whether to show the form.
        if (checker.equals(savedState)) {username = savedKey;ched="1";login2();
        }else {setContentView(R.layout.activity_main);}
    }
    private void login2() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);

      // During an automatic login ched is already "1", so the request runs without showing the
      // dialog.
      if (ched.equals("0")) {
            loading.show();
        }
        String url = getString(R.string.profile);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (ched.equals("0")){loading.dismiss();}
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // "message" and "user_key" are read before the status check, so a
                            // reply missing either one goes to the catch and shows the form.
                            JSONObject headject = jobj.getJSONArray("server").getJSONObject(0);
                            String resp = headject.getString("RESPONSESTATUS");
                            String nma = headject.getString("message");
                            String key = headject.getString("user_key");
                            // Status "0" means the saved key was rejected. Clearing the
                            // preferences and restarting this activity makes the new instance find
                            // no "loged_in" and show the form.
                            if(resp.equals("0")){
                                SharedPreferences settings = getSharedPreferences("Login", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("stts","");
                                editor.putString("Unam","");
                                editor.putString("Pasw", "");
                                editor.commit();
                                Intent ih = new Intent(MainActivity.this,MainActivity.class);
                                startActivity(ih);
                                finish();}
                            else if (nma.equals("Login Successfull")) {
                                SharedPreferences settings = getSharedPreferences("Login", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                // The key and state are saved before "data" is parsed. If parsing
                                // then fails, the form is shown, but the next start still tries an
                                // automatic login.
                                editor.putString("Unam", key);
                                editor.putString("stts","loged_in");
                                editor.commit();
                                JSONArray jsonArray = headject.getJSONArray("data");
                                JSONObject secondObject = jsonArray.getJSONObject(0);
                                String name = secondObject.getString("UName");
                                String mb = secondObject.getString("UMobile");
                                String typ = secondObject.getString("UType");
                                String bal = secondObject.getString("UBalStock");
                                String acc_user = secondObject.getString("UUsername");
                                String dmr = secondObject.getString("UDMRStock");
                                // These extra names must match the ones Main2Activity.onCreate
                                // reads.
                                Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                                intent.putExtra("key", key);
                                intent.putExtra("nma", name);
                                intent.putExtra("typ", typ);
                                intent.putExtra("no", mb);
                                intent.putExtra("bal",bal);
                                intent.putExtra("dmr",dmr);
                                intent.putExtra("user",acc_user);
                                startActivity(intent);
                                // Finishing means the login screen is not left beneath the
                                // dashboard.
                                finish();
                            }
                            else {setContentView(R.layout.activity_main);}
                        } catch (JSONException e) {
                            setContentView(R.layout.activity_main);
                            Toast.makeText(MainActivity.this, "error!", Toast.LENGTH_LONG).show();;
                            e.printStackTrace();}
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // After a network failure the form is shown, so the user can sign in by
                        // hand from here.
                        setContentView(R.layout.activity_main);
                        Toast.makeText(MainActivity.this,err,Toast.LENGTH_LONG).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                // The saved key goes out under "username", alongside the device identifier.
                params.put("android_id", android_id);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
    public void fun_login(View view) {
        t1 = (EditText) findViewById(R.id.name);
        t2 = (EditText) findViewById(R.id.passwrd);
        // Both values are trimmed, and empty strings are still sent to the server.
        username = t1.getText().toString().trim();
        pass = t2.getText().toString().trim();
        login();
    }
    private void login() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        // After a failed automatic login, ched stays "1". Typed attempts from that same instance
        // then run without the dialog.
        if (ched.equals("0")) {
            loading.show();
        }
        String url = getString(R.string.validate_login);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (ched.equals("0")){loading.dismiss();}
                        try {
                            JSONObject jobj = new JSONObject(response);
                            JSONObject headject = jobj.getJSONArray("server").getJSONObject(0);
                            String resp = headject.getString("RESPONSESTATUS");
                            String nma = headject.getString("message");
                            String key = headject.getString("user_key");
                            // Status "0" shows the server's own message. A non-"0" status with any
                            // other message produces no visible result.
                            if(resp.equals("0")){Toast.makeText(MainActivity.this, nma, Toast.LENGTH_LONG).show();}
                            else if (nma.equals("Login Successfull")) {
                                SharedPreferences settings = getSharedPreferences("Login", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                // The saved key is what onCreate later finds in "Unam" and passes
                                // to login2.
                                editor.putString("Unam", key);
                                editor.putString("stts","loged_in");
                                editor.commit();
                                JSONArray jsonArray = headject.getJSONArray("data");
                                JSONObject secondObject = jsonArray.getJSONObject(0);
                                String name = secondObject.getString("UName");
                                String mb = secondObject.getString("UMobile");
                                String typ = secondObject.getString("UType");
                                String bal = secondObject.getString("UBalStock");
                                String acc_user = secondObject.getString("UUsername");
                                String dmr = secondObject.getString("UDMRStock");
                                Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                                intent.putExtra("key", key);
                                intent.putExtra("nma", name);
                                intent.putExtra("typ", typ);
                                intent.putExtra("no", mb);
                                intent.putExtra("bal",bal);
                                intent.putExtra("dmr",dmr);
                                intent.putExtra("user",acc_user);
                                startActivity(intent);
                                finish();
                            }
                            }
                        catch (JSONException e) {
                            Toast.makeText(MainActivity.this, "error!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();}
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();

                        Toast.makeText(MainActivity.this,err,Toast.LENGTH_LONG).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("password", pass);
                params.put("android_id", android_id);
                return params;
            }
        };
        
        int socketTimeout = 5000;
        // With Volley's default of one retry and a multiplier of 1, the first attempt waits 5000
        // ms and the retry waits 10000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The per-call queue stops itself after its single request has finished.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
    public void forget(View view) {
        // The recovery screen opens with no extras, and the login screen stays beneath it.
        Intent welcome = new Intent(this, forget.class);
        startActivity(welcome);
    }
}
