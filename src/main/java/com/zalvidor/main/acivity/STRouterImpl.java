/*
 * Empty STRouter implementation with no members of its own.
 */
package com.zalvidor.main.acivity;

import com.zalvidor.commonlib.serice.STRouter;

public class STRouterImpl implements STRouter {
}
