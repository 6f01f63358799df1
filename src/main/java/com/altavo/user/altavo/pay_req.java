/*
 * Submits a payment request. onCreate reads the user key, fills the mode spinner from the modes
 * array resource, and calls getbank. getbank posts the key to the getbank URL and fills the bank
 * spinner with bank names, keeping the matching ids in arrylist_id at the same positions. Picking
 * a bank stores its id in bank_idstr through onItemSelected. add_req requires a non-empty amount,
 * then posts the key, amount, mode label, bank id and info to the add_req URL, and finishes the
 * activity when the server answers status "1".
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pay_req extends Activity implements AdapterView.OnItemSelectedListener {

    /**
     * bank shows the bank names returned by the server, while mode_spin shows the fixed modes
     * resource.
     */
    Spinner bank,mode_spin;
    EditText e1,e2;
    String amt,mode,info,userKey,recordcount;
    /**
     * Bank ids kept parallel to the names shown in bank: index i in both lists refers to the same
     * bank.
     */
    List<String> arrylist_id;
    /**
     * Id of the chosen bank, sent as "bank". It stays at its empty start value until
     * onItemSelected sets it.
     */
    String bank_idstr = "";
    ArrayAdapter<String> add;
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_req);
        Bundle extra = getIntent().getExtras();
        userKey = extra.getString("key");
        e1=(EditText) findViewById(R.id.req_amt);
        e2=(EditText) findViewById(R.id.req_info);

        bank = (Spinner) findViewById(R.id.bank);
        mode_spin = (Spinner)findViewById(R.id.req_mode);
        // This activity listens to both spinners. onItemSelected tells them apart by view id and
        // ignores mode_spin, whose value add_req reads directly.
        mode_spin.setOnItemSelectedListener(this);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.modes, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mode_spin.setAdapter(adapter);

        getbank();
    }

    private void getbank(){
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        // Names go into this local list, which is handed to the adapter. Ids go into the field so
        // onItemSelected can look them up later.
        final List<String> arrylist=new ArrayList<>();
        // A new list on every call, so ids from an earlier load cannot mix with the new names.
        arrylist_id=new ArrayList<String>();
        String url = getString(R.string.getbank);
        StringRequest stringRequest = new StringRequest( Request.Method.POST,
                url, new Response.Listener<String>()
        {

            @Override
            public void onResponse( String response ) {
                loading.dismiss();
                try {
                    JSONObject jsonRootObject = new JSONObject(response);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("server");

                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String responsestatus= jsonObject.getString("RESPONSESTATUS");
                    // RECORDCOUNT and DATA are read before the status check, so a reply lacking
                    // either key goes to the catch even when its status is "0".
                    recordcount=jsonObject.getString("RECORDCOUNT");
                    JSONArray jsonarray = jsonObject.getJSONArray("DATA");
                    if (responsestatus.equals("0"))
                    {
                        Toast.makeText(pay_req.this,"ERROR OCCURED...",Toast.LENGTH_LONG).show();
                    }
                    else if (recordcount.equals("0"))
                {
                    Toast.makeText(pay_req.this, "NO DATA FOUND..", Toast.LENGTH_LONG).show();
                }
                    else if (responsestatus.equals("1")){

                        // Each entry adds its BANK_NAME and BANK_ID together, which keeps the
                        // lists aligned. For example, entries {A,7} and {B,9} give names [A,B] and
                        // ids [7,9].
                        for (int i=0;i<jsonarray.length();i++)
                        {

                            JSONObject jsonObject_i = jsonarray.getJSONObject(i);
                            String trnsdate=jsonObject_i.getString("BANK_NAME");
                            String head=jsonObject_i.getString("BANK_ID");

                            arrylist.add(trnsdate);
                            arrylist_id.add(head);




                        }

                        String[] arr = new String[arrylist.size()];
                        arrylist.toArray(arr);


                        // The listener is attached only after data arrives. Until then bank_idstr
                        // stays empty and add_req sends an empty bank.
                        bank.setOnItemSelectedListener(pay_req.this);
                        // The adapter is built on arrylist itself, so a spinner position is also
                        // the index into arrylist_id.
                        add = new ArrayAdapter<String>(pay_req.this,android.R.layout.simple_spinner_item,arrylist);
                        add.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        bank.setAdapter(add);



                    }

                } catch (JSONException e) {
                    // Parse errors are only logged. The dialog is already closed and the bank
                    // spinner stays empty.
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
                        Toast.makeText(pay_req.this, "connection problem", Toast.LENGTH_LONG).show();
                    }
                }
        ){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parms = new HashMap<>();
                parms.put("username",userKey);


                return parms;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);

    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){

            case R.id.bank :
                // ArrayAdapter reports an item's position as its id, so the cast yields the index
                // into arrylist_id. In the example above, choosing "B" stores "9".
                bank_idstr= arrylist_id.get((int) id);


                break;

            default: break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    public void add_req(View v){

        info=e2.getText().toString();
        amt=e1.getText().toString();
        // getSelectedItem returns the label as shown, so the server receives the text from the
        // modes array.
        mode=mode_spin.getSelectedItem().toString();
        // Only an empty amount is rejected here. No other check of the amount's text is made
        // before sending.
        if (amt.equals(""))
        {
            Toast.makeText(pay_req.this, "ENTER AMOUNT", Toast.LENGTH_LONG).show();
        }else {

            final ProgressDialog loading = new ProgressDialog(this);
            loading.setMessage("\tAuthenticating...");
            loading.setCancelable(false);
            loading.show();
            String url = getString(R.string.add_req);
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    try {
                        JSONObject jsonRootObject = new JSONObject(response);

                        //Get the instance of JSONArray that contains JSONObjects
                        JSONArray jsonArray = jsonRootObject.getJSONArray("server");

                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        String responsestatus = jsonObject.getString("RESPONSESTATUS");
                        String mes = jsonObject.getString("MESSAGE");

                        if (responsestatus.equals("0")) {

                            Toast.makeText(pay_req.this, mes, Toast.LENGTH_LONG).show();
                        } else if (responsestatus.equals("1")) {

                            Toast.makeText(pay_req.this, mes, Toast.LENGTH_LONG).show();
                            // Only status "1" closes the form. On "0" the message is shown and the
                            // entered values remain for another try.
                            finish();

                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged. No toast appears, although the dialog
                        // is already closed.
                        e.printStackTrace();
                    }

                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            loading.dismiss();
                            Toast.makeText(pay_req.this, "connection problem", Toast.LENGTH_LONG).show();

                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Runs when Volley builds the body, after add_req has returned. It sends the
                    // field values captured when the button was tapped.
                    Map<String, String> parms = new HashMap<>();
                    parms.put("username", userKey);
                    parms.put("amt", amt);
                    parms.put("mode", mode);
                    parms.put("bank", bank_idstr);
                    parms.put("info", info);


                    return parms;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
            requestQueue.add(stringRequest);


        }
    }
}
