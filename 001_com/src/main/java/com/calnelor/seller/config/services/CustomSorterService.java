package com.calnelor.seller.config.services;

import com.calnelor.seller.config.models.QueryCustomSortersRequest;
import com.calnelor.seller.config.models.QueryCustomSortersResponse;
import com.calnelor.seller.config.models.SaveCustomSortersRequest;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

/**
 * Declares reading and saving of a user's custom sort settings. Unlike CustomFiltersService, the
 * caller's UserInfo is passed as a separate argument instead of inside the request.
 */
public interface CustomSorterService {
    QueryCustomSortersResponse queryCustomSorters(UserInfo userInfo, QueryCustomSortersRequest queryRequest);
    Response saveCustomSorters(UserInfo userInfo, SaveCustomSortersRequest saveRequest);
}
