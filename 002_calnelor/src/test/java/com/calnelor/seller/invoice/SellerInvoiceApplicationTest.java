/*
 * Boots the whole invoice service on a random port and posts one split request, proving the
 * context starts and the route is wired end to end.
 */
package com.calnelor.seller.invoice;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/** The invoice service starts as its start class starts it and answers the split route it serves. */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SellerInvoiceApplicationTest {

  @Autowired
  private TestRestTemplate rest;

  @Test
  void startsAndAnswersTheSplitRoute() {
    // The smallest body the route takes: a bill with an empty item list and an empty rule.
    Map<String, Object> param = Map.of("billInfo", Map.of("billItems", Collections.emptyList()), "rule", Map.of());
    Map<?, ?> answer = rest.postForObject("/1/invoice/v1/pre-invoices?appId=1&returnMode=sync", param, Map.class);
    // The code is compared as text, so the answer must carry it as a JSON string.
    assertThat(answer.get("code")).isEqualTo("BSCTZZ0001");
  }
}
