/*
 * Menu screen whose click handlers each open one feature activity and forward the "key" extra to
 * it. userlist and stockreport also forward "type" and refuse with a toast when type is
 * "Retailer". The other handlers open their screen for every type.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

public class more extends Activity {
    String userKey,type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        Bundle bundle = getIntent().getExtras();
        userKey = bundle.getString("key");
        // The "type" extra must be present, because userlist and stockreport call equals on it.
        type=bundle.getString("type");
    }


    public void addaccc(View view) {
        Intent intent=new Intent(more.this,adduser.class);
        intent.putExtra("key",userKey);
        startActivity(intent);
    }

    public void userlist(View view) {

        // The match is exact and case-sensitive: only the string "Retailer" is refused.
        if(type.equals("Retailer"))
        {
            Toast.makeText(this, "You Are Not Authorized !", Toast.LENGTH_LONG).show();
        }
        else
        {
            Intent intent=new Intent(more.this,user_list.class);
            intent.putExtra("key",userKey);
            intent.putExtra("type",type);
            startActivity(intent);
        }

    }

    public void mycomision(View view) {
        // comission reads "key" in onCreate and posts it at once, so the list loads as soon as it
        // opens.
        Intent intent=new Intent(more.this,comission.class);
        intent.putExtra("key",userKey);
        startActivity(intent);
    }

    public void purchase(View view) {
        Intent intent=new Intent(more.this,purchase.class);
        intent.putExtra("key",userKey);
        startActivity(intent);
    }

    public void stockreport(View view) {

        if(type.equals("Retailer"))
        {
            Toast.makeText(this, "You Are Not Authorized !", Toast.LENGTH_LONG).show();
        }
        else {
            Intent intent = new Intent(more.this, stockreport.class);
            intent.putExtra("key", userKey);
            intent.putExtra("type",type);
            startActivity(intent);
        }

    }

    public void ledger(View view) {
        // ledger needs only "key"; the user picks the date range on that screen.
        Intent intent=new Intent(more.this,ledger.class);
        intent.putExtra("key",userKey);
        startActivity(intent);
    }

    public void payment_list(View view) {
        // Like the other non-restricted handlers, this passes only "key" and no "type".
        Intent intent=new Intent(more.this,payment_lis.class);
        intent.putExtra("key",userKey);
        startActivity(intent);
    }

    public void pay_req(View view) {
        Intent intent=new Intent(more.this,pay_req.class);
        intent.putExtra("key",userKey);
        startActivity(intent);
    }
}
