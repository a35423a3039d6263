/*
 * Empty marker interface for the router object that STRouterUtil stores.
 */
package com.zalvidor.commonlib.serice;

public interface STRouter {
}
