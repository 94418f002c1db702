/*
 * Stand-in for SimpleBillItemResponse of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import lombok.Data;

@Data
public class SimpleBillItemResponse {
    private Integer code;
    private List<SimpleBillItem> simpleBillItemList;

    @Data
    public static class SimpleBillItem {
        private Long salesbillId;
        private Long salesbillItemId;
    }
}
