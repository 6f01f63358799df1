/*
 * Collects a name and a PIN code for the mobile number passed in, posts them with the username to
 * the cus_add endpoint, and shows the server's MESSAGE in a toast. onCreate stores the "key" and
 * "no" extras. dmrget reads both EditTexts at click time and sends a single POST. When the status
 * is not "0", the activity restarts itself with only the "key" extra and finishes the current
 * instance.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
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

public class getdetail extends Activity  {
    String num;
    String userKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmr_get);
        Bundle bundle=getIntent().getExtras();
        // The intent must carry extras, or getExtras() returns null. "no" becomes the "mobile"
        // form field.
        userKey=bundle.getString("key");
        num=bundle.getString("no");
    }

    /**
     * The public void signature with a single View parameter is the form Android requires for a
     * click handler declared in XML.
     */
    public void dmrget(View view) {

        final EditText name=(EditText)findViewById(R.id.get_name);
        final  EditText pin=(EditText)findViewById(R.id.get_pin);
         // Both values are read into final strings before the request, so getParams, which runs
         // later, sends what the fields held at the moment of the click.
         final  String nameValue=name.getText().toString();
         final String pinValue=pin.getText().toString();

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        String url = getString(R.string.cus_add);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                loading.dismiss();
                // A bare "Invalid-Login" reply is not JSON. It shows the maintenance dialog,
                // whose button closes it, and is not parsed.
                if (s.equalsIgnoreCase("Invalid-Login")) {
                    final Dialog dialog = new Dialog(getdetail.this);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog);
                    dialog.setCancelable(false);
                    TextView dialogdesc2 = (TextView) dialog.findViewById(R.id.dialogdesc2);
                    TextView refresh = (TextView) dialog.findViewById(R.id.refresh);
                    dialogdesc2.setText("Service Under Maintenance !");
                    refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;

                }


                try {
                    JSONObject object = new JSONObject(s);
                    JSONArray serverarray = object.getJSONArray("server");

                    JSONObject inside = serverarray.getJSONObject(0);
                    String status = inside.getString("RESPONSESTATUS");
                    String message = inside.getString("MESSAGE");
                    // Only "0" counts as failure. Any other status value takes the success path,
                    // and MESSAGE is shown in both cases.
                    if (status.equals("0")) {
                        Toast.makeText(com.altavo.user.altavo.getdetail.this, message, Toast.LENGTH_LONG).show();
                    } else {

                        Toast.makeText(com.altavo.user.altavo.getdetail.this, message, Toast.LENGTH_LONG).show();
                        // Restarts this same activity with an empty form for the same "key" and
                        // "no".
                        Intent intent = new Intent(com.altavo.user.altavo.getdetail.this, com.altavo.user.altavo.getdetail.class);
                        intent.putExtra("key", userKey);
                        intent.putExtra("no", num);
                        startActivity(intent);
                        // finish() removes the old instance so that Back does not return to the
                        // filled-in form.
                        finish();

                    }
                } catch (JSONException e) {
                    Toast.makeText(com.altavo.user.altavo.getdetail.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading.dismiss();
                // Runs on transport failures and on non-success HTTP responses, after the dialog
                // has been dismissed.
                Toast.makeText(getdetail.this, "connection problem !", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form fields sent are username from "key", mobile from "no", and the typed
                // name and pincode.
                Map<String, String> map = new HashMap<String, String>();
                map.put("username", userKey);
                map.put("mobile",num);
                map.put("name",nameValue);
                map.put("pincode",pinValue);
                return map;

            }
        };

        RequestQueue mrequest = Volley.newRequestQueue(getdetail.this);
        mrequest.addRequestFinishedListener(finished -> mrequest.stop());
        mrequest.add(request);

        
    }
}
