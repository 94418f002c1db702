/*
 * Builds where-clauses for the red-to-blue mapping table, so mappings can be found from the red
 * side, the blue side, the original blue side or the red invoice id, and filtered by lock flag,
 * status and seller group.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_red_map_blue (MyBatis Generator form).
 */
public class InvSellerRedMapBlueExample extends AbstractExample<InvSellerRedMapBlueExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andRedPreIdEqualTo(Long value) {
            return add("red_pre_id =", value, "redPreId");
        }

        public Criteria andRedPreIdIn(List<Long> values) {
            return add("red_pre_id in", values, "redPreId");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        /**
         * Blue id and original blue id are separate conditions, so a Criteria holding both
         * requires a row to match both.
         */
        public Criteria andBluePreIdIn(List<Long> values) {
            return add("blue_pre_id in", values, "bluePreId");
        }

        public Criteria andOriginBluePreIdIn(List<Long> values) {
            return add("origin_blue_pre_id in", values, "originBluePreId");
        }

        public Criteria andRedInvIdEqualTo(Long value) {
            return add("red_inv_id =", value, "redInvId");
        }

        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        /**
         * Lock flag uses equal-to here, while the issue-retry criteria offer it as an in-list.
         */
        public Criteria andLockFlagEqualTo(Integer value) {
            return add("lock_flag =", value, "lockFlag");
        }

        public Criteria andStatusIn(List<Integer> values) {
            return add("status in", values, "status");
        }
    }
}
