/*
 * Shared abstract parent for the app controllers, adding nothing to BaseAppController.
 */
package com.calnelor.seller.invoice.controller.app;

import com.calnelor.xplatsecurity.base.BaseAppController;

public abstract class BaseController extends BaseAppController {


}
