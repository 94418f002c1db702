/*
 * Captures List<List<SearchFilter>> as a fastjson TypeReference so the nested generic type
 * survives deserialization.
 */
package com.calnelor.seller.invoice.helper.manager

import com.alibaba.fastjson.TypeReference
import com.calnelor.phoenix.esutils.bean.SearchFilter

class SearchFilterListTypeReference : TypeReference<List<List<SearchFilter>>>()
