/*
 * The stand-ins for the outside services as one server: the bill service, the user center (with the
 * gateway login), the tax device's gateway, the message center with the other services, the file
 * store, the gateway of the config service's other environments, the xxl-job admin and the invoice
 * data service, each answering its routes from
 * the data of a JSON file (stubs/standin-data.json) and what it was sent. For a real start main serves
 * them on localhost:8090, where the programs' settings point (arguments: the data file, the port; the
 * user center's sign-in signs the access tokens under the system property xplat.security.token.secret,
 * by default the programs' secret); the tests start their own on a free port.
 */
package com.calnelor.standin;

import com.calnelor.phoenix.bill.standin.BillServiceStandIn;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

public final class StandIns {

    /** the invoice service's bucket (phoenix.oss.bucket-name), kept under the temp folder */
    public final FileStoreStandIn files = new FileStoreStandIn(Path.of(System.getProperty("java.io.tmpdir"), "standin-files"), Set.of("seller-invoice"));
    public final BillServiceStandIn bill = new BillServiceStandIn();
    public final UserCenterStandIn userCenter = new UserCenterStandIn();
    public final TaxDeviceGatewayStandIn gateway = new TaxDeviceGatewayStandIn();
    /** its red-notification exports go to the invoice service's bucket */
    public final MessageCenterStandIn messages = new MessageCenterStandIn(files, "seller-invoice");
    public final OtherEnvironmentStandIn otherEnvironment = new OtherEnvironmentStandIn();
    public final XxlJobAdminStandIn xxlJobAdmin = new XxlJobAdminStandIn();
    public final InvoiceDataStandIn invoiceData = new InvoiceDataStandIn();

    private HttpServer server;

    /** Starts the stand-ins with the given data on the loopback port (0: a free one). */
    public static StandIns start(int port, JsonNode data) {
        StandIns standIns = new StandIns();
        List<JsonStandIn> all = List.of(standIns.files, standIns.bill, standIns.userCenter, standIns.gateway, standIns.messages,
                standIns.otherEnvironment, standIns.xxlJobAdmin, standIns.invoiceData);
        all.forEach(standIn -> standIn.load(data));
        standIns.server = JsonStandIn.serve(port, all);
        return standIns;
    }

    /** Starts them with no data, on a free port. */
    public static StandIns start() {
        return start(0, new ObjectMapper().createObjectNode());
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url() {
        return "http://" + address();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        JsonNode data = new ObjectMapper().readTree(new File(args.length > 0 ? args[0] : "stubs/standin-data.json"));
        StandIns standIns = start(args.length > 1 ? Integer.parseInt(args[1]) : 8090, data);
        System.out.println("stand-ins on " + standIns.url());
    }
}
