/*
 * Serializable pairing of one sales bill number with a list of numbers, accessors from Lombok.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class BillMatchRedConfirmationDto implements Serializable {
    // 销项清单号
    private String salesBillNo;
    // 红字确认单号列表
    private List<String> redLetterNumberList;

}
