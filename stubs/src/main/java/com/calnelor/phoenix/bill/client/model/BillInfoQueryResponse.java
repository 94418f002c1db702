/*
 * Stand-in for BillInfoQueryResponse of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import lombok.Data;

@Data
public class BillInfoQueryResponse {
    private Integer code;
    private List<InvoiceBillMainExt> result;
}
