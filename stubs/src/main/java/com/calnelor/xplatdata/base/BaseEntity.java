/*
 * Stand-in for the maker's data framework class com.calnelor.xplatdata.base.BaseEntity: base of the
 * MyBatis entities, holding the primary key id.
 */
package com.calnelor.xplatdata.base;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
