/*
 * Bill-payment menu that forwards its key and balance extras to prelist, with a category string
 * chosen by which button was pressed.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public class bill_pay extends Activity{
    String userKey;
    String bal;
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_op);
        Bundle bundle =getIntent().getExtras();
        userKey=bundle.getString("key");
        bal=bundle.getString("bal");
    }

    /**
     * finish is not called, so back returns to this menu. The category strings are passed exactly
     * as written, including their differing case ("gas" against "Electricity").
     */
    public void elec_list(View v){
        Intent intent = new Intent(bill_pay.this, prelist.class);
        intent.putExtra("key", userKey);
        intent.putExtra("cat", "Electricity");
        intent.putExtra("bal", bal);
        startActivity(intent);
    }
    public void gass(View v){
        Intent intent = new Intent(bill_pay.this, prelist.class);
        intent.putExtra("key", userKey);
        intent.putExtra("cat", "gas");
        intent.putExtra("bal", bal);
        startActivity(intent);
    }
    public void insur(View v){
        Intent intent = new Intent(bill_pay.this, prelist.class);
        intent.putExtra("key", userKey);
        intent.putExtra("cat", "Insurance");
        intent.putExtra("bal", bal);
        startActivity(intent);
    }
}
