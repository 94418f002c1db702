package com.calnelor.seller.invoice.es;

import java.net.ServerSocket;
import org.codelibs.elasticsearch.runner.ElasticsearchClusterRunner;
import org.junit.jupiter.api.Test;

class EsBootTryTest {
  @Test
  void starts() throws Exception {
    int http, transport;
    try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
      http = a.getLocalPort();
      transport = b.getLocalPort();
    }
    ClassLoader.getSystemClassLoader().setPackageAssertionStatus("org.elasticsearch", false);
    ElasticsearchClusterRunner runner = new ElasticsearchClusterRunner();
    runner.setMaxHttpPort(-1);
    runner.onBuild((n, s) -> {
      s.put("network.host", "127.0.0.1");
      s.put("transport.port", transport);
      s.put("discovery.type", "single-node");
    }).build(ElasticsearchClusterRunner.newConfigs().numOfNode(1).baseHttpPort(http - 1)
        .basePath("target/es-node").clusterName("seller-invoice-test").disableESLogger());
    runner.ensureYellow();
    System.out.println("ES UP on " + http);
    runner.close();
  }
}
