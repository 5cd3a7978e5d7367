/*
 * Stand-in for the UnionPay payment plug-in (com.unionpay.UPPayAssistEx, not served): a payment
 * service. startPay opens a screen that answers at once, as the plug-in does, in the starting
 * activity's onActivityResult (request 10, extra "pay_result"): "cancel", that is unpaid, unless
 * a test has called setPaidForTest(true).
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayAssistEx {
    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_PAY_RESULT = "pay_result";
    private static final int REQUEST_PAY = 10;
    private static boolean paid;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra(EXTRA_TN, tn), REQUEST_PAY);
        return 0;
    }

    /** For tests only: whether the next payments answer paid. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public static class PayActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PAY_RESULT, paid ? "success" : "cancel"));
            finish();
        }
    }
}
