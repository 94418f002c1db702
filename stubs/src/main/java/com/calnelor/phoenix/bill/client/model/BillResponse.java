/*
 * Stand-in for BillResponse of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import lombok.Data;

@Data
public class BillResponse {
    private Integer code;
    private BillPage result;

    @Data
    public static class BillPage {
        private List<OrdSalesbillVO> list;
    }
}
