/*
 * Stand-in for the app-store update SDK's listener (see q).
 */
package com.xiaomi.market.sdk;

public interface r {
    /**
     * @param result 0 an update, 1 the latest is installed, 2 not on wifi, 3 no network,
     *               4 no information, 5 an error
     * @param info   the update, for result 0
     */
    void a(int result, o info);
}
