/*
 * Shows the signed-in account's dashboard and sends the user on to the other screens. onCreate
 * copies the account values that MainActivity passes as extras into fields, fills the header
 * views, and fetches a news line for the marquee. Every navigation handler builds its intent from
 * those same fields. Logging out clears the saved login state that MainActivity checks when it
 * starts. refresh restarts MainActivity with that state still saved, so it logs in again and opens
 * a new dashboard with current values.
 */
package com.altavo.user.altavo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class Main2Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * These fields are set once in onCreate and never refreshed. The balance shown and forwarded
     * is therefore the one received at login.
     */
    String userKey, name,mb,typ,bal, dmr, acc_user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // The extras must be present and their names must match the ones MainActivity puts: key,
        // nma, no, typ, bal, dmr and user.
        Bundle extras = getIntent().getExtras();
        userKey = extras.getString("key");
        name = (extras.getString("nma"));
        mb = (extras.getString("no"));
        typ = (extras.getString("typ"));
        bal = (extras.getString("bal"));
        dmr = (extras.getString("dmr"));
        acc_user = (extras.getString("user"));
        // The news request runs asynchronously, so the header below is filled before its reply
        // arrives.
        newsmarque();
        TextView text = (TextView) findViewById(R.id.mname);
        TextView text1 = (TextView) findViewById(R.id.typer);
        TextView text2 = (TextView) findViewById(R.id.not);
        TextView text3 = (TextView) findViewById(R.id.bal);
        TextView text4= (TextView) findViewById(R.id.dmr);
        text.setText(name);
        text1.setText(typ);
        text2.setText(mb);
        // The balance is shown as received, with the rupee sign in front and no number formatting,
        // so "1500.5" appears as "₹ 1500.5".
        text3.setText("₹ "+bal);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Clears the check mark on the first menu entry, so no entry looks selected when the
        // screen opens.
        navigationView.getMenu().getItem(0).setChecked(false);
    }
    private void newsmarque() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        // The marquee view is looked up here and final, because the response listener sets its
        // text later on.
        final TextView textView1 = (TextView) findViewById(R.id.MarqueeText);
        String url = getString(R.string.news);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // The reply must be a JSON object whose "server" array holds the
                            // status in its first element. A status of "0" leaves the marquee as
                            // the layout defines it.
                            JSONObject headject = jobj.getJSONArray("server").getJSONObject(0);
                            String resp = headject.getString("RESPONSESTATUS");
                            if(resp.equals("0")){}else {
                            JSONArray jsonArray = headject.getJSONArray("data");
                            JSONObject secondObject = jsonArray.getJSONObject(0);
                            String news = secondObject.getString("news_text");
                            textView1.setText(news);
                                // The view is enabled only after the text has been set, so it
                                // stays inactive when no news arrives.
                                textView1.setEnabled(true);
                        }
                        } catch (JSONException e) {
                            // Non-JSON replies, or replies missing any of the keys read above, end
                            // here with a toast, and the marquee is left unchanged.
                            Toast.makeText(Main2Activity.this, "error!", Toast.LENGTH_LONG).show();;
                            e.printStackTrace();}
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(Main2Activity.this,"connection problem",Toast.LENGTH_LONG).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Only the user key is sent. The server chooses the news without any other input.
                params.put("username", userKey);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Each call makes its own queue, which stops itself after its only request completes.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first. Otherwise the activity finishes directly instead of
        // passing the event to super.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating any menu leaves the toolbar with no option items.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.prof) {
            // Each branch unchecks its item so the drawer does not keep it highlighted the next
            // time it opens.
            item.setChecked(false);
            Intent intent = new Intent(this, profile.class);
            // The profile screen gets the display values and account username, but not the key.
            intent.putExtra("user",acc_user);
            intent.putExtra("name",name);
            intent.putExtra("mb",mb);
            intent.putExtra("typ",typ);
            intent.putExtra("bal",bal);
            startActivity(intent);
        } else if (id == R.id.change) {
            item.setChecked(false);
            Intent intent = new Intent(this, passchan.class);
            intent.putExtra("key", userKey);
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            item.setChecked(false);
        } else if (id == R.id.nav_pow) {
            SharedPreferences settings = getSharedPreferences("Login", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Clearing "stts" means MainActivity.onCreate no longer finds "loged_in", so it shows
            // the login form instead of signing in again. commit() writes the change
            // synchronously, before MainActivity starts.
            editor.putString("stts", "");
            editor.putString("Unam", "");
            editor.putString("Pasw", "");
            editor.commit();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Finishing removes the dashboard, so Back from the login form does not return to it.
            finish();
            item.setChecked(false);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed after every selection, including nav_share, which does nothing
        // else.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    public void prepaid(View view) {
        // prepaid, DTH and postpaid all open prelist and differ only in the "cat" extra.
        Intent prepaidintent = new Intent(this, prelist.class);
        prepaidintent.putExtra("key", userKey);
        prepaidintent.putExtra("cat","prepaid");
        prepaidintent.putExtra("bal",bal);
        startActivity(prepaidintent);
        // Finishing here means this dashboard is no longer on the back stack behind prelist.
        finish();
    }
    public void DTH(View view){
        Intent dthintent = new Intent(this,prelist.class);
        dthintent.putExtra("key", userKey);
        dthintent.putExtra("cat","DTH");
        dthintent.putExtra("bal",bal);
        startActivity(dthintent);
        finish();
    }
    public void postpaid(View view) {
        Intent postpaidintent = new Intent(this, prelist.class);
        postpaidintent.putExtra("key", userKey);
        postpaidintent.putExtra("cat","postpaid");
        postpaidintent.putExtra("bal",bal);
        startActivity(postpaidintent);
        finish();
    }
    public void billpay(View view) {
        Intent payintent = new Intent(this, bill_pay.class);
        payintent.putExtra("key", userKey);
        payintent.putExtra("bal",bal);
        // Unlike the list screens, bill payment leaves the dashboard open beneath it.
        startActivity(payintent);
    }
    public void dmr(View view) {
        // Only a toast is shown. No screen is opened and no request is made.
        Toast.makeText(Main2Activity.this,"Service Under Maintenance !",Toast.LENGTH_LONG).show();
    }
    public void more(View view) {
        Intent moreintent = new Intent(this, more.class);
        moreintent.putExtra("key", userKey);
        moreintent.putExtra("type", typ);
        startActivity(moreintent);
    }
    public void addaccc(View view) {

    }
    public void other(View view) {
    }
    public void rechReport(View view){
        Intent rechReport = new Intent(this, rech_list.class);
        rechReport.putExtra("key", userKey);
        startActivity(rechReport);
    }
    public void chk_stat(View view){
        Intent chk_stat = new Intent(this, check_status.class);
        chk_stat.putExtra("key", userKey);
        startActivity(chk_stat);
    }
    public void stocktrans(View view){
        Intent stock_trans = new Intent(this, stock_trans.class);
        stock_trans.putExtra("key", userKey);
        // The stock transfer screen receives an empty "mob" extra.
        stock_trans.putExtra("mob","");
        startActivity(stock_trans);
    }
    public void refresh(View view) {
        // MainActivity starts without this screen finishing. While "stts" is still "loged_in", it
        // signs in again and opens a fresh dashboard, and this one stays beneath it.
        Intent rech = new Intent(this, MainActivity.class);
        startActivity(rech);
    }
    public void news(View view) {
    }
}
