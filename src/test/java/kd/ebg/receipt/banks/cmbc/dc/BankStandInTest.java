/*
 * Base of the tests that run the connector's jobs as the host does: the host example
 * (stubs.host.ReceiptHost) on the sample settings, against the bank stand-in started on a free
 * port with the sample receipts, and a backup root of its own.
 */
package kd.ebg.receipt.banks.cmbc.dc;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import stubs.bank.CmbcBankServer;
import stubs.host.ReceiptHost;

public abstract class BankStandInTest {
    private static final String SAMPLE = "stubs/sample/settings.properties";
    private static long lastTaskId;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected Properties settings;
    protected CmbcBankServer bank;

    @Before
    public void startBank() throws Exception {
        settings = ReceiptHost.loadSettings(SAMPLE);
        startBankOn(Paths.get(settings.getProperty("receipts")));
    }

    /** Starts the bank stand-in on a free port with the receipts in the folder and the sample credentials. */
    protected void startBankOn(Path receipts) throws IOException {
        bank = new CmbcBankServer(0, receipts, settings.getProperty("clientId"), settings.getProperty("userId"), settings.getProperty("userPswd"));
    }

    @After
    public void stopBank() {
        bank.stop();
    }

    /** The host on the sample settings, each "key=value" given overriding one. */
    protected ReceiptHost host(String... overrides) throws Exception {
        List<String> all = new ArrayList<>(List.of("exchangePort=" + bank.getPort(), "bakRoot=" + tmp.getRoot()));
        all.addAll(Arrays.asList(overrides));
        return new ReceiptHost(ReceiptHost.loadSettings(SAMPLE, all.toArray(new String[0])));
    }

    protected static synchronized long newTaskId() {
        return ++lastTaskId;
    }

    protected static DownloadListDetailService store() {
        return SpringContextUtil.getBean(DownloadListDetailService.class);
    }

    protected static DownloadListDetail row(String fileName, String fileLink) {
        DownloadListDetail row = new DownloadListDetail();
        row.setFileName(fileName);
        row.setFileLink(fileLink);
        return row;
    }

    protected static List<String> names(List<DownloadListDetail> rows) {
        return rows.stream().map(DownloadListDetail::getFileName).sorted().collect(Collectors.toList());
    }
}
