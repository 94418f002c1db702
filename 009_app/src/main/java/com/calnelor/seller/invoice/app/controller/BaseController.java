package com.calnelor.seller.invoice.app.controller;

import com.calnelor.xplatsecurity.base.BaseAppController;

/**
 * Base of the app's controllers that the front end calls; gives them the logger.
 */
public abstract class BaseController extends BaseAppController {

}
