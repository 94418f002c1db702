package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.QueryCustomFiltersRequest;
import com.calnelor.seller.config.client.model.QueryCustomFiltersResponse;
import com.calnelor.seller.config.client.model.SaveCustomFiltersRequest;
import com.calnelor.xplatframework.model.Response;

/**
 * Declares reading and saving of custom filter groups. Both calls take a request carrying user
 * info, function point and sub points, and the save returns a plain Response.
 */
public interface CustomFiltersService {
    QueryCustomFiltersResponse queryCustomerFilters(QueryCustomFiltersRequest queryRequest);
    Response saveCustomerFilters(SaveCustomFiltersRequest saveCustomFiltersRequest);
}
