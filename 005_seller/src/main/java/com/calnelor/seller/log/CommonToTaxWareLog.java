/*
 * Holds one log record, filled through the Lombok-generated builder.
 */
package com.calnelor.seller.log;

import lombok.Builder;

@Builder
public class CommonToTaxWareLog {
    Long groupId;
    String stepDesc;
    String data;
    String serialNo;
    String businessNo;

    @Override
    public String toString() {
        // Fields join with "|" in this order, and a null field prints as the text null.
        return stepDesc+"|"+serialNo+"|"+groupId+"|"+businessNo+"|"+data;
    }
}
