package com.calnelor.seller.invoice.es;

import java.io.File;
import java.io.IOException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.impl.Log4jContextFactory;
import org.codelibs.elasticsearch.runner.ElasticsearchClusterRunner;
import org.springframework.util.FileSystemUtils;

/**
 * A real Elasticsearch 7.6.2 node (the cluster runner of Maven Central) on loopback: one node, no
 * assertions in its classes (as in a real start), no script languages, log4j's default set-up. The tests
 * start it in their JVM; main starts it for a real start of the invoice service (arguments: the HTTP
 * port, 9200, where spring.elasticsearch.rest.uris points, then the data folder, target/es-run) and
 * keeps it running until stopped.
 */
public final class EsNode {

  private EsNode() {
  }

  /** Starts the node on the given ports with its data under the folder (emptied first), and waits until it is yellow. */
  public static ElasticsearchClusterRunner start(int http, int transport, File dir, String clusterName) {
    FileSystemUtils.deleteRecursively(dir);
    ClassLoader.getSystemClassLoader().setPackageAssertionStatus("org.elasticsearch", false);
    // the node sets its loggers' levels through log4j's own implementation, not the bridge to logback
    LogManager.setFactory(new Log4jContextFactory());
    // Netty's processor count is already set by the service's own clients in this JVM
    System.setProperty("es.set.netty.runtime.available.processors", "false");
    ElasticsearchClusterRunner runner = new ElasticsearchClusterRunner();
    runner.setMaxHttpPort(-1);
    runner.onBuild((number, settings) -> {
      settings.put("network.host", "127.0.0.1");
      settings.put("transport.port", transport);
      settings.put("discovery.type", "single-node");
    }).build(ElasticsearchClusterRunner.newConfigs().numOfNode(1).baseHttpPort(http - 1)
        .basePath(dir.getAbsolutePath()).clusterName(clusterName).disableESLogger()
        .moduleTypes("org.elasticsearch.transport.Netty4Plugin,org.elasticsearch.analysis.common.CommonAnalysisPlugin,"
            + "org.elasticsearch.index.mapper.MapperExtrasPlugin,org.elasticsearch.join.ParentJoinPlugin"));
    runner.ensureYellow();
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      try {
        runner.close();
        runner.clean();
      } catch (IOException ignored) {
        // the JVM ends anyway
      }
    }));
    return runner;
  }

  public static void main(String[] args) throws InterruptedException {
    int http = args.length > 0 ? Integer.parseInt(args[0]) : 9200;
    start(http, http + 100, new File(args.length > 1 ? args[1] : "target/es-run"), "seller-invoice");
    System.out.println("Elasticsearch on http://127.0.0.1:" + http);
    Thread.currentThread().join();
  }
}
