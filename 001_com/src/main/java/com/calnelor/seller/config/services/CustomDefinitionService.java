/*
 * Declares the custom-definition lookups: import fields for a user and group, export metadata for
 * a group, and one user's definition of a field, each keyed by business object code.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.MsExportCustomFieldResponse;
import com.calnelor.seller.config.client.model.MsImportFieldResponse;
import com.calnelor.xplatframework.model.Response;

public interface CustomDefinitionService {
    MsImportFieldResponse getCustomImportFields(Long userId, Long groupId, String businessObjCode, String importCode);

    MsExportCustomFieldResponse queryCustomCfgBusinessObjMetadata4Export(Long groupId, String businessObjCode, String exportCode);

    Response getUserCustomDefinition(long userId, String businessObjCode, String fieldCode);
}
