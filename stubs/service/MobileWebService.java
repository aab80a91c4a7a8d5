/*
 * Stand-in for the portal's MobileWebService.asmx, which can't be had here: a SOAP 1.1 service on
 * 127.0.0.1 that answers the web methods the app calls as an ASP.NET service does. Its salesmen
 * and customers come from a data file; the licence check always refuses, as no licence server
 * is here. It logs each call it takes.
 *
 * Run: java stubs/service/MobileWebService.java PORT USERS_FILE NEW_CUSTOMERS_FILE
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public class MobileWebService {
    static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String NAMESPACE = "http://tempuri.org/";
    static final String[] CUSTOMER_FIELDS = {"Name", "Autorized", "Address", "Country", "City", "Town", "ZipCode",
            "TaxOffice", "TaxNumber", "IdentityNumber", "Tel1", "Tel2", "Tel3", "Gsm1", "Gsm2", "Fax1", "Mail", "Mail2",
            "FinanceManager", "FinanceManagerGSM", "SalesPurchasingManager", "SalesPurchasingManagerGSM",
            "CommercialTitle", "SellingAgent", "SellingAgentCity", "ResponsibleMT", "Location"};

    static List<String[]> users;
    static Path newCustomers;

    public static void main(String[] args) throws Exception {
        users = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(args[1]), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                users.add(line.split("\t"));
            }
        }
        newCustomers = Path.of(args[2]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/MobileWebService.asmx", MobileWebService::handle);
        server.start();
        System.out.println("MobileWebService stand-in on http://127.0.0.1:" + args[0] + "/MobileWebService.asmx");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String reply;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(SOAP, "Body").item(0);
            Element call = firstElement(body);
            String method = call.getLocalName();
            String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
            if (!NAMESPACE.equals(call.getNamespaceURI()) || !action.equals(NAMESPACE + method)) {
                throw new IllegalArgumentException("Server did not recognize the value of HTTP Header SOAPAction: " + action);
            }
            String result = answer(method, call);
            System.out.println(method + " " + parameters(call) + " -> " + result);
            reply = "<" + method + "Response xmlns=\"" + NAMESPACE + "\">"
                    + (result == null ? "" : "<" + method + "Result>" + escape(result) + "</" + method + "Result>")
                    + "</" + method + "Response>";
        } catch (Exception e) {
            System.out.println("fault: " + e.getMessage());
            status = 500;
            reply = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>"
                + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The method's result text; null gives an empty result. */
    static String answer(String method, Element call) throws IOException {
        switch (method) {
            case "GetSalesmanLogin":
                for (String[] user : users) {
                    // salesman Id Code Password Name CustomerType
                    if (user[0].equals("salesman") && user[2].equals(parameter(call, "pCode")) && user[3].equals(parameter(call, "pPassword"))) {
                        return "{\"Code\":" + quote(user[2]) + ",\"CustomerType\":" + user[5] + ",\"Name\":" + quote(user[4]) + ",\"Id\":" + user[1] + "}";
                    }
                }
                return null;
            case "GetCustomerLogin":
                for (String[] user : users) {
                    // customer Id Code Name City UsersId UserCode Password
                    if (user[0].equals("customer") && user[2].equals(parameter(call, "pCode"))
                            && user[6].equals(parameter(call, "pUserCode")) && user[7].equals(parameter(call, "pPassword"))) {
                        return "{\"Name\":" + quote(user[3]) + ",\"Code\":" + quote(user[2]) + ",\"City\":" + quote(user[4])
                                + ",\"Id\":" + user[1] + ",\"Users\":{\"Id\":" + user[5] + "}}";
                    }
                }
                return null;
            case "GetSession":
                return quote(UUID.randomUUID().toString());
            case "LicenceCheck":
                return "refused:User " + parameter(call, "userId") + " has no licence for this device";
            case "InsertNewCustomer":
                StringBuilder line = new StringBuilder();
                for (String field : CUSTOMER_FIELDS) {
                    line.append(line.length() == 0 ? "" : "\t").append(field).append('=').append(parameter(call, field));
                }
                Files.writeString(newCustomers, line + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                return null;
            default:
                throw new IllegalArgumentException("No web method " + method);
        }
    }

    /** A parameter's text as the service reads it: null where the call lacks it. */
    static String parameter(Element call, String name) {
        NodeList nodes = call.getElementsByTagNameNS(NAMESPACE, name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    static String parameters(Element call) {
        StringBuilder text = new StringBuilder();
        for (Node node = firstElement(call); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                text.append(text.length() == 0 ? "" : ", ").append(node.getLocalName()).append('=').append(node.getTextContent());
            }
        }
        return "(" + text + ")";
    }

    static Element firstElement(Node parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
