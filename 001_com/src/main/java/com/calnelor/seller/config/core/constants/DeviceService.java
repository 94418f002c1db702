/*
 * Device service names: make, print, originAccount and assistant match the DeviceConstants values,
 * and inventory is extra.
 */
package com.calnelor.seller.config.core.constants;

public interface DeviceService {

    String MAKE = "make";

    String PRINT = "print";

    String ORIGIN_ACCOUNT = "originAccount";

    String ASSISTANT = "assistant";

    String INVENTORY = "inventory";

}
