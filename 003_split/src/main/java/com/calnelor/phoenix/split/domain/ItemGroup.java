/*
 * Holds the bill items that end up on one invoice once splitting is done.
 */
package com.calnelor.phoenix.split.domain;

import com.calnelor.phoenix.split.model.BillItem;

import java.util.List;

import lombok.Data;

/**
 * 一组明细；拆分完成后每组开一张发票
 */
@Data
public class ItemGroup {
    private List<BillItem> billItems;
}
