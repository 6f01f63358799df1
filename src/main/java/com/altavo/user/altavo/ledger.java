/*
 * Lets the user pick a start date and an end date, then loads the ledger entries for that range.
 * from and to each open a DatePickerDialog set to today; the chosen date is formatted as dd/MM/yy
 * into datefrom or dateto and shown in a TextView. get posts the username and both dates, turns
 * the reply's data array into contacts_led rows, and binds them through recyclerAdapter_led. The
 * two date fields are shared between the picker callbacks and getParams, so get sends whatever
 * dates were picked last.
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

public class ledger extends Activity {
    String userKey;
    /**
     * Shared by both pickers. from and to each replace it with a new instance, and the listeners
     * read this field when the callback fires, so a callback always writes into the most recently
     * created calendar.
     */
    Calendar myCalendar;
    private RecyclerView recycle;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;
    /**
     * Stays empty until the matching picker has set a date. getParams reads the current value when
     * the request is built.
     */
    String datefrom = "";
    String dateto = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ledger);
        Bundle bundle=getIntent().getExtras();
        userKey=bundle.getString("key");
    }

    public void from(View view) {
        // A new calendar holds the current date and time, which becomes the dialog's initial
        // selection.
        myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // DatePicker passes a zero-based month, the same convention Calendar.MONTH uses,
                // so it is stored unchanged; March arrives as 2.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();


            }


        };

        DatePickerDialog mDatePicker = new DatePickerDialog(this, date,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        mDatePicker.show();
    }

    private void updateLabel() {
        // The year has two digits: day 5 of March gives "05/03/" followed by the last two digits
        // of the year.
        String myFormat = "dd/MM/yy";
        // Locale.US keeps the output in ASCII digits whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // The same string goes into datefrom for the request and into the Birthday TextView for
        // display.
        datefrom = sdf.format(myCalendar.getTime());

        TextView birthday = (TextView) findViewById(R.id.Birthday);

        birthday.setText(datefrom);
    }


    public void to(View view) {
        // Same flow as from, but the result ends in dateto and Birthday2 through updateLabel2.
        myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel2();


            }


        };

        DatePickerDialog mDatePicker = new DatePickerDialog(this, date,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        mDatePicker.show();
    }

    /**
     * Mirrors updateLabel, but writes dateto and the Birthday2 view.
     */
    private void updateLabel2() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        TextView birthday = (TextView) findViewById(R.id.Birthday2);
        dateto = sdf.format(myCalendar.getTime());

        birthday.setText(dateto);
    }

    /**
     * Can run before either date has been picked; the unpicked date field is still empty when
     * getParams reads it.
     */
    public void get(View view) {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        String url = getString(R.string.ledger);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                loading.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    JSONArray serverarray = object.getJSONArray("server");
                    // The reply has the same shape as in comission: the first "server" element
                    // carries RESPONSESTATUS and, when it is "1", a data array.
                    JSONObject inside = serverarray.getJSONObject(0);
                    String status = inside.getString("RESPONSESTATUS");
                    if (status.equals("0")) {
                        Toast.makeText(ledger.this, "error !", Toast.LENGTH_LONG).show();

                    } else if (status.equals("1")) {
                        // Every item must contain all eight keys, including "Trans. No" with its
                        // dot and space. One missing key throws JSONException and drops the whole
                        // list.
                        List<contacts_led> contacts = new ArrayList<>();
                        JSONArray dataarray = inside.getJSONArray("data");
                        for (int i = 0; i < dataarray.length(); i++) {
                            JSONObject item = dataarray.getJSONObject(i);
                            contacts_led contactsAll = new contacts_led();
                            contactsAll.date = item.getString("Date");
                            contactsAll.head = item.getString("Head");
                            contactsAll.from = item.getString("To_From");
                            contactsAll.trans = item.getString("Trans. No");
                            contactsAll.partic = item.getString("Particulars");
                            contactsAll.in = item.getString("IN");
                            contactsAll.out = item.getString("OUT");
                            contactsAll.bal = item.getString("balance");
                            contacts.add(contactsAll);
                        }
                        // A new adapter replaces any earlier one, so calling get again with other
                        // dates swaps the whole list instead of appending to it.
                        recycle = (RecyclerView) findViewById(R.id.recycler_led);
                        recylemanager = new LinearLayoutManager(ledger.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new recyclerAdapter_led(ledger.this, contacts);
                        recycle.setAdapter(recycleadapter);

                    }
                } catch (JSONException e) {
                    Toast.makeText(ledger.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading.dismiss();
                Toast.makeText(ledger.this, "connection error", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> map = new HashMap<String, String>();
                map.put("username", userKey);
                // Both dates are sent in the dd/MM/yy text produced by updateLabel and
                // updateLabel2.
                map.put("data_from_date",datefrom);
                map.put("data_to_date",dateto);
                return map;
            }
        };

        // A new request queue is created for each press of get.
        RequestQueue mrequest = Volley.newRequestQueue(ledger.this);
        mrequest.addRequestFinishedListener(finished -> mrequest.stop());
        mrequest.add(request);
    }
}
