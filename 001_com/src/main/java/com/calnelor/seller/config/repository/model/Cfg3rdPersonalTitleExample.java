/*
 * Criteria for personal invoice titles, matched by WeChat open id or Alipay user id, by default
 * flag and by company name.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_3rd_personal_title.
 */
public class Cfg3rdPersonalTitleExample extends AbstractExample<Cfg3rdPersonalTitleExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andAliUserIdEqualTo(String value) {
            return add("ali_user_id =", value, "aliUserId");
        }

        public Criteria andBuyerCompanyNameLike(String value) {
            // The value is bound as given, so the caller adds any % wildcards; without them, like
            // matches only the exact name.
            return add("buyer_company_name like", value, "buyerCompanyName");
        }

        public Criteria andIsDefaultEqualTo(Boolean value) {
            return add("is_default =", value, "isDefault");
        }

        public Criteria andIsDeletedNotTrue() {
            // Takes no value, so it never throws. 'is not true' also keeps rows whose is_deleted
            // is null.
            return add("is_deleted is not true");
        }

        public Criteria andWxOpenIdEqualTo(String value) {
            return add("wx_open_id =", value, "wxOpenId");
        }
    }
}
