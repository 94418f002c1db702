/*
 * Stand-in for SourceBillQueryResponse of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import lombok.Data;

@Data
public class SourceBillQueryResponse {
    private Integer code;
    private SourceBillQueryResult result;

    @Data
    public static class SourceBillQueryResult {
        private List<InvoiceBillMainExt> invoiceBillMainExtList;
        private List<TargetSourceBillRelationInfo> targetSourceBillRelationInfoList;
    }
}
