/*
 * Defines the contract for turning a typed message-bus result into bus properties plus re-typed
 * content, given a task id. It also supplies two helpers the implementations share: looking up a
 * source-line code and reading a cached credit limit from Redis.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.converter;

import com.calnelor.seller.invoice.constant.enums.SourceLineEnum;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusProperties;
import com.calnelor.seller.invoice.models.CreditLimitSnapShot;

import io.vavr.Tuple2;

import java.math.BigDecimal;

import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;

public interface BaseConverter<T,K> {

  Tuple2<MessageBusProperties, MessageBusContent<K>> converter(MessageBusContent<T> response, String taskId);

  /**
   * 获取来源系统
   */
  default String getSourceLine(final Integer systemOrigType) {
    final SourceLineEnum anEnum = SourceLineEnum.fromValue(systemOrigType);
    if(anEnum != null){
      return anEnum.getCode();
    }

    // Unrecognised system types yield an empty string rather than null.
    return "";

  }

  /**
   * 查询额度
   */
  default BigDecimal queryCreditLimit(String sellerTaxNo, RedissonClient redissonClient) {
    // The Redis key is the seller tax number itself.
    RBucket<Object> creditLimitBuket = redissonClient.getBucket(sellerTaxNo);
    if(!creditLimitBuket.isExists()){
      return null;
    }
    // Returns null both when the key is absent and when it holds anything other than a
    // CreditLimitSnapShot, so callers must null-check.
    if(creditLimitBuket.get() instanceof CreditLimitSnapShot){
      return ((CreditLimitSnapShot) creditLimitBuket.get()).getCreditLimit();
    }

    return null;
  }

}
