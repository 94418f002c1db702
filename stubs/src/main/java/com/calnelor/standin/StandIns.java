/*
 * The stand-ins for the outside services as one process for a real start: one JDK HTTP server on
 * localhost (port 8090, where the programs' settings point) serving each stand-in's routes, with the
 * data of a JSON file (stubs/standin-data.json). Arguments: the data file, then the port.
 */
package com.calnelor.standin;

import com.calnelor.phoenix.bill.standin.BillServiceStandIn;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

public final class StandIns {

    private StandIns() {
    }

    public static void main(String[] args) throws IOException {
        JsonNode data = new ObjectMapper().readTree(new File(args.length > 0 ? args[0] : "stubs/standin-data.json"));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BillServiceStandIn bill = new BillServiceStandIn();
        bill.load(data);
        bill.serveOn(server);
        server.start();
        System.out.println("stand-ins on 127.0.0.1:" + port);
    }
}
