/*
 * Pairs one pre-invoice header with its lines and the rule id, which is a String here but a Long
 * in SplitRule.
 */
package com.calnelor.phoenix.split.model;

import io.swagger.annotations.ApiModel;

import java.util.List;

import lombok.Data;

/**
 * 一张预制发票：票头、明细和所用的规则id
 */
@Data
@ApiModel
public class SplitPreInvoiceInfo {
    private String ruleId;
    private PreInvoiceMain preInvoiceMain;
    private List<PreInvoiceItem> preInvoiceItems;
}
