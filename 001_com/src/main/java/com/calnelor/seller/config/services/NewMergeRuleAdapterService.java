/*
 * Declares lookups of merge-rule adapter settings: an optional entry for one tenant, and a list of
 * tenants for a mode id.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.NewMergeRuleAdapterDto;

import java.util.List;
import java.util.Optional;

public interface NewMergeRuleAdapterService {

    Optional<NewMergeRuleAdapterDto> queryNewMergeRuleAdapterList(Long tenantId);

    List<NewMergeRuleAdapterDto> queryTenantsByMode(String modeId);
}
