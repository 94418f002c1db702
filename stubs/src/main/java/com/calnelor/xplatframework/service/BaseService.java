/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.service.BaseService: base of the
 * services, giving them a logger.
 */
package com.calnelor.xplatframework.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseService {
    protected final Logger logger = LoggerFactory.getLogger(getClass());
}
