package com.calnelor.seller.config.repository.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * What every *Example of this package shares, in MyBatis Generator's form: criteria joined by OR,
 * the order-by clause, distinct, and a limit/offset page.
 *
 * @param <C> the example's own criteria class
 */
@Getter
@Setter
public abstract class AbstractExample<C extends AbstractCriteria<C>> {
    protected String orderByClause;

    protected boolean distinct;

    protected List<C> oredCriteria = new ArrayList<>();

    protected Integer limit;

    protected Integer offset;

    public void or(C criteria) {
        oredCriteria.add(criteria);
    }

    public C or() {
        C criteria = createCriteriaInternal();
        oredCriteria.add(criteria);
        return criteria;
    }

    /**
     * Only the first criteria created joins the example by itself; later ones must be added with
     * {@link #or(AbstractCriteria)}.
     */
    public C createCriteria() {
        C criteria = createCriteriaInternal();
        if (oredCriteria.isEmpty()) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    protected abstract C createCriteriaInternal();

    public void clear() {
        oredCriteria.clear();
        orderByClause = null;
        distinct = false;
        limit = null;
        offset = null;
    }
}
