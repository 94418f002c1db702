/*
 * A pipeline step: it receives the item groups of a bill together with the bill and its rule info,
 * and returns the groups to pass on to the next step.
 */
package com.calnelor.phoenix.split.service.dataflow;

import com.calnelor.phoenix.split.domain.ItemGroup;
import com.calnelor.phoenix.split.domain.RuleInfo;
import com.calnelor.phoenix.split.model.BillInfo;

import java.util.List;

public interface DataProcessPlugin {
    List<ItemGroup> processData(List<ItemGroup> itemGroups, BillInfo billInfo, RuleInfo ruleInfo);
}
