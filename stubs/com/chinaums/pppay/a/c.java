/*
 * Stand-in for the China UMS payment service's request (com.chinaums.pppay, not served; names as
 * the app calls them): a is the payment payload, b the channel code.
 */
package com.chinaums.pppay.a;

public class c {
    public String a;
    public String b;
}
