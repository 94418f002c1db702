package com.calnelor.seller.invoice.controller;

import com.calnelor.xplatsecurity.base.BaseMicroController;

/**
 * Abstract base for controllers that inherits everything from BaseMicroController and adds
 * nothing.
 */
public abstract class BaseController extends BaseMicroController {

}
