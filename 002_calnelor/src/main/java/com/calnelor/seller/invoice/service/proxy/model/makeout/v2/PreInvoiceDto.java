package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 开票请求中的一张预制发票
 */
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class PreInvoiceDto extends BaseInvoiceDto {

}
