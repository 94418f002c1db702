/*
 * Collects SQL condition fragments with their bound values. Each and-method of a subclass calls
 * one of the three add overloads. These reject null values and return the subclass for chaining.
 */
package com.calnelor.seller.config.repository.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined by AND, in MyBatis Generator's form; the mapper XML renders them through
 * {@link Criterion}.
 *
 * @param <C> the concrete criteria class, returned by every and-method for chaining
 */
public abstract class AbstractCriteria<C extends AbstractCriteria<C>> {
    protected final List<Criterion> criteria = new ArrayList<>();

    public boolean isValid() {
        return !criteria.isEmpty();
    }

    public List<Criterion> getAllCriteria() {
        return criteria;
    }

    /**
     * getAllCriteria and getCriteria return the same live list, so a change made through either
     * shows in both.
     */
    public List<Criterion> getCriteria() {
        return criteria;
    }

    /**
     * The unchecked cast holds only while each subclass binds C to itself, as every Criteria class
     * here does.
     */
    @SuppressWarnings("unchecked")
    protected C add(String condition) {
        if (condition == null) {
            throw new RuntimeException("Value for condition cannot be null");
        }
        criteria.add(new Criterion(condition));
        return (C) this;
    }

    @SuppressWarnings("unchecked")
    protected C add(String condition, Object value, String property) {
        if (value == null) {
            throw new RuntimeException("Value for " + property + " cannot be null");
        }
        criteria.add(new Criterion(condition, value));
        return (C) this;
    }

    /**
     * Either bound being null throws before anything is added, so the list stays unchanged.
     */
    @SuppressWarnings("unchecked")
    protected C add(String condition, Object value1, Object value2, String property) {
        if (value1 == null || value2 == null) {
            throw new RuntimeException("Between values for " + property + " cannot be null");
        }
        criteria.add(new Criterion(condition, value1, value2));
        return (C) this;
    }
}
