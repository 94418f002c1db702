package com.calnelor.seller.invoice.utils;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The order in which selected pre-invoices and batches are made out. */
class SortUtilsTest {

  @Test
  void keysOfALongerOrderComeFirstAndTheOthersLast() {
    List<Long> ids = new ArrayList<>(List.of(7L, 5L, 2L));

    SortUtils.sort(ids, List.of(1L, 2L, 3L, 4L, 5L), Long::longValue);

    assertThat(ids).containsExactly(2L, 5L, 7L);
  }
}
