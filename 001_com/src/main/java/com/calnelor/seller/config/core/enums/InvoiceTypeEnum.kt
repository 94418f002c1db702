/*
 * Maps each invoice type to the short string code exposed as its ValueEnum value, with a readable
 * description.
 */
package com.calnelor.seller.config.core.enums

enum class InvoiceTypeEnum(override val value: String, val description: String) :ValueEnum<String>{
    NONE("", "未知发票类型"),
    NORMAL("c", "增值税普通发票"),
    SPECIAL("s", "增值税专用发票"),
    ELECTRONIC("ce", "增值税电子普通发票"),
    ELECTRIC_SPECIAL_INVOICE("se", "增值税电子专用发票"),
    ROLL("ju", "增值税普通发票(卷票)"),
    VEHICLE("v", "机动车销售发票"),//机动车销售统一发票
    UNIVERSAL("t", "通用机打发票");//通用机打发票

}
