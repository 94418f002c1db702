/*
 * Catalogs invoice kinds, each with a hyphenated three-part code, a short platform code and a
 * Chinese label. parseCode maps the hyphenated code back to a constant; the short code has no
 * reverse lookup.
 */
package com.calnelor.seller.enums;

public enum InvoicePoolInvoiceType {

    SPECIAL("01-10-01", "s", "增值税专用发票"),
    ELECTRONIC_SPECIAL("01-10-06", "se", "增值税专用发票（电子）"),
    NORMAL("02-10-01", "c", "增值税普通发票"),
    ELECTRONIC_NORMAL("02-10-06", "ce", "增值税普通发票（电子）"),
    BLOCK_CHAIN("02-10-07", "ce", "增值税普通发票（区块链）"),
    ROLL_NORMAL("02-10-02", "ju", "增值税普通发票（卷票）"),
    MOTOR_VEHICLE("02-60-01", "v", "机动车统一销售发票"),

    TOLL_ELECTRONIC("02-20-06", "ce", "通行费增值税发票（电子）"),

    REFINED_OIL_SPECIAL("01-30-01", "s", "成品油专票"),
    REFINED_OIL_NORMAL("02-30-01", "c", "成品油普票"),
    REFINED_OIL_ROLL_NORMAL("02-30-02", "ju", "成品油卷票"),
    REFINED_OIL_ELECTRONIC_NORMAL("02-30-06", "ce", "成品油电票");

    private final String threadPoolCode;

    /**
     * Not unique: "ce" is shared by four constants and "s", "c" and "ju" by two each, so this code
     * cannot identify a single constant.
     */
    private final String plantFormCode;

    private final String desc;

    InvoicePoolInvoiceType(String threadPoolCode, String plantFormCode, String desc) {
        this.threadPoolCode = threadPoolCode;
        this.plantFormCode = plantFormCode;
        this.desc = desc;
    }

    /**
     * Linear scan by exact match on the hyphenated code, e.g. "02-10-07" gives BLOCK_CHAIN; an
     * unknown or null code returns null, so callers must check the result.
     */
    public static InvoicePoolInvoiceType parseCode(String code) {
        for (InvoicePoolInvoiceType invoiceType : InvoicePoolInvoiceType.values()) {
            if (invoiceType.getThreadPoolCode().equals(code)) {
                return invoiceType;
            }
        }
        return null;
    }

    public String getThreadPoolCode() {
        return threadPoolCode;
    }

    public String getPlantFormCode() {
        return plantFormCode;
    }

    public String getDesc() {
        return desc;
    }
}
