package com.calnelor.seller.invoice.service.common;

import java.util.List;

/**
 * Per queryAllEsIndex's contract, indices are matched by name prefix within the given alias.
 */
public interface EsShardingDataService {

  /**
   * 查询对应别名下所有的以索引名开头的索引
   *
   * @param indexName indexName
   * @param esAlias alias name eg: alias for alias name 'invoice' is 'invoice2018'
   * @param esIndexType index type
   * @return index list
   */
  List<String> queryAllEsIndex(String indexName, String esAlias, String esIndexType);

  /**
   * For Clean All static Data
   */
  void clearStaticMap();
}
