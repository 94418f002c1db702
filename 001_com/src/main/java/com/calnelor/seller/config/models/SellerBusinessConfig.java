/*
 * Maps one row of an EasyExcel sheet of seller business rules to an object, with each column bound
 * by a fixed index. Plain getters and setters expose all thirteen mapped columns and one unmapped
 * field, so the same object serves for reading a row and writing it back out. Column positions
 * come only from the index values, not from the order in which the fields are declared.
 */
package com.calnelor.seller.config.models;

import com.alibaba.excel.annotation.ExcelProperty;

public class SellerBusinessConfig {

    /**
     * The column index sets the position. This field is column 1 even though the error column at
     * index 0 is declared later.
     */
    @ExcelProperty(value = "业务单类型", index = 1)
    private String  businessBillType;

    @ExcelProperty(value = "规则名称", index = 2)
    private String  configName;

    /**
     * Columns 8 and 9 go together as enabled fields and their Chinese names, and columns 10 and 11
     * as property names and property values. Each pair is kept as raw strings exactly as read.
     */
    @ExcelProperty(value = "主信息业务单启用字段", index = 8)
    private String  mainExtFields;

    @ExcelProperty(value = "启用字段中文名", index = 9)
    private String  mainExtFieldValues;

    @ExcelProperty(value = "主信息业务单属性名", index = 10)
    private String  mainPropertyKeys;

    @ExcelProperty(value = "主信息业务单属性值", index = 11)
    private String  mainPropertyValues;

    /**
     * Index 0 places the error message ahead of every data column.
     */
    @ExcelProperty(value = "错误信息", index = 0)
    private String errorMsg;

    @ExcelProperty(value = "销方公司名称", index = 3)
    private String sellerName;

    @ExcelProperty(value = "销方公司税号", index = 4)
    private String sellerTaxNo;

    @ExcelProperty(value = "购房公司名称", index = 5)
    private String purchaserName;

    @ExcelProperty(value = "购房公司税号", index = 6)
    private String purchaserTaxNo;

    @ExcelProperty(value = "配置类型", index = 7)
    private String configType;

    /**
     * This header text is the same as the one at index 1, so the two columns can only be told
     * apart by index, 1 versus 12.
     */
    @ExcelProperty(value = "业务单类型", index = 12)
    private String salesbillType;

    /**
     * Has no ExcelProperty annotation, so it has no column index of its own.
     */
    private String sellerOrgType;

    public String getSellerOrgType() {
        return sellerOrgType;
    }

    public void setSellerOrgType(String sellerOrgType) {
        this.sellerOrgType = sellerOrgType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getBusinessBillType() {
        return businessBillType;
    }

    public void setBusinessBillType(String businessBillType) {
        this.businessBillType = businessBillType;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }
    public String getMainExtFields() {
        return mainExtFields;
    }

    public void setMainExtFields(String mainExtFields) {
        this.mainExtFields = mainExtFields;
    }

    public String getMainExtFieldValues() {
        return mainExtFieldValues;
    }

    public void setMainExtFieldValues(String mainExtFieldValues) {
        this.mainExtFieldValues = mainExtFieldValues;
    }

    public String getMainPropertyKeys() {
        return mainPropertyKeys;
    }

    public void setMainPropertyKeys(String mainPropertyKeys) {
        this.mainPropertyKeys = mainPropertyKeys;
    }

    public String getMainPropertyValues() {
        return mainPropertyValues;
    }

    public void setMainPropertyValues(String mainPropertyValues) {
        this.mainPropertyValues = mainPropertyValues;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerTaxNo() {
        return sellerTaxNo;
    }

    public void setSellerTaxNo(String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public void setPurchaserName(String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public String getPurchaserTaxNo() {
        return purchaserTaxNo;
    }

    public void setPurchaserTaxNo(String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }

    public String getSalesbillType() {
        return salesbillType;
    }

    public void setSalesbillType(String salesbillType) {
        this.salesbillType = salesbillType;
    }


    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }
}
