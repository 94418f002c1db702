/*
 * Stand-in for the maker's security framework class com.calnelor.xplatsecurity.base.BaseMicroController:
 * base of the controllers that other services call, giving them a logger.
 */
package com.calnelor.xplatsecurity.base;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseMicroController {
    protected final Logger logger = LoggerFactory.getLogger(getClass());
}
