/*
 * Stand-in for BillRevertResponse of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import lombok.Data;

@Data
public class BillRevertResponse {
    private List<RedModel> billList;

    @Data
    public static class RedModel {
        private Long billId;
        private Boolean flag;
    }

    private Integer code;
}
