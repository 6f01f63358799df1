/*
 * Shows a name, a PIN and an available amount received as extras. next then opens beneficiary with
 * the "key" extra and the number from "no" as "mobile".
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

public class mrdetail extends Activity {
    String name,no,pin,avail,userKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmr_recog);
        TextView  nam=(TextView)findViewById(R.id.reco_nam);
        TextView pinn=(TextView)findViewById(R.id.reco_pin);
        TextView limittt=(TextView)findViewById(R.id.reco_amt);
        Bundle bundle=getIntent().getExtras();
        name=bundle.getString("name");
        no=bundle.getString("no");
        pin=bundle.getString("pin");
        avail=bundle.getString("amt");
        userKey=bundle.getString("key");
        nam.setText(name);
        pinn.setText(pin);
        // The amount is prefixed with a currency symbol and a space; a missing "amt" extra shows
        // as the text null.
        limittt.setText("\u20b9 "+avail);
    }

    public void next(View view) {
        Intent intent=new Intent(mrdetail.this,beneficiary.class);
        intent.putExtra("key",userKey);
        // The "no" extra is forwarded under the name "mobile", which is the name beneficiary reads
        // it by.
        intent.putExtra("mobile",no);
        startActivity(intent);
    }
}
