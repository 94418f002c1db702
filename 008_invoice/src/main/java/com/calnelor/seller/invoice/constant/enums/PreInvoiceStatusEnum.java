/*
 * Pre-invoice statuses, each with an integer value exposed through ValueEnum, a description and a
 * page key. getEnumByPage maps a page key, optionally combined with a user role, back to a status.
 * Some page keys are shared: CHANGED and SPLIT_CHANGING both use "change".
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;

/**
 * 预制发票状态(枚举值)
 *
 */
public enum PreInvoiceStatusEnum implements ValueEnum<Integer> {
    DELETE(0, "无效", "preivew"),
    BE_CONFIRMED(1, "待确认", "wait_confirmed"),
    CHANGED(2, "有变更", "change"),
    PURCHASER_CONFIRMING(3, "购方确认中(销方待确认)", "purchaser_confirming"),
    SELLER_CONFIRMING(4, "销方确认中(购方待确认)", "seller_confirming"),
    PENDING_INVOICE(5, "待开票", "pending_invoice"),
    MAKE_OUT_ING(6, "开票中", "processing"),
    INVOICED(7, "已开票", "issued"),
    SPLIT_CHANGING(8, "拆票变更中", "change"),
    ABANDONED(9, "已作废", "delete"),
    READONLY(10, "只读状态(from协同)", "read_only"),
    COOP_QUERY_ALL(11, "协同查所有", "coop_query_all");

    private final Integer value;
    private final String description;
    private final String page;

    // 传 userRole 进来则除单页面值外，还按 userRole.name() 小写_page 的组合值进行匹配
    public static Optional<PreInvoiceStatusEnum> getEnumByPage(String page, UserRole userRole) {
        // With a role, a second candidate key is built from the lowercased role name and the page.
        // For a role whose name() were PURCHASER, page "confirming" would become
        // "purchaser_confirming" and match PURCHASER_CONFIRMING. Without a role, both candidates
        // are the same string.
        String pageAnother = userRole == null ? page : userRole.name().toLowerCase() + "_" + page;
        // A null page gives empty even when a role is given. The first constant in declaration
        // order that matches either key wins, so "change" always resolves to CHANGED and never to
        // SPLIT_CHANGING.
        return page == null ? Optional.empty() : EnumUtils.getEnumList(PreInvoiceStatusEnum.class)
                .stream()
                .filter(r -> page.equals(r.getPage()) || pageAnother.equals(r.getPage()))
                .findFirst();
    }

    PreInvoiceStatusEnum(final Integer value, final String description, final String page) {
        this.value = value;
        this.description = description;
        this.page = page;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public String getPage() {
        return page;
    }
}
