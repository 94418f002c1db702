/*
 * Reads the timestamp bits of a 64-bit ID and returns the year they fall in, used as a partition
 * number.
 */
package com.calnelor.bizorder.utils;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.List;
import java.util.stream.Collectors;

public class PartitionIdUtil {

  public static final long TIMESTAMP_MASK = 0x1FFFFFFFFFFL;
  public static final ZoneId systemZoneId = ZoneId.systemDefault();

  public static Short getPartitionId(Long id) {
    // Drops the low 22 bits, keeps the next 41 bits through the mask, and adds a fixed millisecond
    // offset to get epoch time.
    Long time = ((id >>> 22) & TIMESTAMP_MASK) + 1451606400000L;
    // Uses a fixed UTC+8 offset rather than systemZoneId, so the year comes out the same on any
    // host.
    LocalDateTime localDateTime = Instant.ofEpochMilli(time).atZone(ZoneOffset.ofHours(8)).toLocalDateTime();
    return Short.parseShort(String.valueOf(localDateTime.getYear()));
  }

  public static List<Short> getPartitionIds(List<Long> ids) {
    // distinct keeps the first occurrence of each year, in input order.
    return ids.stream().map(it -> getPartitionId(it)).distinct().collect(Collectors.toList());
  }

  public static void main(String[] args) {
    Short partitionId = PartitionIdUtil.getPartitionId(803143155712008192L);
    System.out.println(partitionId);
  }
}
