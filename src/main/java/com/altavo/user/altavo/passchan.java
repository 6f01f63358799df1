/*
 * Changes the user's password from a three-field form. pass_chan reads the fields and the "key"
 * extra from the launching intent. It checks that the new password equals its confirmation, and
 * only then calls change. change posts the user key, old password and new password to the URL in
 * the passchan string resource through Volley, behind a blocking progress dialog. The first entry
 * of the reply's "server" array decides the outcome: status "0" shows the server's message, and
 * status "1" blanks the saved login values and opens MainActivity.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class passchan extends Activity{
    /**
     * Old-password text captured in pass_chan. getParams sends it as "old" when Volley builds the
     * request body, which happens after change has returned.
     */
    String oldtex;
    String newpastex;
    String newctex;
    /**
     * Value of the "key" extra, sent as "username". It is read again on every button press rather
     * than once in onCreate.
     */
    String userKey;
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chanpass);
    }
    /**
     * The comparison is exact and case-sensitive, so a trailing space or a different letter case
     * counts as a mismatch and no request is sent. Two empty fields count as a match, and the
     * request goes out.
     */
    public void pass_chan(View v){
        EditText old1=(EditText) findViewById(R.id.old);
        EditText new1=(EditText)findViewById(R.id.new_pass);
        EditText confrm=(EditText)findViewById(R.id.cnfrm_passwrd);
        oldtex=old1.getText().toString();
        newpastex=new1.getText().toString();
        newctex=confrm.getText().toString();
        Bundle extra = getIntent().getExtras();
        userKey = extra.getString("key");
        if (newpastex.equals(newctex)){
            change();
        }
        else{
            Toast.makeText(this, "password mismatch", Toast.LENGTH_LONG).show();
        }

    }
    private void change(){
        // Not cancelable, so the screen stays blocked until one of the two listeners dismisses the
        // dialog as its first step.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        String url = getString(R.string.passchan);
        StringRequest stringRequest = new StringRequest( Request.Method.POST,
                url, new Response.Listener<String>()
        {

            @Override
            public void onResponse(String response ) {


                // Result handling

                loading.dismiss();
                String string = response;

                // This branch is empty. An "Invalid-Login" body then fails JSON parsing below and
                // shows "error!".
                if(string.equalsIgnoreCase("Invalid-Login")){
                }
                try {
                    JSONObject jsonRootObject = new JSONObject(response);

                    //Get the instance of JSONArray that contains JSONObjects
                    JSONArray jsonArray = jsonRootObject.getJSONArray("server");

                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    String responsestatus= jsonObject.getString("RESPONSESTATUS");

                    String mes = jsonObject.getString("MESSAGE");
                    // Status is compared as text. Any value other than "0" or "1" only closes the
                    // dialog and shows nothing.
                    if (responsestatus.equals("0"))
                    {

                        Toast.makeText(passchan.this, mes, Toast.LENGTH_LONG).show();
                    }
                    else if (responsestatus.equals("1")){
                        Toast.makeText(passchan.this, "Password Successfully Changed !", Toast.LENGTH_LONG).show();
                        // Blanks the saved status, user name and password in the private "Login"
                        // preferences. commit writes synchronously, so the values are stored
                        // before MainActivity starts.
                        SharedPreferences sharedPreferences= getSharedPreferences("Login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("stts","");

                        editor.putString("Unam","");
                        editor.putString("Pasw","");
                        editor.commit();
                        Intent log = new Intent(passchan.this, MainActivity.class);
                        startActivity(log);
                        // finish removes this form from the back stack, so Back from MainActivity
                        // does not return to it.
                        finish();
                    }
                } catch (JSONException e) {
                    // Reached for a non-JSON body, a missing "server" key, an empty array, or a
                    // missing RESPONSESTATUS or MESSAGE key.
                    Toast.makeText(passchan.this, "error!", Toast.LENGTH_LONG).show();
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
                        Toast.makeText(passchan.this, "connection problem", Toast.LENGTH_LONG).show();

                    }
                }
        ){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parms = new HashMap<>();
                parms.put("username",userKey);
                parms.put("old", oldtex);
                parms.put("new",newpastex);

                return parms;
            }
        };
        // A new queue is built for each request. The finished listener stops it once this single
        // request completes, so its threads do not outlive the call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);


    }
}
