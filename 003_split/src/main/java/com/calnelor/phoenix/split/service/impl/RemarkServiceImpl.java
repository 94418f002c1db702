/*
 * Builds an invoice remark by appending each field listed in the rule to the bill's own remark,
 * written as the display name and a bracketed value. Values are read by Java property name through
 * Spring's BeanWrapperImpl, either from the bill header or from each of its items.
 */
package com.calnelor.phoenix.split.service.impl;

import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.FieldOfObj;
import com.calnelor.phoenix.split.model.RemarkFieldMetadata;
import com.calnelor.phoenix.split.model.SplitRule;
import com.calnelor.phoenix.split.service.RemarkService;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class RemarkServiceImpl implements RemarkService {

    /**
     * 单据主信息字段取票头的值，明细字段取本张发票各明细的值并以逗号连接（规则要求去重时去重）。
     * 各段之间以空格分隔，规则要求换行时以换行分隔。
     */
    @Override
    public String splice(BillInfo billInfo, SplitRule rule) {
        // Starts from the bill remark, with null treated as empty. When the rule lists no remark
        // fields, this text is returned as it is, neither trimmed nor limited in length.
        StringBuilder sb = new StringBuilder(billInfo.getRemark() == null ? "" : billInfo.getRemark());
        if (CollectionUtils.isEmpty(rule.getRemarkFields())) {
            return sb.toString();
        }
        String separator = rule.isRemarkWrapsFlag() ? "\n" : " ";
        for (RemarkFieldMetadata field : rule.getRemarkFields()) {
            String value;
            if (field.getFieldGroupIndex() == FieldOfObj.ITEM) {
                // Item fields are read from every item in billInfo, so the caller must pass a bill
                // that holds only the items of one invoice. Values keep the items' order.
                Stream<String> values = billInfo.getBillItems().stream().map(item -> read(item, field.getFieldName()));
                if (rule.isRemarkDuplicateFlag()) {
                    // distinct keeps the first occurrence of each value in order, so items B, B, C
                    // give "B,C".
                    values = values.distinct();
                }
                value = values.collect(Collectors.joining(","));
            } else {
                value = read(billInfo, field.getFieldName());
            }
            // A separator goes only between segments, so an empty bill remark gives no leading
            // space or newline. With remark "R", the result reads "R 单号:[S1] 货物:[B,C]".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(field.getFieldDisplayName()).append(":[").append(value).append("]");
        }
        return sb.toString();
    }

    private String read(Object bean, String fieldName) {
        BeanWrapperImpl wrapper = new BeanWrapperImpl(bean);
        // A missing or unreadable property and a null value both give an empty string, so a
        // misspelled field name shows as "name:[]" instead of throwing.
        Object value = wrapper.isReadableProperty(fieldName) ? wrapper.getPropertyValue(fieldName) : null;
        return value == null ? "" : value.toString();
    }
}
