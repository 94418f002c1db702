/*
 * Declares reading and saving a user's custom sorters. Unlike CustomFiltersService, where the user
 * comes inside the request, both calls here take the caller's UserInfo as a separate argument.
 */
package com.calnelor.seller.config.custom.service;

import com.calnelor.seller.config.app.model.QueryCustomSortersRequest;
import com.calnelor.seller.config.app.model.QueryCustomSortersResponse;
import com.calnelor.seller.config.app.model.SaveCustomSortersRequest;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

public interface CustomSorterService {
 

   /**
         * 查询用户自定义排序器
    * @param userInfo
    * @param queryRequest
    * @return
    */
   QueryCustomSortersResponse queryCustomSorters(UserInfo userInfo, QueryCustomSortersRequest queryRequest);

   /**
    * 更新或者保存自定义排序器
    * @param userInfo
    * @param saveCustomSortersRequest
    * @return
    */
   Response saveCustomSorters(UserInfo userInfo, SaveCustomSortersRequest saveCustomSortersRequest);
	
	
 
 
}
