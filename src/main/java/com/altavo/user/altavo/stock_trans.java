/*
 * Sends a stock transfer to a mobile number and shows the server's reply in a dialog. onCreate
 * stores the account key and prefills the mobile field from the launching intent. The tranfer
 * button handler copies the mobile, stock and password inputs into fields that getParams posts
 * later. A contact picked through onActivityResult is cut down to ten digits and written into the
 * same mobile field.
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

public class stock_trans extends Activity {
    String userKey;
    String num,stock,passwrd1;
    Dialog dialog;
    /**
     * Request code checked in onActivityResult; only results arriving with this code reach
     * contactPicked.
     */
    private final static int RESULT_PICK_CONTACT =85500;
    String number;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_stock);

        // The launching intent must carry extras with "key" and "mob"; getExtras returns null when
        // there are none, and getString would then throw here.
        Bundle bundle = getIntent().getExtras();
        userKey = bundle.getString("key");
        number =bundle.getString("mob");

        EditText edit =(EditText)findViewById(R.id.mbno_stt);
        edit.setText(number);
    }

    /**
     * Copies the three inputs into fields before posting, because getParams and the response
     * listener read those fields after this method has returned.
     */
    public void tranfer(View view) {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
       final TextView message =(TextView) findViewById(R.id.messa_stt);
        final EditText ed1 =(EditText)findViewById(R.id.mbno_stt);
        final EditText ed2 =(EditText)findViewById(R.id.st_stt);
        final EditText ed3 =(EditText)findViewById(R.id.pass_stt);

        num =ed1.getText().toString();
        stock=ed2.getText().toString();
        passwrd1=ed3.getText().toString();

        String url = getString(R.string.stock_trans);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {

                    // Expects a body like {"server":[{"RESPONSESTATUS":...,"MESSAGE":...}]}; a
                    // non-JSON body, an empty server array or a missing key throws JSONException
                    // and ends in the toast below.
                    JSONObject a = new JSONObject(response);
                    JSONArray array = a.getJSONArray("server");
                    JSONObject server =array.getJSONObject(0);
                    String status =server.getString("RESPONSESTATUS");
                    String resp = server.getString("MESSAGE");

                    // A dialog appears only if stock or mobile was non-empty when the button was
                    // pressed; if both were empty the reply is dropped once the progress dialog
                    // closes.
                    if(!stock.equals("")||!num.equals("")) {
                        // Both branches show the same layout with the server's MESSAGE, so status
                        // "0" and any other status look alike to the user.
                        if (status.equals("0")) {

                            dialog = new Dialog(stock_trans.this);
                            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog);
                            dialog.setCancelable(false);

                            TextView msg = (TextView) dialog.findViewById(R.id.dialogdesc2);
                            Button ok = (Button) dialog.findViewById(R.id.refresh);
                            msg.setText(resp);
                            dialog.show();

                            // Dismissing also clears all three inputs, so the next transfer needs
                            // the mobile number typed or picked again.
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    ed1.setText("");
                                    ed2.setText("");
                                    ed3.setText("");
                                }
                            });

                        } else {

                            dialog = new Dialog(stock_trans.this);
                            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog);
                            dialog.setCancelable(false);

                            TextView msg = (TextView) dialog.findViewById(R.id.dialogdesc2);
                            Button ok = (Button) dialog.findViewById(R.id.refresh);
                            msg.setText(resp);
                            dialog.show();

                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    ed1.setText("");
                                    ed2.setText("");
                                    ed3.setText("");
                                }
                            });
                        }
                    }


                } catch (JSONException e) {
                    Toast.makeText(stock_trans.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(stock_trans.this, "connection problem", Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls this while building the form-encoded POST body, so it sends num, stock
            // and passwrd1 as they were set at the top of tranfer.
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> parm = new HashMap<String,String>();

                parm.put("username",userKey);
                parm.put("to_mobile",num);
                parm.put("stock",stock);
                parm.put("password",passwrd1);

                return parm;
            }
        };
        int MY_SOCKET_TIMEOUT_MS=0;
        // A zero initial timeout goes to the retry policy together with Volley's default retry
        // count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is made on each tap, and its finished listener stops it once this single
        // request completes, whether it succeeded or failed.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(request);

    }

    /**
     * Opens sel_tran_stock with the same account key. It is started without a request code, so no
     * result comes back to onActivityResult from this call.
     */
    public void findaddrs(View view) {
        Intent intent = new Intent(this, sel_tran_stock.class);
        intent.putExtra("key",userKey);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK is only logged, and an OK result with a request code other
        // than RESULT_PICK_CONTACT is ignored.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case RESULT_PICK_CONTACT:
                    contactPicked(data);
                    break;
            }
        } else {
            Log.e("MainActivity", "Failed to pick contact");
        }
    }

    /**
     * Keeps a ten-digit number. For "+91 98765-43210", stripping the prefix leaves " 98765-43210",
     * removing spaces gives "98765-43210" and removing hyphens gives "9876543210", which fills the
     * field. "098765 43210" becomes "09876543210" and is cut to its last ten digits. Anything
     * shorter than ten shows the toast.
     */
    private void contactPicked(Intent data) {

        // A null intent or a null cursor throws here, and the catch below leaves the mobile field
        // unchanged.
        try {
            Uri uri = data.getData();

            Cursor cursor = getContentResolver().query(uri, null, null, null, null);

            cursor.moveToFirst();
            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            // only the number is used

            String num = cursor.getString(phoneIndex);
            cursor.getString(nameIndex);

            EditText nambox = (EditText) findViewById(R.id.mbno_stt);

            // This num is the local variable, which hides the field of the same name; only the
            // EditText changes, and tranfer reads the value again from the field.
            if(num.startsWith("+91")){
                num=num.substring(3);
            }

            num = num.replaceAll("\\s","");
            num = num.replaceAll("-","");

            if(num.length()>10){
                num=num.substring(num.length()-10);
            }

            if(num.length()==10){
                nambox.setText(num);
            }
            else
            {
                Toast.makeText(this, "Invalid Mobile Number !", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }
}
