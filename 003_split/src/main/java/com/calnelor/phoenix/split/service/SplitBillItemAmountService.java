/*
 * Contract for cutting one item amount into pieces under a rule; SplitBillItemAmountServiceFactory
 * picks which implementation runs.
 */
package com.calnelor.phoenix.split.service;

import com.calnelor.phoenix.split.domain.ItemAmountInfo;
import com.calnelor.phoenix.split.model.SplitRule;

import java.util.List;

/**
 * 把净额超过限额的一行明细拆成净额不超过限额的多行
 */
public interface SplitBillItemAmountService {
    List<ItemAmountInfo> splitAmount(ItemAmountInfo itemAmountInfo, SplitRule rule);
}
