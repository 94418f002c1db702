package com.calnelor.seller.invoice.proxy.model;

import lombok.Data;

import java.io.Serializable;

/**
 * Numbers and rates are all strings, so values pass through unparsed and unrounded; convert them
 * before doing arithmetic.
 */
@Data
public class VerificationInvoiceDetailVo implements Serializable {
	private String goodsTaxNo;//商品编码
	private String cargoName;//货物或应税劳务名称
	private String itemSpec;//规格型号
	private String quantityUnit;//单位
	private String quantity;//数量
	private String unitPrice;//单价
	private String taxRate;//税率
	private String zeroTax;
	private String amountWithoutTax;//金额
	private String taxAmount;//税额
	private String amountWithTax;//价税合计
}
