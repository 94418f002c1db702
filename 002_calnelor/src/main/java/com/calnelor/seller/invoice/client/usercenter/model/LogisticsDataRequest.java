/*
 * Empty base type that CoverInfoDTO extends; it adds no fields or behavior.
 */
package com.calnelor.seller.invoice.client.usercenter.model;

public class LogisticsDataRequest {
}
