/*
 * Picks a ShardingSphere data source by tenant id, sending tenants on a configured list to ds1 and
 * all others to ds0. setProps supplies the properties, and init then parses the comma-separated
 * list into tenantIds. The exact-match doSharding compares each value against that list. Range
 * queries are not narrowed and go to every target.
 */
package com.calnelor.seller.invoice.repository;

import com.google.common.collect.Lists;

import io.jsonwebtoken.lang.Collections;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.shardingsphere.sharding.api.sharding.standard.PreciseShardingValue;
import org.apache.shardingsphere.sharding.api.sharding.standard.RangeShardingValue;
import org.apache.shardingsphere.sharding.api.sharding.standard.StandardShardingAlgorithm;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/***
 * 精确匹配(=)的方式处理分片
 */
@Component
public class PreciseShardingAlgorithmImpl implements StandardShardingAlgorithm<Long> {

  private static final Logger log = LoggerFactory.getLogger(PreciseShardingAlgorithmImpl.class);

  /**
   * Property key whose value lists the tenant ids that are routed to ds1.
   */
  private static final String INVOICE_SHARDING_DB_TENANTIDS = "invoice-sharding-db-tenantids";

  private Properties props = new Properties();

  private List<Long> tenantIds;

  /**
   * Reads tenantIds only from the props present when it runs, so it must be called after setProps.
   */
  public void init() {
    tenantIds = getShardingTenantIds();
  }

  /**
   * For "1001,1002" this yields [1001, 1002]. "1001, 1002" throws NumberFormatException because of
   * the space. With no property, the list is empty and every tenant goes to ds0.
   */
  private List<Long> getShardingTenantIds() {
    if (null != props.get(INVOICE_SHARDING_DB_TENANTIDS)) {
      return Arrays.stream(props.get(INVOICE_SHARDING_DB_TENANTIDS).toString().split(","))
          .map(Long::parseLong)
          .collect(Collectors.toList());
    }
    return Lists.newArrayList();
  }

  @Override
  public String doSharding(Collection<String> availableTargetNames,
      PreciseShardingValue<Long> shardingValue) {
    log.info("sharding dbs {} groupIds {}  tenantIds {} ", availableTargetNames,
        shardingValue.getValue(), tenantIds);
    String dbName = "ds";
    Long val = shardingValue.getValue();
    if (val == null) {
      return dbName + "0";
    }
    // With tenantIds [1001, 1002], a value of 1002 gives "ds1" and a value of 5 gives "ds0".
    dbName = dbName + ((Collections.isEmpty(tenantIds) || !tenantIds.contains(val)) ? "0" : "1");
    log.info("租户Id: {} 选择dbName {} ", val, dbName);
    // Returns the matching name taken from the available targets. If "ds1" is not among them, the
    // method falls back to "ds0" without checking that it exists.
    for (String each : availableTargetNames) {
      if (each.equals(dbName)) {
        return each;
      }
    }
    return "ds0";
  }

  @Override
  public Collection<String> doSharding(Collection<String> availableTargetNames,
      RangeShardingValue<Long> rangeShardingValue) {
    // Every target is returned, so a BETWEEN or range condition on the key queries all data
    // sources.
    return availableTargetNames;
  }

  @Override
  public String getType() {
    return "DB-CUSTOM";
  }

  @Override
  public Properties getProps() {
    return props;
  }

  /**
   * Replacing props does not refresh tenantIds, so init has to run again to pick up a new list.
   */
  @Override
  public void setProps(final Properties props) {
    this.props = props;
  }
}
