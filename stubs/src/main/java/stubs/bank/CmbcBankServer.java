/*
 * Stand-in for the bank's direct-link server, which cannot be had here. It answers the
 * connector's XML messages posted to /eweb/b2e/connect.do from receipt files in a folder, laid out
 * as {folder}/{acNo}/{yyyy-MM-dd}/{innerNo}_{recseq}_{loanFlag}_{trsAmount}.pdf. It accepts only
 * the clientId, userId and userPswd it was started with. A receipt counts as printed once it has
 * been downloaded. Started with a settings file: exchangePort, receipts, clientId, userId, userPswd.
 */
package stubs.bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class CmbcBankServer {
    private final HttpServer server;
    private final Path folder;
    private final List<String> credentials;
    private final Set<String> printed = ConcurrentHashMap.newKeySet();

    public CmbcBankServer(int port, Path folder, String clientId, String userId, String userPswd) throws IOException {
        this.folder = folder;
        this.credentials = List.of(clientId, userId, userPswd);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/eweb/b2e/connect.do", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(args[0]))) {
            settings.load(reader);
        }
        CmbcBankServer bank = new CmbcBankServer(Integer.parseInt(settings.getProperty("exchangePort")),
                Paths.get(settings.getProperty("receipts")), settings.getProperty("clientId"),
                settings.getProperty("userId"), settings.getProperty("userPswd"));
        System.out.println("CMBC bank stand-in on 127.0.0.1:" + bank.getPort() + ", receipts in " + bank.folder);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Element reply = new Element("xDataBody");
        String trnCode = "";
        String code = "0";
        String message = "ok";
        try {
            Element request = new SAXBuilder().build(exchange.getRequestBody()).getRootElement();
            trnCode = request.getAttributeValue("trnCode", "");
            Element header = request.getChild("requestHeader");
            Element body = request.getChild("xDataBody");
            List<String> sent = List.of(header.getChildText("clientId"), header.getChildText("userId"), header.getChildText("userPswd"));
            if (!credentials.equals(sent)) {
                throw new BankError("E1001", "登录信息错误");
            }
            switch (trnCode) {
                case "ElectnoteListQry":
                case "qryElectNoteList":
                    list(body, reply);
                    break;
                case "b2eElectNoteDownLoadNew":
                    download(body, reply, true);
                    break;
                case "b2eElectNoteDownLoad":
                    download(body, reply, false);
                    break;
                default:
                    throw new BankError("E1002", "不支持的交易 " + trnCode);
            }
        } catch (BankError e) {
            code = e.code;
            message = e.getMessage();
        } catch (RuntimeException | JDOMException e) {
            code = "E1000";
            message = e.toString();
        }
        if (!"0".equals(code)) {
            reply.removeContent();
        }
        Element root = new Element("CMBC").setAttribute("trnCode", trnCode);
        Element status = new Element("status");
        status.addContent(new Element("code").setText(code)).addContent(new Element("message").setText(message));
        root.addContent(new Element("responseHeader").addContent(status)).addContent(reply);
        byte[] bytes = new XMLOutputter(Format.getRawFormat().setEncoding("GBK")).outputString(new Document(root)).getBytes("GBK");
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=GBK");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** printState 0 lists all receipts, 1 the printed ones, 2 the unprinted ones; pageNo counts from 1. */
    private void list(Element body, Element reply) throws IOException {
        String acNo = body.getChildText("saAcctNo");
        String date = body.getChildText("qryStartDate");
        int printState = Integer.parseInt(body.getChildText("printState"));
        int pageNo = Integer.parseInt(body.getChildText("pageNo"));
        int pageSize = Integer.parseInt(body.getChildText("pageSize"));
        List<Path> receipts = receipts(folder.resolve(acNo).resolve(date)).stream()
                .filter(p -> printState == 0 || (printState == 1) == printed.contains(innerNo(p)))
                .collect(Collectors.toList());
        Element list = new Element("List");
        for (Path receipt : receipts.subList(Math.min((pageNo - 1) * pageSize, receipts.size()), Math.min(pageNo * pageSize, receipts.size()))) {
            String[] parts = receipt.getFileName().toString().replaceFirst("\\.pdf$", "").split("_");
            Element map = new Element("Map");
            String[][] fields = {{"innerNo", parts[0]}, {"trsDate", date}, {"acNo", acNo}, {"fileName", receipt.getFileName().toString()},
                    {"recseq", parts[1]}, {"loanFlag", parts[2]}, {"trsAmount", parts[3]}};
            for (String[] field : fields) {
                map.addContent(new Element(field[0]).setText(field[1]));
            }
            list.addContent(map);
        }
        reply.addContent(list);
    }

    /** The new API answers a zip holding the receipt, the older one the receipt itself, both in base64. */
    private void download(Element body, Element reply, boolean newApi) throws IOException {
        String innerNo = body.getChildText("innerNo");
        String fileName = body.getChildText("FileName");
        Path receipt = receipts(folder.resolve(body.getChildText("AcNo"))).stream()
                .filter(p -> p.getFileName().toString().equals(fileName) && innerNo(p).equals(innerNo))
                .findFirst().orElseThrow(() -> new BankError("E1003", "回单不存在 " + innerNo));
        byte[] content = Files.readAllBytes(receipt);
        if (newApi) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
                zip.putNextEntry(new ZipEntry(fileName));
                zip.write(content);
            }
            reply.addContent(new Element("FileName").setText(fileName.replaceFirst("\\.[^.]+$", ".zip")));
            reply.addContent(new Element("FileContent").setText(Base64.getEncoder().encodeToString(zipped.toByteArray())));
        } else {
            reply.addContent(new Element("DownloadFileName").setText(fileName));
            reply.addContent(new Element("DownloadFileContent").setText(Base64.getEncoder().encodeToString(content)));
        }
        printed.add(innerNo);
    }

    private static List<Path> receipts(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return new ArrayList<>();
        }
        try (Stream<Path> paths = Files.walk(dir)) {
            return paths.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    private static String innerNo(Path receipt) {
        return receipt.getFileName().toString().split("_")[0];
    }

    private static class BankError extends RuntimeException {
        private final String code;

        BankError(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
