/*
 * Runs the recharge and bill-payment screen for a single operator. onCreate reads the operator id,
 * category, balance and status from the launching intent's extras and labels the form. find and
 * onActivityResult let the user fill the number field from a phone contact. recharge checks the
 * two inputs, then chargenet posts them to the server and shows the outcome in a dialog. recharge
 * sets num and pprice, and the request's getParams reads them later; recharge also looks up mbno
 * and price, which the result dialogs clear. web passes the operator id, typed number and username
 * to the webn screen.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class prpaid extends Activity {
    String id;
    /**
     * cat controls the input label and the 10-digit number rule. A stat of "Stop" in any letter
     * case marks the operator as down.
     */
    String cat, name, bal, stat;
    EditText mbno, price;
    String num, pprice;
    /**
     * This is the request code for the contact picker, which onActivityResult matches.
     */
    private static final int RESULT_PICK_CONTACT = 85500;
    TextView textView2;
    /**
     * Holds the "key" extra, which both requests send as the username parameter.
     */
    String userKey;
    /**
     * All three result branches share this dialog. Each click listener dismisses whatever dialog
     * the field holds when the button is tapped.
     */
    Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepaid);
        // getString returns null for a missing key, so the "cat" and "stat" extras are required:
        // the equals and equalsIgnoreCase calls below would throw NullPointerException without
        // them.
        Bundle bundle = getIntent().getExtras();
        ImageView circleImageView = (ImageView) findViewById(R.id.operater);
        id = bundle.getString("op_id");
        userKey = bundle.getString("key");
        name = bundle.getString("name");
        bal = bundle.getString("bal");
        cat = bundle.getString("cat");
        stat = bundle.getString("stat");
        textView2 = (TextView) findViewById(R.id.prebal);
        final TextView opera = (TextView) findViewById(R.id.opi);
        final TextView de = (TextView) findViewById(R.id.destex);
        final TextView cons = (TextView) findViewById(R.id.hinter);
        final TextView stt = (TextView) findViewById(R.id.statt);
        opera.setText(name);
        textView2.setText("₹ " + bal);
        // DTH relabels the input, hides the logsadf image and shows a warning that payments may
        // not be reversible.
        if (cat.equals("DTH")) {
            cons.setText("CONSUMER ID");
            final ImageView imageView = (ImageView) findViewById(R.id.logsadf);
            imageView.setVisibility(View.INVISIBLE);
            de.setText("DTH may not refundable/reverse in some cases. Be sure of all the inputs before submission.");
        }
        // Electricity, gas and Insurance only relabel the input. The match is case-sensitive, so
        // "Gas" keeps the layout's default label.
        if (cat.equals("Electricity")) {
            cons.setText("CONSUMER ID");
        }
        if (cat.equals("gas")) {
            cons.setText("CONSUMER ID");
        }
        if (cat.equals("Insurance")) {
            cons.setText("CONSUMER ID");
        }

        if (stat.equalsIgnoreCase("Stop")) {
            stt.setText("(DOWN)");
        }
        // Loads the operator logo as a PNG named by the operator id. img_load is shown while
        // loading and also on failure.
        Glide.with(this).load("http://app.example/web-services/mobile-srv-new/opr-img/" + id + ".png").
                placeholder(R.drawable.img_load)
                .error(R.drawable.img_load)
                .into(circleImageView);
    }

    public void find(View view) {
        // The picker is limited to phone-number rows, so the returned URI points at a row that has
        // NUMBER and DISPLAY_NAME columns.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);

        startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        switch (reqCode) {
            // Only a successful pick reaches contactPicked. A cancelled pick is just logged and
            // leaves the number field unchanged.
            case RESULT_PICK_CONTACT:
                if (resultCode == RESULT_OK) {
                    contactPicked(data);
                } else {
                    Log.e("MainActivity", "Failed to pick contact");
                }
                break;

            // Other request codes are logged only on failure. Their successful results are
            // ignored.
            default:
                if (resultCode != RESULT_OK) {
                    Log.e("MainActivity", "Failed to pick contact");
                    return;
                }

        } // end switch

    }

    private void contactPicked(Intent data) {
        // Any exception, such as an empty cursor or a missing column, is printed and leaves the
        // number field as it was.
        try {
            /********************** Initialization ************************/
            int phoneIdx = 0;
            int nameIdx = 0;
            String phoneNo = null;
            String name = null;
            EditText editText2;
            /************************** URI Lookups ************************/
            Uri contactURI = data.getData();
            Cursor contactCursor = getContentResolver().query(
                    contactURI, null, null, null, null);
            // Only the first row of the cursor is used.
            contactCursor.moveToFirst();
            phoneIdx = contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            nameIdx = contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            /************************** GET DATA ************************/
            phoneNo = contactCursor.getString(phoneIdx);
            name = contactCursor.getString(nameIdx);
            contactCursor.close();
            /************************* GET NUMBER ************************/
            editText2 = (EditText) findViewById(R.id.mbno);
            /******************** REMOVING OTHER NO FORMATS ****************/
            if (phoneNo.startsWith("+91")) {
                phoneNo = phoneNo.substring(3);
            }
            // Removes all whitespace and then all hyphens, which leaves only the digits for common
            // formats.
            phoneNo = phoneNo.replaceAll("\\s", "").replaceAll("-", "");
            // A longer number keeps its last ten digits. For example, "91 98765 43210" cleans to
            // "919876543210" (12 digits), and "098765 43210" to "09876543210", both giving
            // "9876543210".
            if (phoneNo.length() > 10) {
                phoneNo = phoneNo.substring(phoneNo.length() - 10);
            }

            /********************** PASTE CONTACT NUMBER in EDITTEXT *******/
            if (phoneNo.length() == 10) {
                editText2.setText(phoneNo);
            } else {
                Toast.makeText(this, "Invalid Mobile Number !", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads both fields at tap time and stores them in num and pprice for the request's getParams.
     */
    public void recharge(View view) {
        mbno = (EditText) findViewById(R.id.mbno);
        price = (EditText) findViewById(R.id.price);
        pprice = price.getText().toString();
        num = mbno.getText().toString();
        // Only prepaid and postpaid require exactly 10 characters, and an empty number fails this
        // test as length 0. Other categories accept any non-empty consumer id, so "12345" passes
        // for DTH.
        if (((cat.equals("prepaid")) && (num.length() != 10)) || ((cat.equals("postpaid")) && (num.length() != 10))) {
            Toast.makeText(this, "Invalid Mobile Number !", Toast.LENGTH_LONG).show();
        } else if (pprice.equals("")) {
            Toast.makeText(this, "Enter Amount !", Toast.LENGTH_LONG).show();
        } else if (num.equals("")) {
            Toast.makeText(this, "Enter Number !", Toast.LENGTH_LONG).show();
        } else {
            chargenet();
        }
    }

    private void chargenet() {
        final Button rechargeButton = (Button) findViewById(R.id.rechargee);
        // Disables the button so a second tap can't submit again while this request is running. It
        // is turned back on by a result dialog's button, or when the request fails.
        rechargeButton.setEnabled(false);
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("	Authenticating...");
        loading.setCancelable(false);
        loading.show();
        String url = getString(R.string.do_rech);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            //getting the whole json object from the response
                            JSONObject obj = new JSONObject(response);
                            // Expects a response shaped like
                            // {"server":[{"RESPONSESTATUS":..,"MESSAGE":..,"Balance":..}]}.
                            // A reply without Balance, such as a failure, still shows its MESSAGE.
                            JSONArray lest = obj.getJSONArray("server");
                            JSONObject pro = lest.getJSONObject(0);
                            String status = pro.getString("RESPONSESTATUS");
                            String mess = pro.getString("MESSAGE");
                            String bal = pro.optString("Balance");
                            // The outcome is chosen by the MESSAGE text, ignoring case. "Recharge
                            // Success" and "Recharge Received" both update the shown balance, and
                            // any other message is shown word for word with the balance unchanged.
                            if (mess.equalsIgnoreCase("Recharge Success")) {
                                textView2.setText("₹ " + bal);
                                dialog = new Dialog(prpaid.this);
                                // requestFeature must be called before setContentView, or Android
                                // throws an exception.
                                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog);
                                dialog.setCancelable(false);
                                TextView text = (TextView) dialog.findViewById(R.id.dialogdesc2);
                                Button button = (Button) dialog.findViewById(R.id.refresh);
                                text.setText("Recharge Successful !");
                                dialog.show();
                                // Closing the dialog clears both inputs for the next entry and
                                // turns the recharge button back on.
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        mbno.setText("");
                                        price.setText("");
                                        rechargeButton.setEnabled(true);
                                    }
                                });
                            } else if (mess.equalsIgnoreCase("Recharge Received")) {
                                textView2.setText("₹ " + bal);
                                dialog = new Dialog(prpaid.this);
                                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog);
                                dialog.setCancelable(false);
                                TextView text = (TextView) dialog.findViewById(R.id.dialogdesc2);
                                Button button = (Button) dialog.findViewById(R.id.refresh);
                                text.setText("Recharge Submitted !");
                                dialog.show();


                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        mbno.setText("");
                                        price.setText("");
                                        rechargeButton.setEnabled(true);
                                    }
                                });

                            } else {
                                dialog = new Dialog(prpaid.this);
                                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog);
                                dialog.setCancelable(false);
                                TextView text = (TextView) dialog.findViewById(R.id.dialogdesc2);
                                Button button = (Button) dialog.findViewById(R.id.refresh);
                                text.setText(mess);
                                dialog.show();


                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        mbno.setText("");
                                        price.setText("");
                                        rechargeButton.setEnabled(true);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            rechargeButton.setEnabled(true);
                            Toast.makeText(prpaid.this, "error!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure dismisses the progress dialog, turns the button back on
                        // and shows a toast. No result dialog opens on this path.
                        loading.dismiss();
                        rechargeButton.setEnabled(true);
                        Toast.makeText(prpaid.this, "connection failed !", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The form body is the username key, operator id, number and amount, taken from
                // the fields that recharge set.
                params.put("username", userKey);
                params.put("operator", id);
                params.put("number", num);
                params.put("amount", pprice);
                return params;
            }
        };

        //adding the string request to request queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call builds a new request queue for this one request, stopped once it finishes.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the number as currently typed, without the length checks that recharge applies, and
     * passes it to webn.
     */
    public void web(View view) {
        mbno = (EditText) findViewById(R.id.mbno);
        num = mbno.getText().toString();
        Intent intent = new Intent(this, webn.class);
        intent.putExtra("id", id);
        intent.putExtra("number", num);
        intent.putExtra("username", userKey);
        startActivity(intent);
    }
}
