/*
 * Stand-in for the Shengpay express-pay SDK's payment screen com.shengpay.express.smc.ExpressSmcClientActivity
 * (not in the project; no Shengpay service on this host). A billing stand-in: it pays nothing and answers its caller
 * at once with result code 1002 and the extra "returnValue" = TransStatus.FAILED, the unpaid result the caller reads.
 */
package com.shengpay.express.smc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.shengpay.express.smc.enums.TransStatus;

public class ExpressSmcClientActivity extends Activity {
    private static final int RESULT_PAY = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("returnValue", TransStatus.FAILED.name());
        setResult(RESULT_PAY, data);
        finish();
    }
}
