/*
 * Pre-invoice statuses, each with an integer value, a description and a page key. getEnumByPage
 * maps a page key, optionally prefixed with a user role, to a status. Several statuses share an
 * empty page key, so among them only the first declared can be matched by page.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;

/**
 * 预制发票状态
 */
public enum PreInvoiceStatusEnum implements ValueEnum<Integer> {

  DELETE(0, "无效", ""),
  BE_CONFIRMED(1, "待确认", "wait_confirmed"),
  CHANGED(2, "有变更", "change"),
  PURCHASER_CONFIRMING(3, "购方确认中(销方待确认)", "purchaser_confirming"),
  SELLER_CONFIRMING(4, "销方确认中(购方待确认)", "seller_confirming"),
  PENDING_INVOICE(5, "待开票", "pending_invoice"),
  MAKE_OUT_ING(6, "开票中", "processing"),
  INVOICED(7, "已开票", ""),
  SPLIT_CHANGING(8, "拆票变更中", ""),
  ABANDONED(9, "已作废", ""),
  READONLY(10, "只读状态(from协同)", ""),
  COOP_QUERY_ALL(11, "协同查所有", "coop_query_all"),
  ;

  private final Integer value;

  private final String description;

  private final String page;

  /**
   * 根据page获取预制发票状态，有角色时也匹配"角色_page"
   *
   * @param page
   * @param userRole
   */
  public static Optional<PreInvoiceStatusEnum> getEnumByPage(String page, UserRole userRole) {
    // With a role, the second candidate is the role name in lowercase plus an underscore plus the
    // page. A role named SELLER turns "confirming" into "seller_confirming", which matches
    // SELLER_CONFIRMING.
    String pageAnother = userRole == null ? page : userRole.name().toLowerCase() + "_" + page;

    // A null page returns empty, so the "role_null" string built above is never used. For each
    // constant, the plain page is tested before the prefixed one, and the first match in
    // declaration order wins.
    return page == null ? Optional.empty() : EnumUtils.getEnumList(PreInvoiceStatusEnum.class).stream().filter(r ->
        page.equals(r.getPage()) || pageAnother.equals(r.getPage())
    ).findFirst();
  }

  PreInvoiceStatusEnum(final Integer value, final String description, final String page) {
    this.value = value;
    this.description = description;
    this.page = page;
  }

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
