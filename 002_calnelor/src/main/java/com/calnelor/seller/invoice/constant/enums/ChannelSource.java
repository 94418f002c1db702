/*
 * Lists the channels an invoice can come from, each with a numeric code, a lowercase identifier
 * and a display name, and maps a code back to its constant. Codes run from 1 to 23 without gaps,
 * one per constant.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum ChannelSource {
    ATHENA_SELLER(1, "athena_seller", "3.0销项"),
    ATHENA_PURCHASER(2, "athena_purchaser", "3.0进项"),
    PHOENIX_SELLER(3, "phoenix_seller", "4.0销项"),
    PHOENIX_PURCHASER(4, "phoenix_purchaser", "4.0进项"),
    INVOICE_MANAGER_SELLER(5, "invoice_manager_seller", "发票管家销项"),
    INVOICE_MANAGER_PURCHASER(6, "invoice_manager_purchaser", "发票管家进项"),
    COOP_PURCHASER(7, "coop_purchaser", "协同进项"),
    COOP_SELLER(8, "coop_seller", "协同销项"),
    LEDGER_SELLER(9, "ledger_seller", "国税销项"),
    LEDGER_PURCHASER(10, "ledger_purchaser", "国税进项"),
    INVOICE_SELLER(11, "invoice_seller", "发票池销项"),
    INVOICE_PURCHASER(12, "invoice_purchaser", "发票池进项"),
    LEDGER_SELLER_EXTRACT(13, "ledger_seller_extract", "国税销项抽取"),
    VAT2_LEDGER_SELLER(14, "vat2_ledger_seller", "VAT2.0税件销项"),
    VAT2_LEDGER_PURCHASER(15, "vat2_ledger_purchaser", "VAT2.0税件进项"),
    YI_HAI_KERRY_PURCHASER(16,"yi_hai_kerry_purchaser","3.0销项"),
    YI_HAI_KERRY_SELLER(17,"yi_hai_kerry_seller","客户甲销项"),
    VAT2_LEDGER_CUSTOMS_PURCHASER(18, "vat2_ledger_customs_purchaser", "VAT2.0税件进项海关缴款书"),
    TICKET_TAX_ASSISTANT_PURCHASER(19, "ticket_tax_assistant_purchaser", "票税助手进项"),
    IMAGE_SYS_PURCHASER(20, "image_sys_purchaser", "影像系统进项"),
    PURCHASER_AUTH(21, "purchaser_auth", "认证中台"),
    INVOICE_OUTPUT_TO_INPUT(22, "output_to_input", "发票池销转进"),
    INVOICE_INPUT_TO_OUTPUT(23, "input_to_output", "发票池进转销");

    /**
     * Boxed as Integer but always set from an int in the constructor, so it is never null.
     */
    private Integer code;
    private String identifier;
    private String name;

    ChannelSource(int code, String identifier, String name) {
        this.code = code;
        this.identifier = identifier;
        this.name = name;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code unboxes equal
     * to the argument, so fromCode(9) gives LEDGER_SELLER. A code outside 1 to 23, such as 0 or
     * 24, gives null, so callers must check the result.
     */
    public static ChannelSource fromCode(int code) {
        return Arrays.stream(values()).filter(channelSource -> channelSource.getCode() == code).findFirst().orElse(null);
    }

    public Integer getCode() {
        return code;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }
}
