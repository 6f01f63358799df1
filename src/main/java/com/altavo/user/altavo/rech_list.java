/*
 * Shows a user's recharge history as a scrolling list that pages in more rows from the server.
 * onCreate reads the key extra and calls fetch_lis, which POSTs the username to the first list
 * endpoint behind a blocking progress dialog. A status of 1 turns the reply's data array into
 * contacts_rech rows, builds the RecyclerView with recyclerAdapter_rech over that list, and
 * attaches a scroll listener. When the last rows come into view, the listener POSTs the id of the
 * last visible row as "before" to a second endpoint and appends what comes back to the same list
 * the adapter holds, with the load flag allowing one page request at a time.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class rech_list extends Activity {

    String cat;
    String bal;
    private RecyclerView recycle;
    private  RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager  recylemanager;
    /**
     * Message shown in a toast when either request fails at the network level.
     */
    String err="connection problem";
    /**
     * userKey holds the key extra and is sent as the username parameter of both the first and the
     * paging request.
     */
    String key,userKey;
    /**
     * Filled from the layout manager on every scroll event and compared to tell when the end of
     * the list is in view.
     */
    int visibleItemCount,pastVisiblesItems,totalItemCount;
    /**
     * Starts true so that the first time the list end comes into view a page is requested.
     */
    private boolean load=true;
    /**
     * Adapter position of the last row on screen; that row supplies the id used as the paging
     * cursor.
     */
    int lastvisibleitem;
    /**
     * Id of the last visible row, read by the paging request's getParams as its before value.
     */
    String lid;
    /**
     * Overwritten with the t_id of each parsed row, so after a parse it holds the id of the last
     * row in that reply.
     */
    private String flid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rech_list);


        // getExtras() returns null when the starting intent has no extras, so this screen has to
        // be opened with a bundle that holds key.
        userKey = getIntent().getExtras().getString("key");
        // "a" stands for no cursor: getParams leaves the before parameter out for it, so the first
        // request carries the username alone.
        String before = "a";

        fetch_lis(userKey, before);
    }

   /**
    * Requests the first page and, on success, builds the list and its paging; before is the
    * cursor, where "a" sends none. Both parameters are final because the anonymous listener and
    * request read them after this method returns.
    */
   private void fetch_lis(final String userKey , final String before){
       // The dialog is not cancelable, so the screen stays blocked until the reply or error
       // callback dismisses it.
       final ProgressDialog loading = new ProgressDialog(this);
       loading.setMessage("\tAuthenticating...");
       loading.setCancelable(false);
       loading.show();
       // The endpoint URL comes from string resources; pages after the first use a separate one,
       // rech_list2.
       String url =getString(R.string.rech_list);
       StringRequest  stringRequest= new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
           @Override
           public void onResponse(String response) {
               // Dismissed before parsing so the dialog goes away on every reply, including ones
               // that fail to parse.
               loading.dismiss();


               try {
                   JSONObject js=new JSONObject(response);
                   // The reply must hold a "server" array whose first object carries
                   // RESPONSESTATUS. A missing key throws JSONException, which shows "error!" and
                   // leaves nothing on screen.
                   JSONArray array= js.getJSONArray("server");

                   JSONObject js2=array.getJSONObject(0);
                   String st=js2.getString("RESPONSESTATUS");
                   // The status is compared as a string; any value other than "0" or "1" shows
                   // nothing and builds no list.
                   if(st.equals("0")){

                       Toast.makeText(rech_list.this, "error", Toast.LENGTH_LONG).show();
                   }


                   else if(st.equals("1")) {
                       // This one list object is shared: the adapter displays it, and the scroll
                       // handler reads rows from it by position and appends later pages to it.
                       final List<contacts_rech> list=new ArrayList<contacts_rech>();
                      JSONArray data=js2.getJSONArray("data");
                       // An empty data array still sets up the RecyclerView and the scroll
                       // listener, just with no rows.
                       for(int i=0;i<data.length();i++){
                           JSONObject obj=data.getJSONObject(i);
                           contacts_rech contact=new contacts_rech();
                           contact.id=obj.getString("t_id");
                          flid=obj.getString("t_id");
                           contact.no=obj.getString("t_no");
                           contact.date=obj.getString("t_date");
                           contact.s_id=obj.getString("success_opr_id");
                           contact.acc_no=obj.getString("acc_no");
                           contact.name=obj.getString("acc_name");
                           contact.type=obj.getString("op_type");
                           contact.op_name=obj.getString("op_name");
                           contact.rech_no=obj.getString("rch_no");
                           contact.rch_amt=obj.getString("amount");
                           contact.status=obj.getString("t_status");
                           contact.ticket_status=obj.getString("ticket_status");
                           // Every row gets the key, here and in the scroll handler, so that its
                           // details screen can book a ticket.
                           contact.key=userKey;
                           list.add(contact);
                       }
                       // The RecyclerView gets its manager and adapter only here, after the first
                       // page arrives, so until then it shows nothing.
                       recycle=(RecyclerView)findViewById(R.id.recycler2);
                       recylemanager=new LinearLayoutManager(rech_list.this);
                       recycle.setLayoutManager(recylemanager);

                       recycleadapter=new recyclerAdapter_rech(rech_list.this,list);
                       recycle.setAdapter(recycleadapter);
                       recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                           @Override
                           public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                               // Example: 5 rows on screen, the first visible at position 15, 20
                               // rows in all; 5 + 15 >= 20, so the end counts as reached and a
                               // page is requested.
                               visibleItemCount = recylemanager.getChildCount();
                               totalItemCount = recylemanager.getItemCount();
                               pastVisiblesItems = ((LinearLayoutManager) recycle.getLayoutManager()).findFirstVisibleItemPosition();
                               lastvisibleitem= ((LinearLayoutManager) recycle.getLayoutManager()).findLastVisibleItemPosition();

                               // load is set to false before the next page is requested and back
                               // to true when that page brings rows or fails, so the next end of
                               // the list asks again.
                               if (load)
                               {
                                   if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                                   {
                                       load = false;
                                     Log.v("...", "Last Item Wow !");
                                       // The last visible row's id becomes the cursor, so the
                                       // server is asked for rows that come before it.
                                       contacts_rech contact=list.get(lastvisibleitem);
                                     lid=contact.id;
                                     final ProgressDialog loading = new ProgressDialog(rech_list.this);
                                     loading.setMessage("\tAuthenticating...");
                                     loading.setCancelable(false);

                                     // Pages after the first come from their own endpoint, not the
                                     // one used by the first load.
                                     String url = getString(R.string.rech_list2);

                                     StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                                         @Override
                                         public void onResponse(String response) {
                                             try {
                                                 JSONObject js = new JSONObject(response);
                                                 JSONArray array = js.getJSONArray("server");
                                                 JSONObject js2 = array.getJSONObject(0);
                                                 String ch = js2.getString("RESPONSESTATUS");
                                                 // A status of "0", or a first row whose t_id is
                                                 // empty, appends nothing and leaves load false, so
                                                 // no further page is requested while this screen
                                                 // lives.
                                                 if (ch.equals("0")) {
                                                 } else if (ch.equals("1")) {
                                                     JSONArray data = js2.getJSONArray("data");
                                                     // Only the first row is checked for an empty t_id;
                                                     // an empty data array makes getJSONObject(0) throw,
                                                     // which lands in the catch below.
                                                     JSONObject obj2 = data.getJSONObject(0);
                                                     String id = obj2.getString("t_id");
                                                     if(id.equals("")){

                                                     }
                                                     else {
                                                         // Example: 20 rows already shown and a page of 10;
                                                         // after the loop the list holds 30, and the inserted
                                                         // range starts at 30 - 10 = 20 and spans 10 rows.
                                                         for (int i = 0; i < data.length(); i++) {
                                                             JSONObject obj = data.getJSONObject(i);
                                                             contacts_rech contact= new contacts_rech();
                                                             contact.id=obj.getString("t_id");
                                                             flid=obj.getString("t_id");
                                                             contact.no=obj.getString("t_no");
                                                             contact.s_id=obj.getString("success_opr_id");
                                                             contact.date=obj.getString("t_date");
                                                             contact.acc_no=obj.getString("acc_no");
                                                             contact.name=obj.getString("acc_name");
                                                             contact.key=userKey;
                                                             contact.type=obj.getString("op_type");
                                                             contact.op_name=obj.getString("op_name");
                                                             contact.rech_no=obj.getString("rch_no");
                                                             contact.rch_amt=obj.getString("amount");
                                                             contact.status=obj.getString("t_status");
                                                             contact.ticket_status=obj.getString("ticket_status");
                                                             list.add(contact);

                                                         }
                                                         // The whole appended page is announced.
                                                         recycleadapter.notifyItemRangeInserted(list.size() - data.length(), data.length());
                                                         load = true;
                                                     }
                                                 }
                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                             }



                                         }

                                     }, new Response.ErrorListener() {
                                         @Override
                                         public void onErrorResponse(VolleyError error) {
                                             loading.dismiss();
                                             load = true;
                                             Toast.makeText(rech_list.this, err, Toast.LENGTH_LONG).show();


                                         }
                                     }){
                                         @Override
                                         protected Map<String, String> getParams() throws AuthFailureError {
                                             Map<String, String> params=new HashMap<String, String>();
                                             params.put("username",userKey);
                                             // lid is read when Volley builds the request body,
                                             // after it was set from the last visible row above.
                                             params.put("before",lid);
                                             return params;
                                         }
                                     };
                                     // Each request gets its own queue, and the listener stops
                                     // that queue once its single request finishes, which ends the
                                     // queue's dispatcher threads.
                                     RequestQueue requestQueue= Volley.newRequestQueue(rech_list.this);
                                     requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
                                     requestQueue.add(stringRequest);

                                   }
                               }
                           }
                       });

                   }

               } catch (JSONException e) {
                   // Replies that are not JSON or lack an expected key end up here, with the
                   // dialog already dismissed.
                   Toast.makeText(rech_list.this, "error!", Toast.LENGTH_LONG).show();
                   e.printStackTrace();
               }


           }
       }, new Response.ErrorListener() {
           @Override
           public void onErrorResponse(VolleyError error) {
               loading.dismiss();
               Toast.makeText(rech_list.this, err, Toast.LENGTH_LONG).show();


           }
       }){
           @Override
           protected Map<String, String> getParams() throws AuthFailureError {
               Map<String, String> params=new HashMap<String, String>();
               params.put("username",userKey);
               // Example: before "a" sends only username; any other value, such as a row id, is
               // sent as before as well.
               if(!before.equals("a"))
               {
                   params.put("before",before);}
               return params;
           }
       };
       RequestQueue requestQueue= Volley.newRequestQueue(this);
       requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
       requestQueue.add(stringRequest);

   }
    private void fetch_new(final String flid,String lid,final List<contacts_rech> list2){
    }

}
