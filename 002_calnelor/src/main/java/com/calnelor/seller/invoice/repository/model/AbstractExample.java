/*
 * Query settings shared by the Example classes: a list of Criteria branches, each holding
 * Criterion entries, plus order, distinct and paging fields. Subclasses supply
 * createCriteriaInternal and typed methods that call the protected add overloads, and those
 * overloads reject null operands. Each Criterion classifies its operand at construction so the
 * mapper can choose how to render it.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.Data;

/**
 * Shared part of the MyBatis Generator style {@code *Example} classes: OR-ed criteria, order,
 * distinct and paging (limit/offset), read by the mapper XML's Example_Where_Clause.
 */
@Data
public abstract class AbstractExample<C extends AbstractExample.GeneratedCriteria<C>> {
    protected String orderByClause;

    protected boolean distinct;

    protected List<C> oredCriteria = new ArrayList<>();

    protected Integer limit;

    protected Integer offset;

    protected abstract C createCriteriaInternal();

    /**
     * Appends the given branch without any checks, so empty or repeated branches are kept.
     */
    public void or(C criteria) {
        oredCriteria.add(criteria);
    }

    public C or() {
        C criteria = createCriteriaInternal();
        oredCriteria.add(criteria);
        return criteria;
    }

    /**
     * Only the first call adds its Criteria to oredCriteria; later calls return a Criteria that is
     * not added. Example: two calls leave the list with one entry.
     */
    public C createCriteria() {
        C criteria = createCriteriaInternal();
        if (oredCriteria.isEmpty()) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    public void clear() {
        oredCriteria.clear();
        orderByClause = null;
        distinct = false;
        limit = null;
        offset = null;
    }

    /**
     * Self-typed so that add can return the concrete Criteria for chaining; the unchecked cast
     * holds while each subclass binds C to itself.
     */
    @SuppressWarnings("unchecked")
    public abstract static class GeneratedCriteria<C extends GeneratedCriteria<C>> {
        protected List<Criterion> criteria = new ArrayList<>();

        public boolean isValid() {
            return !criteria.isEmpty();
        }

        public List<Criterion> getAllCriteria() {
            return criteria;
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        protected C add(String condition) {
            criteria.add(new Criterion(condition, null, null));
            return (C) this;
        }

        /**
         * A null value throws at build time, while an empty collection passes. Example:
         * andStatusEqualTo(null) throws "Value for status cannot be null".
         */
        protected C add(String condition, Object value, String property) {
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value, null));
            return (C) this;
        }

        protected C add(String condition, Object value1, Object value2, String property) {
            if (value1 == null || value2 == null) {
                throw new RuntimeException("Between values for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value1, value2));
            return (C) this;
        }
    }

    @Data
    public static class Criterion {
        private final String condition;

        private final Object value;

        private final Object secondValue;

        private final boolean noValue;

        private final boolean singleValue;

        private final boolean betweenValue;

        private final boolean listValue;

        /**
         * Example: a List value gives listValue true, two dates give betweenValue true, a null
         * value gives noValue, and anything else is singleValue.
         */
        Criterion(String condition, Object value, Object secondValue) {
            this.condition = condition;
            this.value = value;
            this.secondValue = secondValue;
            this.noValue = value == null;
            this.listValue = value instanceof Collection;
            this.betweenValue = secondValue != null;
            this.singleValue = !noValue && !listValue && !betweenValue;
        }
    }
}
