/*
 * Stand-in for QueryBizOrderItemRequest of the bill (sales bill) service client contract: the bill items
 * whose issued batches are asked for; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import lombok.Data;

import java.util.List;

@Data
public class QueryBizOrderItemRequest {
    private Long groupId;
    private List<String> salesbillItemNoList;
}
