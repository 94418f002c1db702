/*
 * Serializable Lombok data holder wrapping a single set of user ids, with generated accessors,
 * equals and hashCode.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model;

import lombok.Data;

import java.io.Serializable;
import java.util.Set;

@Data
public class AllOrgsAuthDto implements Serializable {

    private Set<Long> allOrgsAuthUserIdSet;

}
