package com.calnelor.seller.config;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/** The config service starts as its start class starts it and answers its liveness route. */
@SpringBootTest(classes = SellerConfigApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SellerConfigApplicationTest {

  @Autowired
  private TestRestTemplate rest;

  @Test
  void startsAndAnswersPing() {
    Map<?, ?> answer = rest.getForObject("/ping", Map.class);
    assertThat(answer.get("Hi")).isEqualTo("Taylor");
  }
}
