/*
 * Serializable Lombok data holder carrying two independent sets of organization ids, one per
 * field, with generated accessors.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model;

import lombok.Data;

import java.io.Serializable;
import java.util.Set;

@Data
public class OrgChangeDto implements Serializable {

    private Set<Long> onlyRenewCacheOrgIdSet;

    private Set<Long> updateDataOrgIdSet;

}
