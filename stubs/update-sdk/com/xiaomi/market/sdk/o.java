/*
 * Stand-in for the app-store update SDK's update information (see q).
 */
package com.xiaomi.market.sdk;

public class o {
    /** the update's log */
    public String a;
    /** its version name */
    public String b;
    /** its size in bytes */
    public long e;
}
