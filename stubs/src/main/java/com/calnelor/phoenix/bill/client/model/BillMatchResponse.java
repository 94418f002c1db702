/*
 * Stand-in for BillMatchResponse of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import lombok.Data;

@Data
public class BillMatchResponse {
    private Integer code;
    private BillMatchResult result;

    @Data
    public static class BillMatchResult {
        private Long total;
    }
}
