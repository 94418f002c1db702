/*
 * Wraps an Elasticsearch RestHighLevelClient for invoice queries. queryIndexList turns a time
 * range into the years it spans and lets EsShardingDataService resolve the matching indices;
 * callers then pass those indices as an array to the query methods. Searches, counts, aggregations
 * and paged queries all go through the two-argument search or count. Those two wrap any client
 * exception in an unchecked RuntimeException. Typed results come from parsing each hit's _source
 * JSON with fastjson into the requested class.
 */
package com.calnelor.seller.invoice.infrastructure.es;

import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.esutils.EsPageQueryUtils;
import com.calnelor.phoenix.esutils.bean.ResPageList;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.seller.invoice.service.common.EsShardingDataService;
import com.calnelor.seller.invoice.utils.DateUtil;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.core.CountRequest;
import org.elasticsearch.client.core.CountResponse;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.aggregations.AbstractAggregationBuilder;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ElasticService {

  private static final Logger log = LoggerFactory.getLogger(ElasticService.class);

  private final RestHighLevelClient restHighLevelClient;

  private final EsShardingDataService esShardingDataService;

  public ElasticService(final RestHighLevelClient restHighLevelClient,
      final EsShardingDataService esShardingDataService) {
    this.restHighLevelClient = restHighLevelClient;
    this.esShardingDataService = esShardingDataService;
  }

  /**
   * 获取基础索引
   */
  public List<String> queryIndexList(String tableName, Long startTimestamp, Long endTimestamp) {
    // Each bound becomes its calendar year as a decimal string. When the timestamp converts to
    // null, the year is an empty string, and the sharding service decides what an empty year
    // means.
    String startYear = Optional.ofNullable(DateUtil.timestampToLocalDateTime(startTimestamp))
        .map(r -> String.valueOf(r.getYear())).orElse("");
    String endYear = Optional.ofNullable(DateUtil.timestampToLocalDateTime(endTimestamp))
        .map(r -> String.valueOf(r.getYear())).orElse("");

    //根据二级索引获取完整索引
    List<String> indexList = esShardingDataService.queryAllEsIndex(tableName, startYear, endYear);
    // The resolved list is logged as is, so an empty list shows up here before any query is built
    // from it.
    log.info("esIndexList:{}", indexList);

    return indexList;
  }

  /**
   * search query
   *
   * @param builder source builder
   * @return search response
   */
  public SearchResponse search(final SearchSourceBuilder builder, String[] indexArray) {

    // The request targets exactly the indices given and carries the caller's builder as its body.
    SearchRequest request = new SearchRequest(indexArray);
    request.source(builder);
    try {
      return restHighLevelClient.search(request, RequestOptions.DEFAULT);
    } catch (Exception e) {
      // Checked I/O failures and runtime errors from the client both come out as an unchecked
      // RuntimeException with the original cause attached.
      throw new RuntimeException(e);
    }

  }

  /**
   * 聚合查询
   */
  public <T extends AbstractAggregationBuilder<T>> SearchResponse aggregationQueryResponseEs7(
      SearchSourceBuilder searchSourceBuilder,AbstractAggregationBuilder<T> abstractAggregationBuilder,String[] indexArray) {

    // This mutates the caller's builder in place, so reusing the same builder for a later query
    // keeps this aggregation.
    searchSourceBuilder.aggregation(abstractAggregationBuilder);
    log.info("before running: " + searchSourceBuilder);

    return search(searchSourceBuilder, indexArray);
  }

  /**
   * count
   *
   * @param builder source builder
   */
  public CountResponse count(final SearchSourceBuilder builder, String[] indexArray) {

    // The count runs over the same index array as a search would and uses the caller's builder as
    // its source.
    CountRequest request = new CountRequest(indexArray);
    request.source(builder);
    try {
      return restHighLevelClient.count(request, RequestOptions.DEFAULT);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

  }

  /**
   * search a list
   *
   * @param builder source builder
   * @param c       class type
   * @param <T>     class type
   * @return list
   */
  public <T> List<T> search(final SearchSourceBuilder builder, String[] indexArray, Class<T> c) {

    // Delegates to the two-argument search, so its exception wrapping applies here too.
    SearchResponse response = search(builder, indexArray);

    SearchHit[] hits = response.getHits().getHits();

    // Hits are mapped in response order. The list holds only the page of hits the builder
    // requested, not every match.
    return Stream.of(hits).map(hit -> JSON.parseObject(hit.getSourceAsString(), c))
        .collect(Collectors.toList());
  }

  /**
   * 分页查询
   */
  public <T> ResPageList<T> getPageListEs7(SearchModel searchModel, List<String> fields,
      Class<T> clazz) {
    Objects.requireNonNull(clazz);

    Objects.requireNonNull(searchModel);

    // The helper builds the paged query and applies the field selection; its paging rules are its
    // own.
    SearchSourceBuilder searchSourceBuilder = EsPageQueryUtils
        .getPageQueryEs7(searchModel, fields);

    // StringUtils.split breaks the index string on whitespace, so several indices can be given as
    // one space-separated value.
    SearchResponse searchResponse = search(searchSourceBuilder,
        StringUtils.split(searchModel.getIndex()));
    SearchHit[] hits = searchResponse.getHits().getHits();
    List<T> res = Stream.of(hits).map(hit -> JSON.parseObject(hit.getSourceAsString(), clazz))
        .collect(Collectors.toList());
    // The total is the hit count Elasticsearch reports for the whole query, while res holds only
    // the current page. The reported total can be a lower bound when total-hit tracking is capped.
    return new ResPageList<>(searchResponse.getHits().getTotalHits().value, res);
  }

}
