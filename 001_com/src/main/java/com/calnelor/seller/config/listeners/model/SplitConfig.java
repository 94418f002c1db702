/*
 * Holds a seller's invoice-splitting settings as plain fields with getters and setters and no
 * validation, extending ConfigBase. Most values, even row counts and limits such as
 * invoiceItemMaxRow and invoiceLimit, are kept as strings, so any parsing or range checks happen
 * wherever they are read. Only priceMethod and mergeBySplitField are Integer objects, and they are
 * null until set. The list-like settings (split dimensions, remark fields, extension fields and
 * property keys and values) are also single strings, so their separator format is fixed by the
 * code that writes and reads them, not here.
 */
package com.calnelor.seller.config.listeners.model;

public class SplitConfig extends ConfigBase {
    /**
     * 拆票策略
     */
    private String amountSplitRule;
    /**
     * 发票明细行数
     */
    private String invoiceItemMaxRow;
    /**
     * 开票点
     */
    private String invoiceLimit;
    /**
     * 商品行排序
     */
    private String itemSort;
    /**
     * 清单开具选项
     */
    private String saleListOption;
    /**
     * 销货清单行数上限
     */
    private String salesListMaxRow;
    /**
     * 开票硬件类型
     */
    private String taxDeviceType;
    /**
     * 单价金额运算方式
     */
    private String unitPriceAmountOps;

    /**
     * 拆票维度
     */
    private String splitFiledList;

    /**
     * 发票备注展示字段
     */
    private String invoiceRemarkFiledList;

    /**
     * 自定义备注
     */
    private String customRemarkSize;

    /**
     * 计算策略
     */
    private Integer priceMethod;
    /**
     * 明细按拆分字段合并
     */
    private Integer mergeBySplitField;
    /**
     * 主发票填开扩展字段
     */
    private String mainExtFields;
    /**
     * 主发票填开扩展字段值
     */
    private String mainExtFieldValues;
    /**
     * 主发票关联列表扩展字段
     */
    private String mainPropertyKeys;
    /**
     * 主发票关联列表扩展字段值
     */
    private String mainPropertyValues;

    public void setAmountSplitRule(String amountSplitRule) {
        this.amountSplitRule = amountSplitRule;
    }

    public String getAmountSplitRule() {
        return amountSplitRule;
    }

    /**
     * The row count is stored as text, so a caller comparing it with a number must parse it first
     * and handle null or non-numeric values.
     */
    public void setInvoiceItemMaxRow(String invoiceItemMaxRow) {
        this.invoiceItemMaxRow = invoiceItemMaxRow;
    }

    public String getInvoiceItemMaxRow() {
        return invoiceItemMaxRow;
    }

    /**
     * The invoicing limit is also a String, so no numeric range is enforced when it is set.
     */
    public void setInvoiceLimit(String invoiceLimit) {
        this.invoiceLimit = invoiceLimit;
    }

    public String getInvoiceLimit() {
        return invoiceLimit;
    }

    public void setItemSort(String itemSort) {
        this.itemSort = itemSort;
    }

    public String getItemSort() {
        return itemSort;
    }

    public void setSaleListOption(String saleListOption) {
        this.saleListOption = saleListOption;
    }

    public String getSaleListOption() {
        return saleListOption;
    }

    public void setSalesListMaxRow(String salesListMaxRow) {
        this.salesListMaxRow = salesListMaxRow;
    }

    public String getSalesListMaxRow() {
        return salesListMaxRow;
    }

    public void setTaxDeviceType(String taxDeviceType) {
        this.taxDeviceType = taxDeviceType;
    }

    public String getTaxDeviceType() {
        return taxDeviceType;
    }

    public void setUnitPriceAmountOps(String unitPriceAmountOps) {
        this.unitPriceAmountOps = unitPriceAmountOps;
    }

    public String getUnitPriceAmountOps() {
        return unitPriceAmountOps;
    }

    /**
     * The accessor names keep the spelling "Filed". Renaming them would change the bean property
     * name seen by any mapper or JSON serializer that reads getters and setters.
     */
    public void setSplitFiledList(String splitFiledList) {
        this.splitFiledList = splitFiledList;
    }

    public String getSplitFiledList() {
        return splitFiledList;
    }

    public void setInvoiceRemarkFiledList(String invoiceRemarkFiledList) {
        this.invoiceRemarkFiledList = invoiceRemarkFiledList;
    }

    public String getInvoiceRemarkFiledList() {
        return invoiceRemarkFiledList;
    }

    /**
     * A size is held as a String like the other settings, so it may be null or non-numeric.
     */
    public String getCustomRemarkSize() {
        return customRemarkSize;
    }

    public void setCustomRemarkSize(String customRemarkSize) {
        this.customRemarkSize = customRemarkSize;
    }

    /**
     * priceMethod is an Integer, so an unset value reads as null, and unboxing it into an int
     * would throw.
     */
    public Integer getPriceMethod() {
        return priceMethod;
    }

    public void setPriceMethod(Integer priceMethod) {
        this.priceMethod = priceMethod;
    }

    /**
     * mergeBySplitField is also a nullable Integer; code that reads it as a flag must decide what
     * null means.
     */
    public Integer getMergeBySplitField() {
        return mergeBySplitField;
    }

    public void setMergeBySplitField(Integer mergeBySplitField) {
        this.mergeBySplitField = mergeBySplitField;
    }

    public String getMainExtFields() {
        return mainExtFields;
    }

    /**
     * The extension field names and their values live in two separate strings. Nothing here checks
     * that they line up name by name.
     */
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

    /**
     * The property keys and their values are likewise separate strings, so their count and order
     * must be kept matching by whoever sets them.
     */
    public void setMainPropertyKeys(String mainPropertyKeys) {
        this.mainPropertyKeys = mainPropertyKeys;
    }

    public String getMainPropertyValues() {
        return mainPropertyValues;
    }

    public void setMainPropertyValues(String mainPropertyValues) {
        this.mainPropertyValues = mainPropertyValues;
    }
}
