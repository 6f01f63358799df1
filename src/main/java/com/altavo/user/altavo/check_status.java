/*
 * Checks the status of a recharge by mobile number and amount. The number can be typed or picked
 * from contacts, in which case it is normalised to ten digits. get_st POSTs username, number and
 * amount, then fills three value fields and their headings from the first element of the reply's
 * data array.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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

public class check_status extends Activity {
    /**
     * num and amt are captured from the inputs when get_st runs and are read later by getParams.
     */
    String userKey,num,amt;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_sta);
        Bundle bundle =getIntent().getExtras();
        userKey=bundle.getString("key");

    }
    /**
     * Opens the phone-number picker; the chosen row comes back through onActivityResult under
     * RESULT_PICK_CONTACT.
     */
    public void findst(View v){
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, RESULT_PICK_CONTACT);
    }

    /**
     * Used only to match the picker result in onActivityResult.
     */
    private static final int RESULT_PICK_CONTACT =85500;

    /**
     * A cancelled or failed pick is only logged, and results with other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case RESULT_PICK_CONTACT:
                    contactPicked(data);
                    break;
            }
        } else {
            Log.e("MainActivity", "Failed to pick contact");
        }
    }
    /**
     * Queries the picked row and reads its number. The display name is read and then discarded.
     * Every failure, such as null data or an empty cursor, is caught by the broad catch and only
     * logged.
     */
    private void contactPicked(Intent data) {
        try {
            Cursor cursor = null;
            String phoneNo;
            Uri uri = data.getData();
            cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();

            int phoneIndex =cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIndex =cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            phoneNo = cursor.getString(phoneIndex);
            cursor.getString(nameIndex);
            cursor.close();

            EditText recp_no=(EditText) findViewById(R.id.mbno_c);
            // strip the country code, spaces and dashes to get a 10-digit number
            String c;
            if (phoneNo.startsWith("+91")){
                c=phoneNo.substring(3);
            }

            else{
                c= phoneNo;
            }

            // Example: "+91 12345-67890" becomes " 12345-67890" after the prefix is cut, then
            // "12345-67890" once whitespace is removed, then "1234567890".
            String ph=c.replaceAll("\\s","").replaceAll("-","");
            // A longer number keeps its last ten digits, so "911234567890" and "01234567890"
            // become "1234567890". A shorter one gets the invalid toast.
            if(ph.length() > 10){
                ph=ph.substring(ph.length() - 10);
            }
            if (ph.length() == 10){
                recp_no.setText(ph);
            }else
            {
                Toast.makeText(this,"Invalid Mobile Number !",Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace(); } }

    /**
     * Reads the inputs once, at click time. The view references are locals captured by the
     * listener, which fills them on success.
     */
    public void get_st(View v){
        final ProgressDialog progress_dialog = new ProgressDialog(this);
        progress_dialog.setMessage("\tAuthenticating...");
        progress_dialog.setCancelable(false);
        progress_dialog.show();
        TextView sts=(TextView) findViewById(R.id.check_sts);
        TextView tns=(TextView) findViewById(R.id.check_id);
        TextView tick=(TextView) findViewById(R.id.check_tick);
        TextView tag_st=(TextView) findViewById(R.id.tag_st);
        TextView tag_trans=(TextView) findViewById(R.id.tag_trn);
        TextView tag_tick=(TextView) findViewById(R.id.tag_tick);
         EditText mobile=(EditText) findViewById(R.id.mbno_c);
         EditText amount=(EditText) findViewById(R.id.amt_c);
        num=mobile.getText().toString();
        amt=amount.getText().toString();

        String url = getString(R.string.checkst);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress_dialog.dismiss();
                        // This branch is empty, so parsing always proceeds.
                        if (response.equalsIgnoreCase("Invalid-Login")){ }
                        JSONObject parent;
                        try {
                            parent = new JSONObject(response);
                            JSONArray server = parent.getJSONArray("server");
                            JSONObject SERVER = server.getJSONObject(0);
                            String RESPONSESTATUS  = SERVER.getString("RESPONSESTATUS");
                            // RESPONSESTATUS is tested first, so a "0" reply without the data array
                            // still shows the "ERROR" toast.
                            if (RESPONSESTATUS.equals("0")){ Toast.makeText(check_status.this,"ERROR",Toast.LENGTH_LONG).show();   }
                            else{
                            JSONArray data = SERVER.getJSONArray("data");
                            JSONObject data_obj = data.getJSONObject(0);
                            String tnss  = data_obj.getString("TransNo");
                            String status  = data_obj.getString("Recharge Status");
                            String ticketno  = data_obj.getString("Ticket Status");
                                // The headings are set only on a successful reply, so they stay
                                // blank until the first result arrives.
                                tag_st.setText("STATUS:");
                                tag_trans.setText("TRANS NO.");
                                tag_tick.setText("TICKET");
                                sts.setText(status);
                                tns.setText(tnss);
                                tick.setText(ticketno);
                               }
                        } catch (JSONException e) {
                            Toast.makeText(check_status.this,"error!",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress_dialog.dismiss();
                        Toast.makeText(check_status.this, "connection problem", Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("username",userKey);
                parameters.put("number",num);
                parameters.put("amount",amt);
                return parameters;
            }
        };
        // No retry policy is set, so Volley's default timeout and retry count apply.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
}
