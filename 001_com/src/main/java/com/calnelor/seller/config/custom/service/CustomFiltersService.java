package com.calnelor.seller.config.custom.service;

import com.calnelor.seller.config.client.model.QueryCustomFiltersRequest;
import com.calnelor.seller.config.client.model.QueryCustomFiltersResponse;
import com.calnelor.seller.config.client.model.SaveCustomFiltersRequest;
import com.calnelor.xplatframework.model.Response;

/***
 * 自定义过滤器
 */
public interface CustomFiltersService {
	/**
	 * 查询用户自定义过滤器
	 * @param queryRequest
	 * @return
	 */
	QueryCustomFiltersResponse queryCustomerFilters(QueryCustomFiltersRequest queryRequest);

	 
	/**
	 * 更新或者保存自定义过滤器
	 * @param saveCustomFiltersRequest
	 * @return
	 */
	Response saveCustomerFilters(SaveCustomFiltersRequest saveCustomFiltersRequest);
	
	
 
 
}
