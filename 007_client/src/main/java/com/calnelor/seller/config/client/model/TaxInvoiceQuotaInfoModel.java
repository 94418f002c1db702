/*
 * Serializable data holder that pairs a tax number and an invoice type with a BigDecimal quota and
 * three Date timestamps, exposed as an API model.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok's all-args constructor takes the six fields in declaration order: taxNo, invoiceType,
 * quota, createdAt, refreshedAt, modifiedAt.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel("门店信息")
public class TaxInvoiceQuotaInfoModel implements Serializable {

    private String taxNo;

    private String invoiceType;

    private BigDecimal quota;

    private Date createdAt;

    private Date refreshedAt;

    private Date modifiedAt;
}
