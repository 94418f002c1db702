/*
 * Declares the step that turns a bill and a split rule into a list of pre-invoices. It also shares
 * one fixed set of goods tax classification codes. Code can test membership in that set by exact
 * string match, and Guava's ImmutableSet keeps the shared constant from being changed.
 */
package com.calnelor.phoenix.split.service;

import com.google.common.collect.ImmutableSet;
import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.SplitPreInvoiceInfo;
import com.calnelor.phoenix.split.model.SplitRule;

import java.util.List;
import java.util.Set;

/**
 * 由一组已按限额限行分好的明细生成预制发票
 */
public interface PreInvoiceGenerateService {

    /**
     * 成品油商品税收分类编码：开成品油发票，不开销货清单
     */
    Set<String> HBBM_SET = ImmutableSet.of(
            "1070101010100000000", "1070101010200000000", "1070101010300000000",
            "1070101020100000000", "1070101020200000000", "1070101030100000000",
            "1070101040100000000", "1070101050100000000", "1070101060100000000");

    List<SplitPreInvoiceInfo> createPreInvoice(BillInfo billInfo, SplitRule rule);
}
