/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.controller.BaseController: base of
 * the web controllers, giving them a logger.
 */
package com.calnelor.xplatframework.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseController {
    protected final Logger logger = LoggerFactory.getLogger(getClass());
}
