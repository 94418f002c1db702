package com.calnelor.seller.app;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/** The seller app starts as its start class starts it; its one Swagger setup serves the api-v1 group. */
@SpringBootTest(classes = SellerAppService.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SellerAppServiceTest {

  @Autowired
  private TestRestTemplate rest;

  @Test
  void startsAndServesItsApiDocs() {
    String docs = rest.getForObject("/v2/api-docs?group=api-v1", String.class);
    assertThat(docs).contains("\"swagger\":\"2.0\"");
  }
}
