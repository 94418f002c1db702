/*
 * Stand-in for BillAutoItemResponse of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import lombok.Data;

@Data
public class BillAutoItemResponse {
    private List<OrdAutoSalesbillItemWithOriginVO> result;
    private Integer code;
}
