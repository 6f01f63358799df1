/*
 * Shows one beneficiary's details and lets the user verify that account, send an IMPS transfer to
 * it, or delete it. The details arrive as intent extras from the list screen. Each action POSTs
 * form fields to a server endpoint whose URL is a string resource. The reply is parsed as
 * {"server":[{...}]}, and RESPONSESTATUS and MESSAGE are read from the first element. When the
 * beneficiary's otp flag is "true", deletion takes two steps: delete_lk calls get_otp, which
 * collects a code and passes it to check. After a confirmed delete, or on back, the screen returns
 * to the beneficiary list with the key and customer mobile so that the list reloads.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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

public class ben_selected extends Activity {
    /**
     * Filled once in onCreate from the extras and later read by every request's getParams. userKey
     * is sent as "username", otp holds the flag string that delete_lk tests, and check_otp holds
     * the code typed into the OTP prompt.
     */
    String userKey,mob,cus_no,ifsc,bank,name,benid,otp,check_otp;
    TextView nameb,accno,ifscc,mobb,bankee,cust;
    Button tran,verify;
    EditText rupes;
    String acc;
    /**
     * Expects the launching intent to carry extras, because getExtras() returns null otherwise and
     * the first getString call throws. The keys must match what the list screen puts in.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ben_selected);
        Bundle bundle =getIntent().getExtras();
        userKey=bundle.getString("key");
        name=bundle.getString("name");
        mob=bundle.getString("mob");
        acc=bundle.getString("bankacc");
        bank=bundle.getString("bank");
        benid=bundle.getString("benid");
        ifsc=bundle.getString("ifsc");
        otp=bundle.getString("otp");
        cus_no=bundle.getString("cust_no");
        nameb=findViewById(R.id.bene_name);
        accno=findViewById(R.id.bene_acc);
        ifscc=findViewById(R.id.bene_ifsc);
        mobb=findViewById(R.id.bene_mob);
        bankee=findViewById(R.id.bene_bank);
        cust=findViewById(R.id.bene_cus_no);
        // Each label joins a fixed prefix with an extra, so a missing extra is printed as the text
        // "null" rather than failing.
        nameb.setText("Ben. Name: "+name);
        accno.setText("ACC. No: "+acc);
        ifscc.setText("Ben. Mobile: "+mob);
        mobb.setText("Bank: "+bank);
        bankee.setText("IFSC: "+ifsc);
        cust.setText("Customer Mobile: "+cus_no);
        tran=findViewById(R.id.bene_tran);
        verify=findViewById(R.id.bene_verify);

    }
    /**
     * Asks the server to check the beneficiary's bank account. RESPONSESTATUS "0" gives a generic
     * "error" toast. Otherwise TRANSACTIONSTATUS "Success" shows the returned BENEFICIARYNAME in a
     * dialog, and any other status toasts the server's MESSAGE.
     */
    public void verify(View v){
        final ProgressDialog progress_dialog = new ProgressDialog(this);
        progress_dialog.setMessage("\tAuthenticating...");
        progress_dialog.setCancelable(false);
        progress_dialog.show();
        String url = getString(R.string.verify_ben);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress dialog is dismissed before parsing, so it closes even when
                        // the reply turns out not to be valid JSON.
                        progress_dialog.dismiss();
                        JSONObject parent;
                        try {
                            parent = new JSONObject(response);
                            JSONArray server = parent.getJSONArray("server");
                            JSONObject DATA = server.getJSONObject(0);
                            // getString throws when a key is absent, so all four keys must be
                            // present even in a failure reply; otherwise control jumps to the
                            // catch, which shows "error!".
                            String RESPONSESTATUS  = DATA.getString("RESPONSESTATUS");
                            String TRANSACTIONSTATUS = DATA.getString("TRANSACTIONSTATUS");
                            String MESSAGE = DATA.getString("MESSAGE");
                            String BENEFICIARYNAME = DATA.getString("BENEFICIARYNAME");

                            if (RESPONSESTATUS.equals("0")){ Toast.makeText(ben_selected.this,"error",Toast.LENGTH_LONG).show(); }
                            else if (TRANSACTIONSTATUS.equals("Success")){
                                // requestFeature must run before setContentView; calling it after
                                // content is set throws at runtime.
                                final Dialog msg = new Dialog(ben_selected.this);
                                msg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                msg.setContentView(R.layout.dialog);
                                msg.setCancelable(false);
                                TextView txt = (TextView) msg.findViewById(R.id.dialogdesc2);
                                Button dialogButton = (Button)msg.findViewById(R.id.refresh);
                                txt.setText(""+BENEFICIARYNAME);
                                msg.show();
                                dialogButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view){
                                        msg.dismiss();
                                    }
                                });

                            } else{  Toast.makeText(ben_selected.this,MESSAGE,Toast.LENGTH_LONG).show();  }
                        } catch (JSONException e) {
                            Toast.makeText(ben_selected.this,"error!",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress_dialog.dismiss();
                        Toast.makeText(ben_selected.this, "connection problem !", Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("username",userKey);
                parameters.put("customer_mob",cus_no);
                parameters.put("ben_id",benid);
                parameters.put("bank_acc_no",acc);
                parameters.put("ifsc",ifsc);
                return parameters;
            }
        };
        // Sets an initial timeout of 0 ms, one retry and a backoff multiplier of 1, the same
        // values used by every request in this screen.
        stringRequest .setRetryPolicy(new DefaultRetryPolicy( 0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ));
        // A new RequestQueue is created on every call rather than shared across calls.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
    /**
     * Sends the amount exactly as typed, with no check, as "Amt", and the mode is always "IMPS".
     * Empty input is sent as "". Any RESPONSESTATUS other than "0" counts as success and shows
     * MESSAGE in a dialog.
     */
    public void pay(View v){
        rupes=findViewById(R.id.rupes);
        // Declared final so that the anonymous getParams below can capture the amount read at
        // click time.
        final String amt=rupes.getText().toString();
        final ProgressDialog progress_dialog = new ProgressDialog(this);
        progress_dialog.setMessage("\tAuthenticating...");
        progress_dialog.setCancelable(false);
        progress_dialog.show();
        String url = getString(R.string.transfer);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress_dialog.dismiss();
                        JSONObject parent;
                        try {
                            parent = new JSONObject(response);
                            JSONArray server = parent.getJSONArray("server");
                            JSONObject DATA = server.getJSONObject(0);
                            String RESPONSESTATUS  = DATA.getString("RESPONSESTATUS");
                            String MESSAGE = DATA.getString("MESSAGE");
                            // Unlike verify, a "0" reply here shows the server's own MESSAGE
                            // instead of a fixed "error".
                            if (RESPONSESTATUS.equals("0")){ Toast.makeText(ben_selected.this,MESSAGE,Toast.LENGTH_LONG).show(); }
                             else{
                                 final Dialog msg = new Dialog(ben_selected.this);
                                 msg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                 msg.setContentView(R.layout.dialog);
                                 msg.setCancelable(false);
                                 TextView txt = (TextView) msg.findViewById(R.id.dialogdesc2);
                                 Button dialogButton = (Button)msg.findViewById(R.id.refresh);
                                 txt.setText(""+MESSAGE);
                                 msg.show();
                                 dialogButton.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view){
                                         msg.dismiss();
                                     }
                                 });
                               }
                        } catch (JSONException e) {
                            Toast.makeText(ben_selected.this,"error!",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress_dialog.dismiss();
                        Toast.makeText(ben_selected.this, "connection problem !", Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("username",userKey);
                parameters.put("customer_mob",cus_no);
                parameters.put("ben_id",benid);
                parameters.put("Amt",amt);
                parameters.put("Mode","IMPS");
                return parameters;
            }
        };
        stringRequest .setRetryPolicy(new DefaultRetryPolicy( 0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    /**
     * Click handler that only delegates to delete_lk.
     */
    public void delete(View v){
       delete_lk();
    }

    /**
     * Requests deletion with username, customer mobile and beneficiary id. MESSAGE is always
     * toasted first. The otp flag is then tested before RESPONSESTATUS, so when it is "true" the
     * OTP prompt opens whatever the status was.
     */
    private void delete_lk() {
        final ProgressDialog progress_dialog = new ProgressDialog(this);
        progress_dialog.setMessage("\tAuthenticating...");
        progress_dialog.setCancelable(false);
        progress_dialog.show();
        String url = getString(R.string.ben_del);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress_dialog.dismiss();
                        JSONObject parent;
                        try {
                            parent = new JSONObject(response);
                            JSONArray server = parent.getJSONArray("server");
                            JSONObject DATA = server.getJSONObject(0);
                            String RESPONSESTATUS  = DATA.getString("RESPONSESTATUS");
                            String MESSAGE =  DATA.getString("MESSAGE");
                            Toast.makeText(ben_selected.this,MESSAGE,Toast.LENGTH_LONG).show();
                            // deletion of this beneficiary must be confirmed with an OTP
                            if (otp.equals("true")){
                                get_otp();
                            }
                            else if (RESPONSESTATUS.equals("0")){  Toast.makeText(ben_selected.this,"error",Toast.LENGTH_LONG).show();   }

                             else{
                                final Dialog msg = new Dialog(ben_selected.this);
                                msg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                msg.setContentView(R.layout.dialog);
                                msg.setCancelable(false);
                                TextView txt = (TextView) msg.findViewById(R.id.dialogdesc2);
                                Button dialogButton = (Button)msg.findViewById(R.id.refresh);
                                txt.setText(""+MESSAGE);
                                msg.show();
                                dialogButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view){
                                        msg.dismiss();
                                        // Reopens the list with "key" and "mobile", the extras
                                        // beneficiary.onCreate reads, then finishes this screen so
                                        // that back does not return to a deleted beneficiary.
                                        Intent intent = new Intent(ben_selected.this, beneficiary.class);
                                        intent.putExtra("key", userKey);
                                        intent.putExtra("mobile", cus_no);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            Toast.makeText(ben_selected.this,"error!",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress_dialog.dismiss();
                        Toast.makeText(ben_selected.this, "connection problem !", Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("username",userKey);
                parameters.put("customer_mob",cus_no);
                parameters.put("ben_id",benid);
                return parameters;
            }
        };
        stringRequest .setRetryPolicy(new DefaultRetryPolicy( 0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    /**
     * Shows a progress dialog behind an OTP prompt, and both buttons, back and a tap outside the
     * prompt dismiss it. The password input type masks the typed characters.
     */
    private void get_otp() {
        final ProgressDialog progress_dialog = new ProgressDialog(this);
        progress_dialog.setMessage("\tAuthenticating...");
        progress_dialog.setCancelable(false);
        progress_dialog.show();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Enter OTP");

        final EditText input = new EditText(ben_selected.this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                 // The code is kept in the field and passed straight to check, which performs the
                 // confirming request.
                 check_otp =input.getText().toString();
                progress_dialog.dismiss();
                check(check_otp);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progress_dialog.dismiss();
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progress_dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Sends the OTP as "otp" along with the same ids as delete_lk. MESSAGE is toasted on every
     * reply. The screen navigates back to the list only when MESSAGE equals "Beneficiary account
     * removed" exactly, so any other success text leaves the user here.
     */
    private void check(final String n) {
        final ProgressDialog progress_dialog = new ProgressDialog(this);
        progress_dialog.setMessage("\tAuthenticating...");
        progress_dialog.setCancelable(false);
        progress_dialog.show();
        String url = getString(R.string.delbenver);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress_dialog.dismiss();
                        JSONObject parent;
                        try {
                            parent = new JSONObject(response);
                            JSONArray server = parent.getJSONArray("server");
                            JSONObject DATA = server.getJSONObject(0);
                            String RESPONSESTATUS  = DATA.getString("RESPONSESTATUS");
                            String MESSAGE =  DATA.getString("MESSAGE");
                            if (RESPONSESTATUS.equals("0")){ Toast.makeText(ben_selected.this,MESSAGE,Toast.LENGTH_LONG).show();    }
                              else{
                                Toast.makeText(ben_selected.this,MESSAGE,Toast.LENGTH_LONG).show();
                                if (MESSAGE.equals("Beneficiary account removed")){
                                    Intent intent = new Intent(ben_selected.this, beneficiary.class);
                                    intent.putExtra("key", userKey);
                                    intent.putExtra("mobile", cus_no);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(ben_selected.this,"error!",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress_dialog.dismiss();
                        Toast.makeText(ben_selected.this, "connection problem !", Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("username",userKey);
                parameters.put("customer_mob",cus_no);
                parameters.put("ben_id",benid);
                parameters.put("otp",n);
                return parameters;
            }
        };
        stringRequest .setRetryPolicy(new DefaultRetryPolicy( 0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    /**
     * super finishes this activity; a fresh list screen is then started with the key and mobile so
     * that it reloads from the server.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        Intent intent = new Intent(ben_selected.this, beneficiary.class);
        intent.putExtra("key", userKey);
        intent.putExtra("mobile", cus_no);
        startActivity(intent);
        finish();
    }
}
