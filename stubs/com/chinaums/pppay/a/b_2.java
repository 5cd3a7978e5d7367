/*
 * Stand-in for the China UMS payment service (com.chinaums.pppay, not served): a payment service.
 * a(request) takes the payment; once a listener is registered with a(listener), it answers on the
 * main thread: unpaid ("1000"), unless a test has called setPaidForTest(true) ("0000").
 */
package com.chinaums.pppay.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class b_2 {
    public static final String CODE_PAID = "0000";
    public static final String CODE_UNPAID = "1000";
    private static final b_2 INSTANCE = new b_2();
    private static boolean paid;
    private c pending;

    public static b_2 a(Context context) {
        return INSTANCE;
    }

    /** For tests only: whether the next payments answer paid. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public void a(c request) {
        pending = request;
    }

    public void a(a_2 listener) {
        if (pending == null) {
            return;
        }
        pending = null;
        boolean answer = paid;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.a(answer ? CODE_PAID : CODE_UNPAID, answer ? "支付成功" : "支付未完成"));
    }
}
