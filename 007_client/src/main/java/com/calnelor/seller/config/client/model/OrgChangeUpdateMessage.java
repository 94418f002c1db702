/*
 * Serializable message carrying a tenant id and a list of organization ids.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class OrgChangeUpdateMessage implements Serializable {

    private Long tenantId;
    private List<Long> orgIdList;
}
