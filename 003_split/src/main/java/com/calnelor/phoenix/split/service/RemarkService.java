/*
 * Builds invoice remark text in two ways: an instance method joins the bill remark with fields
 * chosen by the rule, and a static helper fits any remark to a length limit.
 */
package com.calnelor.phoenix.split.service;

import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.SplitRule;

/**
 * 发票备注
 */
public interface RemarkService {

    /**
     * 单据备注加上规则里的备注字段（字段名:[值]）
     */
    String splice(BillInfo billInfo, SplitRule rule);

    /**
     * 去掉首尾空白，超长部分截掉
     */
    static String toLegalRemark(String remark, int remarkSizeLimit) {
        // A null remark becomes empty, so this never returns null. Trimming happens before the
        // length is measured, so "  abcdef " with limit 3 gives "abc", and a limit of 0 gives "".
        String result = remark == null ? "" : remark.trim();
        return result.length() > remarkSizeLimit ? result.substring(0, remarkSizeLimit) : result;
    }
}
