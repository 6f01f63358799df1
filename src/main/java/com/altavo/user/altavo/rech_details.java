/*
 * Shows one recharge's details, passed in through intent extras, and lets the user raise a support
 * ticket on it. onCreate fills the labels, and when the ticket status is already "open" it hides
 * the book button and locks the message box. create posts the typed message with the user key and
 * transaction number, and on success applies the same lock. Pressing back always reopens rech_list
 * with the key and then finishes this screen.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class rech_details extends Activity {
    TextView t_st;
    /**
     * T_id comes from the "txnid" extra and is sent to the server as trans_no. txnid comes from
     * the "id" extra and is only displayed.
     */
    String op, status, t_sta, amt, mb, date, key, T_id;
    String txnid;
    EditText ed;
    Button book;
    String mess;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rech_detail);
        Bundle bun = getIntent().getExtras();
        op = bun.getString("op_name");
        txnid = bun.getString("id");
        status = bun.getString("status");
        t_sta = bun.getString("tick_sta");
        amt = bun.getString("amt");
        mb = bun.getString("no");
        date = bun.getString("date");
        key = bun.getString("key");
        T_id = bun.getString("txnid");

        TextView mb_t = (TextView) findViewById(R.id.rech_mob);
        TextView txn_t = (TextView) findViewById(R.id.rech_txn);
        TextView st_t = (TextView) findViewById(R.id.rech_status);
        TextView op_t = (TextView) findViewById(R.id.rech_op);
        TextView amt_t = (TextView) findViewById(R.id.rech_amt);
        TextView dat_t = (TextView) findViewById(R.id.rech_date);
        t_st = (TextView) findViewById(R.id.rech_tst);
        ed = (EditText) findViewById(R.id.edit_messsage);
        book = (Button) findViewById(R.id.bookTick);
        mb_t.setText(mb);
        txn_t.setText(txnid);
        st_t.setText(status);
        op_t.setText(op);
        amt_t.setText(amt);
        dat_t.setText(date);
        mess = ed.getText().toString();

        // An empty "id" extra is shown as "--". A missing one is null and would throw here.
        if (txnid.equals("")) {
            txn_t.setText("--");
        }
        // Only the exact, case-sensitive value "open" locks the ticket form. Any other value
        // leaves booking available, and a missing "tick_sta" throws.
        if (t_sta.equals("open")) {
            book.setVisibility(View.INVISIBLE);
            t_st.setText("Ticket Open");
            // Clearing both focus flags stops the box from being edited by keyboard or by touch.
            ed.setFocusable(false);
            ed.setFocusableInTouchMode(false);
        }

    }

    @Override
    public void onBackPressed() {
        // Passes the key extra on to rech_list and finishes this screen, so this screen is removed
        // from the back stack.
        Intent intent = new Intent(this, rech_list.class);
        intent.putExtra("key", key);
        startActivity(intent);
        finish();
    }

    public void create(View view) {
        // read the message the user typed at the time the ticket is sent
        mess = ed.getText().toString();
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("	Authenticating...");
        loading.setCancelable(false);
        // The progress dialog can't be cancelled, so it blocks the screen until one of the two
        // callbacks dismisses it.
        loading.show();
        String url =  getString(R.string.create_tick);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        loading.dismiss();
                        response.equalsIgnoreCase("Invalid-Login");
                        try {
                            //getting the whole json object from the response
                            JSONObject obj = new JSONObject(response);
                            JSONArray lest = obj.getJSONArray("server");
                            JSONObject pro = lest.getJSONObject(0);
                            String key = pro.getString("RESPONSESTATUS");
                            String message = pro.getString("MESSAGE");
                            // "0" shows the server's message and leaves the form editable so the
                            // user can try again. "1" shows the message and applies the same lock
                            // that onCreate applies to an open ticket.
                            if (key.equals("0")) {
                                Toast.makeText(rech_details.this, message, Toast.LENGTH_LONG).show();
                            } else if (key.equals("1")) {
                                Toast.makeText(rech_details.this, message, Toast.LENGTH_LONG).show();
                                book.setVisibility(View.INVISIBLE);
                                t_st.setText("Ticket Open");
                                ed.setFocusable(false);
                                ed.setFocusableInTouchMode(false);
                            }
                        } catch (JSONException e) {
                            // A reply that can't be parsed shows "error!", and the form stays as
                            // it was.
                            Toast.makeText(rech_details.this, "error!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        Toast.makeText(rech_details.this, "connection problem", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // Sends the user key, the transaction number from the "txnid" extra and the
                // message read at tap time.
                params.put("username", key);
                params.put("trans_no", T_id);
                params.put("msg", mess);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
}
