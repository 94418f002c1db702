/*
 * Stand-in for the outside xid component enum com.xfrcpls.xcomponent.xid.domain.model.IdGeneratorType (not
 * on Maven Central): the kind of id generator.
 */
package com.xfrcpls.xcomponent.xid.domain.model;

public enum IdGeneratorType {
    Snowflake
}
