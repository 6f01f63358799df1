/*
 * Shows the forget layout and does nothing else: it reads no extras and sends no request.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class forget extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget);
    }
}
