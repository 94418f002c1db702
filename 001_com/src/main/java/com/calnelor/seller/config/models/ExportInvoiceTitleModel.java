/*
 * Row model for an Excel export of invoice title rules. It carries the creator, seller
 * organisation type, party names and tax numbers, and company address, phone and bank details.
 * Each field is one column headed by its @ExcelProperty text, and Lombok's @Data generates the
 * accessors. fillExtData packs bill attributes into the last four columns.
 */
package com.calnelor.seller.config.models;

import com.alibaba.excel.annotation.ExcelProperty;
import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;

import java.util.List;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Data
public class ExportInvoiceTitleModel {

    @ExcelProperty(value = "创建方")
    private String businessBillType;

    @ExcelProperty(value = "销方组织类型")
    private String sellerOrgType;

    @ExcelProperty(value = "销方公司名称")
    private String sellerName;

    @ExcelProperty(value = "销方公司税号")
    private String sellerTaxNo;

    @ExcelProperty(value = "购方公司名称")
    private String purchaserName;

    @ExcelProperty(value = "购方公司税号")
    private String purchaserTaxNo;

    @ExcelProperty(value = "业务单类型")
    private String salesbillType;

    @ExcelProperty(value = "规则名称")
    private String configName;

    @ExcelProperty(value = "公司地址")
    private String address;

    @ExcelProperty(value = "公司电话")
    private String tel;

    @ExcelProperty(value = "银行账号")
    private String bankAccount;

    @ExcelProperty(value = "银行名称")
    private String bankName;

    @ExcelProperty(value = "主信息业务单启用字段")
    private String extNames;

    @ExcelProperty(value = "启用字段中文名")
    private String extDisplayNames;

    @ExcelProperty(value = "主信息业务单属性值")
    private String extValues;

    @ExcelProperty(value = "主信息业务单属性名")
    private String extDisplayValues;

    /**
     * Builds four parallel lists in one pass over the attributes, one entry per attribute in input
     * order, then joins each list with ';'. Three attributes therefore yield three segments in
     * each of extNames, extDisplayNames, extValues and extDisplayValues. Returns at once on a null
     * or empty list, so those fields keep any earlier value.
     */
    public void fillExtData(List<MsConfigBizBillAttribute> configBizBillAttributes) {
        if (CollectionUtils.isEmpty(configBizBillAttributes)) {
            return;
        }

        List<String> extNames = Lists.newArrayList();
        List<String> extDisplayNames = Lists.newArrayList();
        List<String> extValues = Lists.newArrayList();
        List<String> extDisplayValues = Lists.newArrayList();

        for (MsConfigBizBillAttribute configBizBillAttribute : configBizBillAttributes) {
            extNames.add(configBizBillAttribute.getFieldName());
            extDisplayNames.add(configBizBillAttribute.getFieldValue());
            extValues.add(configBizBillAttribute.getValue());
            extDisplayValues.add(configBizBillAttribute.getAttrName());
        }

        // A null getter result becomes an empty segment in the join. For example, values "x",
        // null, "z" give "x;;z", which keeps segment i matched across all four columns.
        this.setExtNames(StringUtils.join(extNames, ";"));
        this.setExtDisplayNames(StringUtils.join(extDisplayNames, ";"));
        this.setExtValues(StringUtils.join(extValues, ";"));
        this.setExtDisplayValues(StringUtils.join(extDisplayValues, ";"));
    }
}
