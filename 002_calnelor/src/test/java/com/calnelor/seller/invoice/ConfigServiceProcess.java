package com.calnelor.seller.invoice;

import com.calnelor.standin.StandIns;
import com.netflix.config.ConcurrentCompositeConfiguration;
import com.netflix.config.ConfigurationManager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.springframework.test.context.DynamicPropertyRegistry;

/**
 * The config service (001) for the invoice service's tests: its packaged jar
 * ({@code ../001_com/target/seller-config-service-*.jar}, build it first) runs as its own process on
 * free ports, on a database of its own ({@code seller_config_invoice_test}), with its log in
 * {@code target/config-service.log}; the outside services it calls (the user center it reads users from, the tax
 * device's gateway) are the stand-ins of stubs/ in this JVM, {@link #STAND_INS}, to which the tests tell their data.
 * While it runs, the Feign clients of {@code phoenix-seller-config} in this JVM call it: ribbon's
 * server lists are JVM-wide (Archaius), so {@link #start()} overrides them there and {@link #stop()}
 * gives them back. A test class starts it in its {@code @DynamicPropertySource} (naming the port there
 * as well, for a context that is the first in the JVM) and stops it in {@code @AfterAll}.
 */
public final class ConfigServiceProcess {

    /** The outside services of the tests of this JVM (stubs' StandIns, on a free port). */
    public static final StandIns STAND_INS = StandIns.start();

    private static final String DB_URL = "jdbc:mariadb://127.0.0.1:3306/seller_config_invoice_test";

    private static final List<String> CLIENTS = List.of("phoenix-seller-config", "PHOENIX-SELLER-CONFIG");

    private static final List<String> BILL_SERVICE = List.of("phoenix-bill-service", "PHOENIX-BILL-SERVICE");

    private Process process;

    private int port;

    /** Starts the config service, with the given settings added ("--name=value"), and waits until it answers; gives its port. */
    public int start(String... settings) throws IOException, InterruptedException {
        port = freePort();
        Path jar;
        try (var jars = Files.newDirectoryStream(Path.of("../001_com/target"), "seller-config-service-*.jar")) {
            jar = jars.iterator().next();
        }
        String db = DB_URL + "?createDatabaseIfNotExist=true&useUnicode=true&characterEncoding=utf8";
        // the listeners stay stopped: the broker's queues are shared with the other test JVMs
        List<String> command = new java.util.ArrayList<>(List.of(ProcessHandle.current().info().command().orElse("java"), "-Xmx1g",
                "-Denv=Local", "-jar", jar.toString(), "--server.port=" + port, "--xxl.job.executor.port=" + freePort(),
                "--spring.datasource.url=" + db, "--spring.datasource.dynamic.datasource.master.url=" + db,
                "--spring.datasource.dynamic.datasource.settings.url=" + db,
                "--phoenix.seller.config.server.url=http://127.0.0.1:" + port, "--xforce-gateway=" + STAND_INS.url(),
                "--spring.rabbitmq.listener.simple.auto-startup=false"));
        command.addAll(List.of(settings));
        process = new ProcessBuilder(command)
                .redirectErrorStream(true).redirectOutput(new File("target/config-service.log")).start();
        for (int i = 0; !answers(port); i++) {
            if (!process.isAlive() || i == 300) {
                throw new IllegalStateException("the config service did not start, see target/config-service.log");
            }
            Thread.sleep(1000);
        }
        ConcurrentCompositeConfiguration archaius = (ConcurrentCompositeConfiguration) ConfigurationManager.getConfigInstance();
        CLIENTS.forEach(client -> archaius.setOverrideProperty(client + ".ribbon.listOfServers", "127.0.0.1:" + port));
        return port;
    }

    public int port() {
        return port;
    }

    /** Runs a statement with the given values on the config service's database. */
    public void seed(String sql, Object... values) throws Exception {
        try (Connection connection = DriverManager.getConnection(DB_URL, "root", "");
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }

    public void stop() throws InterruptedException {
        ConcurrentCompositeConfiguration archaius = (ConcurrentCompositeConfiguration) ConfigurationManager.getConfigInstance();
        CLIENTS.forEach(client -> archaius.clearOverrideProperty(client + ".ribbon.listOfServers"));
        if (process != null) {
            process.destroy();
            if (!process.waitFor(60, TimeUnit.SECONDS)) {
                process.destroyForcibly();
            }
        }
    }

    /**
     * Points the bill service's Feign clients at {@link #STAND_INS}, in the context and in the JVM-wide Archaius config,
     * from which ribbon reads its server lists and which an earlier test context may have filled.
     */
    public static void billServiceAtStandIns(DynamicPropertyRegistry registry) {
        ConcurrentCompositeConfiguration archaius = (ConcurrentCompositeConfiguration) ConfigurationManager.getConfigInstance();
        for (String service : BILL_SERVICE) {
            registry.add(service + ".ribbon.listOfServers", STAND_INS::address);
            archaius.setOverrideProperty(service + ".ribbon.listOfServers", STAND_INS.address());
        }
    }

    /** Gives the bill service's server lists back to the JVM-wide config, for a test class's {@code @AfterAll}. */
    public static void releaseBillService() {
        ConcurrentCompositeConfiguration archaius = (ConcurrentCompositeConfiguration) ConfigurationManager.getConfigInstance();
        BILL_SERVICE.forEach(service -> archaius.clearOverrideProperty(service + ".ribbon.listOfServers"));
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static boolean answers(int port) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
            return connection.getResponseCode() > 0;
        } catch (IOException e) {
            return false;
        }
    }
}
