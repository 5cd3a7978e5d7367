/*
 * Stand-in for the China UMS payment service's result listener (com.chinaums.pppay, not served):
 * a(code, message), code "0000" meaning paid.
 */
package com.chinaums.pppay.a;

public interface a_2 {
    void a(String code, String msg);
}
