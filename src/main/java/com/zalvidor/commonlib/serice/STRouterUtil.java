/*
 * Holds one STRouter in a static field; each setRouter call replaces the previous one.
 */
package com.zalvidor.commonlib.serice;

public class STRouterUtil {
    private static STRouter router;

    public static void setRouter(STRouter router) {
        STRouterUtil.router = router;
    }
}
