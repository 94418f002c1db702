/*
 * Stand-in for the maker's security framework class com.calnelor.xplatsecurity.base.BaseAppController:
 * base of the controllers that the front end calls, giving them a logger.
 */
package com.calnelor.xplatsecurity.base;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseAppController {
    protected final Logger logger = LoggerFactory.getLogger(getClass());
}
