/*
 * Stand-in for BillReportRequest of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model.report;

import java.util.List;
import lombok.Data;

@Data
public class BillReportRequest {
    private List<String> accountantNoList;
}
