/*
 * Integer ids of the binding variables. setVariable compares against them, and the mapper reads
 * them by reflection.
 */
package cn.telvobex.feparks;

public class BR {
    public static final int _all = 0;
    public static final int news = 21;
    public static final int activity = 37;
    public static final int topic = 37;
    public static final int activityDetail = 62;
    public static final int park = 63;
    public static final int vo = 64;
}
