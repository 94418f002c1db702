/*
 * Gives two options for printing the sales list, coded "1" to print and "2" not to print, each
 * with a label.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 是否打印销货清单
 *
 */
public enum SalesListPrintEnum {

    PRINT_SALES_LIST("1","打印销货清单"),

    NOT_PRINT_SALES_LIST("2","不打印销货清单")
    ;

    private String salesListOpt;
    private String salesListOptDesc;

    private SalesListPrintEnum(String salesListOpt, String salesListOptDesc) {
        this.salesListOpt = salesListOpt;
        this.salesListOptDesc = salesListOptDesc;
    }

    public String getSalesListOpt() {
        return salesListOpt;
    }

    /**
     * Enum constants are single shared instances, so these setters change the code or label for
     * every user of that constant in the running JVM.
     */
    public void setSalesListOpt(String salesListOpt) {
        this.salesListOpt = salesListOpt;
    }

    public String getSalesListOptDesc() {
        return salesListOptDesc;
    }

    public void setSalesListOptDesc(String salesListOptDesc) {
        this.salesListOptDesc = salesListOptDesc;
    }
}
