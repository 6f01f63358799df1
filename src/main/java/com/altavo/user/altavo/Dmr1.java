/*
 * Lets the user enter or pick a mobile number and asks the server whether a customer is registered
 * under it. A contact chosen in the system picker is cut down to ten characters and written into
 * the mbno field. details() then posts that field's text together with the key taken from the
 * launching intent. Depending on RESPONSESTATUS and ISFOUND in the reply, it opens mrdetail with
 * the stored customer data or getdetail with the typed number, and both receive the key.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Dmr1 extends Activity {
    /**
     * number holds the text read by details(). userKey comes from the launching intent and is
     * passed on to every screen opened from here.
     */
    String number, userKey;
    /**
     * Request code that lets onActivityResult match the picker's result to the call in findAddr.
     */
    private static final int RESULT_PICK_CONTACT = 85500;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmr_1);
        Bundle extras = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with a "key" extra or it throws here.
        userKey = extras.getString("key");
    }
    public void findAddr(View arg0) {
        // Picking from the phone-data URI returns a URI for a single phone row, whose NUMBER and
        // DISPLAY_NAME columns contactPicked reads.
        Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, RESULT_PICK_CONTACT);
    }
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // A cancelled picker returns a code other than RESULT_OK, so the field keeps its text and
        // only a log line is written.
        if (resultCode == Activity.RESULT_OK) {
            switch (reqCode) {
                case (RESULT_PICK_CONTACT):
                    contactPicked(data);
                    break;
            }
        } else {
            Log.e("MainActivity", "Failed to pick contact");
        }
    }
    private void  contactPicked(Intent data) {
        // Any failure while reading the row falls to the catch below, including a null result or a
        // missing column, and it shows the same toast as a number of the wrong length.
        try {
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            int  phoneIndex =cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int  nameIndex =cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            String phoneNo = cursor.getString(phoneIndex);
            String name = cursor.getString(nameIndex);
            cursor.close();
            EditText edt2 = (EditText) findViewById(R.id.mbno);
            // The prefix is stripped before spaces are removed, so "+91 98765-43210" first becomes
            // " 98765-43210" and then "9876543210".
            if (phoneNo.startsWith("+91")){
                phoneNo=phoneNo.substring(3);
            }phoneNo = phoneNo.replaceAll("\\s","").replaceAll("-","");
            if (phoneNo.length() > 10) {
                // Longer strings keep only their last ten characters, so "09876543210" becomes
                // "9876543210".
                phoneNo = phoneNo.substring(phoneNo.length() - 10);
            }
            // A string still shorter than ten characters, such as a seven-digit number, leaves the
            // field unchanged and shows the toast.
            if (phoneNo.length() == 10){
            edt2.setText(phoneNo);}
            else {Toast.makeText(this,"Invalid Mobile Number !",Toast.LENGTH_LONG).show();}
        }catch (Exception exp){
            Toast.makeText(this,"Invalid Mobile Number !",Toast.LENGTH_LONG).show();
            exp.printStackTrace();
        }
    }
    public void details(View view) {
        // Typed text is sent exactly as entered. Unlike the picker path, it is neither trimmed nor
        // length-checked here.
        number = ((EditText) findViewById(R.id.mbno)).getText().toString();
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        // The dialog cannot be cancelled, so it blocks input until one of the two listeners
        // dismisses it.
        loading.setCancelable(false);
        loading.show();
String url = getString(R.string.cus_get);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // This plain-text reply is checked before any JSON parsing, because it is
                        // not JSON. The user sees it as a maintenance notice.
                        if(response.equalsIgnoreCase("Invalid-Login")) {
                            final Dialog dialog = new Dialog(Dmr1.this);
                            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog);
                            dialog.setCancelable(false);
                            TextView message = (TextView) dialog.findViewById(R.id.dialogdesc2);
                            TextView okbtn = (TextView) dialog.findViewById(R.id.refresh);
                            message.setText("Service Under Maintenance !");
                            okbtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            return;
                        }
                        try {
                            JSONObject jobj = new JSONObject(response);
                            JSONObject headject = jobj.getJSONArray("server").getJSONObject(0);
                            String resp = headject.getString("RESPONSESTATUS");
                            // ISFOUND is read before the branch, so a reply without it goes to the
                            // catch even when RESPONSESTATUS is "0".
                            String isfnd = headject.getString("ISFOUND");
                            if (resp.equals("0")) {
                                Toast.makeText(Dmr1.this,"error",Toast.LENGTH_LONG).show();
                            } else if (resp.equals("1") && isfnd.equals("1")) {
                                String name = headject.getString("NAME");
                                String no = headject.getString("MOBILE");
                                String pin = headject.getString("PINCODE");
                                String amt = headject.getString("AVAILLIMIT");
                                Intent intent = new Intent(Dmr1.this, mrdetail.class);
                                intent.putExtra("name", name);
                                intent.putExtra("no", no);
                                intent.putExtra("pin", pin);
                                intent.putExtra("amt", amt);
                                intent.putExtra("key", userKey);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Dmr1.this, getdetail.class);
                                intent.putExtra("key", userKey);
                                intent.putExtra("no", number);
                                startActivity(intent);
                            } } catch (JSONException e) {
                            Toast.makeText(Dmr1.this,"error!",Toast.LENGTH_LONG).show();
                            e.printStackTrace();}
                        }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(Dmr1.this,"connection problem !",Toast.LENGTH_LONG).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The values are read from the fields at the moment Volley builds the body, not
                // captured when details() ran.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", userKey);
                params.put("mobile", number);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A new queue is made for each call and stopped once its single request finishes, so its
        // worker threads do not stay running.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
}
