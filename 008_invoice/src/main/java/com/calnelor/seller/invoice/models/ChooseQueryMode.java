/*
 * Nested Lombok data holders that all inherit a seller group id from SimpleDto. Both query
 * variants add a search model, a group count and a callback, and differ only in the callback's
 * type.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.phoenix.esutils.bean.SearchModel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ChooseQueryMode {

    @Data
    public static class SimpleDto implements Serializable {

        private Long sellerGroupId;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class ConditionQueryDto extends SimpleDto implements Serializable {

        private SearchModel searchModel;
        private int originGroupsSize;
        /**
         * Yields a Boolean without receiving the search model, unlike the Predicate in the
         * pre-invoice variant.
         */
        private Supplier<Boolean> esModeCanQueryMysql;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    @NoArgsConstructor
    public static class PreInvoiceConditionQueryDto extends SimpleDto implements Serializable {

        private SearchModel searchModel;
        private int originGroupsSize;
        private Predicate<SearchModel> esModeCanQueryMysql;

        /**
         * Leaves esModeCanQueryMysql null until it is set through the Lombok setter.
         */
        public PreInvoiceConditionQueryDto(Long sellerGroupId, SearchModel searchModel, int originGroupsSize) {
            super.setSellerGroupId(sellerGroupId);
            this.searchModel = searchModel;
            this.originGroupsSize = originGroupsSize;
        }
    }

}
