/*
 * Lists invoice and ticket kinds by a short string code and a Chinese description. Lombok
 * generates the all-args constructor that the constants use, and the getters getValue() and
 * getDescription() that expose the two fields.
 */
package com.calnelor.seller.invoice.constant.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum BillingCenterInvoiceType implements ValueEnum<String> {
    /**
     *增值税普通发票
     */
    NORMAL("c","增值税普通发票"),
    /**
     *增值税专用发票
     */
    SPECIAL("s","增值税专用发票"),
    /**
     *电子专票
     */
    ELECTRIC_SPECIAL_INVOICE("se","电子专票"),
    /**
     *机动车销售发票
     */
    VEHICLE("v","机动车销售发票"),
    /**
     *通用机打发票
     */
    UNIVERSAL("t","通用机打发票"),
    /**
     *运输业增值税专用发票
     */
    TRANSPORTATION("y","运输业增值税专用发票"),
    /**
     *增值税电子普通发票
     */
    ELECTRONIC("ce","增值税电子普通发票"),
    /**
     *增值税普通发票(卷票)
     */
    ROLL("ju","增值税普通发票(卷票)"),
    /**
     * 二手车发票
     */
    VEHICLE_SECOND("vs","二手车发票"),
    /**
     * 通用(电子)发票
     */
    COMMON_ELECTRONIC("cd","通用(电子)发票"),
    /**
     * 通行费发票
     */
    TOLL("ct","通行费发票"),
    /**
     * 飞机票行程单
     */
    PLANE("p","飞机票行程单"),
    /**
     * 火车票
     */
    TRAIN("train","火车票"),
    /**
     * 出租车
     */
    TAXI("taxi","出租车"),
    /**
     * 定额发票
     */
    QUOTA("quota","定额发票"),
    /**
     * 客运票
     */
    BUS("bus","客运票"),
    /**
     * 附件
     */
    FJ("fj","附件"),
    /**
     * 进口增值税缴款书
     */
    IMPORT_VAT_LETTER("cp","进口增值税缴款书发票"),
    /**
     * The last four codes are the fully digital variants: paper normal, electronic normal, paper
     * special and electronic special, as their descriptions show.
     */
    CZ("cz","全电-纸普"),
    QC("qc","全电-电普"),
    SZ("sz","全电-纸专"),
    QS("qs","全电-电专")
    ;
    /**
     * All codes are lowercase and unique across the constants, for example "c", "se" and "train",
     * so a code alone picks exactly one kind.
     */
    private final String value;
    private final String description;
}
