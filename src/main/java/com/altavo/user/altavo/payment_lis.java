/*
 * Lists payment requests in a date range. from and to each open a date picker that starts on the
 * current date. updateLabel or updateLabel2 then formats the picked date as dd/MM/yy into datefrom
 * or dateto and shows it in the matching text view. get posts the user key and both dates to the
 * payment_lis URL. On status "1" it maps each element of the reply's "data" array into a
 * contacts_led and shows them in recycler_led through recyclerAdapter_pmtlis. Both picker flows
 * share the myCalendar field, and each replaces it with a fresh instance before showing its
 * dialog.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class payment_lis extends Activity {

    private RecyclerView recycle;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;
    /**
     * Both dates start empty and change only when a picker is completed. userKey comes from the
     * "key" extra.
     */
    String datefrom="",dateto="",userKey;
    /**
     * Replaced on every from or to call. The label methods format whichever instance it holds when
     * they run.
     */
    Calendar myCalendar;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_lis);
        Bundle extra = getIntent().getExtras();
        userKey = extra.getString("key");
    }
    public void from(View v){
        // A fresh calendar makes the dialog open on the current date, not on the date picked
        // before.
        myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                myCalendar.set(Calendar.YEAR, year);
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored without
                // adjustment.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateLabel();

            }

        };
        new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }
    private void updateLabel()
    {

        // Day, month and two-digit year. Locale.US keeps the digits and separators the same
        // whatever the device locale.
        String myFormat = "dd/MM/yy";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // The same string is the label text and the "from_date" parameter, so the server receives
        // exactly what the user sees.
        datefrom = sdf.format(myCalendar.getTime());
        TextView button = (TextView) this.findViewById(R.id.Birthday);
        button.setText(datefrom);
    }
    public void to(View v){

        // Same flow as from, but the result goes to dateto and to the Birthday2 view through
        // updateLabel2.
        myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel2();
            }

        };
        new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }
    private void updateLabel2()
    {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        TextView button2 = (TextView)findViewById(R.id.Birthday2);
        dateto = sdf.format(myCalendar.getTime());
        button2.setText(dateto);
    }
    /**
     * If a date was never picked, its field is still empty when getParams runs. The server then
     * gets no value for that date.
     */
    public  void get(View v){
        // Not cancelable, so further taps are blocked until a listener dismisses the dialog.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        String url = getString(R.string.payment_lis);
        StringRequest stringRequest = new StringRequest( Request.Method.POST,
                url, new Response.Listener<String>()
        {

            @Override
            public void onResponse( String response ) {

                // Result handling

                loading.dismiss();

                try {
                    JSONObject jsonRootObject = new JSONObject(response);

                    //Get the instance of JSONArray that contains JSONObjects
                    JSONArray jsonArray = jsonRootObject.getJSONArray("server");

                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    String responsestatus= jsonObject.getString("RESPONSESTATUS");

                    String mes = jsonObject.getString("MESSAGE");
                    // Status "0" shows the server's MESSAGE. Any status other than "0" or "1"
                    // leaves the current list as it was.
                    if (responsestatus.equals("0"))
                    {
                        Toast.makeText(payment_lis.this, mes, Toast.LENGTH_LONG).show();
                    }
                    else if (responsestatus.equals("1")){
                        // A new list on each successful reply, so a repeated query replaces the
                        // rows rather than appending to them.
                        List<contacts_led> leder = new ArrayList<>();
                        JSONArray jsonarray = jsonObject.getJSONArray("data");
                        for (int i=0;i<jsonarray.length();i++){

                            JSONObject jsonObject_i = jsonarray.getJSONObject(i);

                            contacts_led cont = new contacts_led();

                            // Server keys map onto contacts_led fields with different names: BANK
                            // into head, AMOUNT into from, MODE into trans, INFO into partic, and
                            // STATUS into in.
                            cont.date = jsonObject_i.getString("Date");
                            cont.head = jsonObject_i.getString("BANK");
                            cont.from = jsonObject_i.getString("AMOUNT");
                            cont.trans = jsonObject_i.getString("MODE");
                            cont.partic = jsonObject_i.getString("INFO");
                            cont.in = jsonObject_i.getString("STATUS");
                            leder.add(cont);

                        }
                        // The layout manager and adapter are rebuilt on every successful query.
                        recycle = (RecyclerView) findViewById(R.id.recycler_led);
                        recylemanager = new LinearLayoutManager(payment_lis.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new recyclerAdapter_pmtlis(payment_lis.this,leder);
                        recycle.setAdapter(recycleadapter);
                    }
                } catch (JSONException e) {
                    // A missing key in any row leaves the loop before the adapter is set, so none
                    // of that reply's rows are shown.
                    Toast.makeText(payment_lis.this, "error!", Toast.LENGTH_LONG).show();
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

                        Toast.makeText(payment_lis.this, "connection error", Toast.LENGTH_LONG).show();

                    }
                }
        ){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parms = new HashMap<>();
                parms.put("username",userKey);
                parms.put("from_date",datefrom);
                parms.put("to_date",dateto);


                return parms;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The queue is stopped after its single request finishes, so each tap gets its own
        // short-lived queue.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);

    }
}
