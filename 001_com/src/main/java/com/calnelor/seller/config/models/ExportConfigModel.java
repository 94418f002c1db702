/*
 * Holds one exported row of seller configuration data. Lombok's @Data generates the getters,
 * setters, equals and hashCode. EasyExcel's @ExcelProperty maps each String field to a spreadsheet
 * column whose header is the given Chinese title.
 */
package com.calnelor.seller.config.models;

import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ExportConfigModel {

    @ExcelProperty(value = "创建方")
    private String businessBillType;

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

    @ExcelProperty(value = "销方公司地址")
    private String sellerAddress;

    @ExcelProperty(value = "销方公司电话")
    private String sellerTel;

    @ExcelProperty(value = "销方银行账号")
    private String sellerBankAccount;

    @ExcelProperty(value = "销方银行名称")
    private String sellerBankName;

    /**
     * These buyer fields carry the address, phone and bank details for the same purchaser side
     * whose name and tax number appear above.
     */
    @ExcelProperty(value = "购方公司地址")
    private String buyerAddress;

    @ExcelProperty(value = "购方公司电话")
    private String buyerTel;

    @ExcelProperty(value = "购方银行账号")
    private String buyerBankAccount;

    @ExcelProperty(value = "购方银行名称")
    private String buyerBankName;

    /**
     * Extension attributes of the main record are held as one String, and this class does not set
     * their format.
     */
    @ExcelProperty(value = "主信息拓展属性")
    private String extension;

}
