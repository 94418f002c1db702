/*
 * Stand-in for BillCompleteRequest of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;

import java.util.Map;
import lombok.Data;

@Data
public class BillCompleteRequest {
    private Map<String,Object> headers;

    private List<?> noticeBillMsgList;
}
