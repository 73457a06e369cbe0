/*
 * Stand-in for the host that loads this connector, as a short example. It reads a settings file
 * (the bank login's values, the bank parameters, the bank login id, account, date and backup
 * root; key=value arguments after the file override it), loads the connector by its metadata
 * class name, and runs a list task, then a download task, through the services the connector lists.
 */
package stubs.host;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class ReceiptHost {
    private final Map<String, String> settings = new HashMap<>();
    private final FBEMetaDataTemplate metaData;
    private final List<IBankService> services = new ArrayList<>();

    public ReceiptHost(Properties properties) throws ReflectiveOperationException {
        properties.stringPropertyNames().forEach(key -> settings.put(key, properties.getProperty(key)));
        metaData = (FBEMetaDataTemplate) Class.forName(settings.get("metadata")).getDeclaredConstructor().newInstance();
        metaData.baseConfigInit();
        metaData.metaDataInit();
        List<BankLoginConfig> entries = new ArrayList<>(metaData.getBankLoginExtraConfig());
        entries.addAll(metaData.getBankLoginReceiptBaseConfig());
        EBConfigBuilder.getInstance().putBankLogin(settings.get("bankLoginId"), entries, settings);
        RequestContextUtils.setBankParameters(metaData.getPropertyConfig(), settings);
        System.setProperty("receipt.bak.root", settings.get("bakRoot"));
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            services.add(type.getDeclaredConstructor().newInstance());
        }
    }

    public FBEMetaDataTemplate getMetaData() {
        return metaData;
    }

    /** Runs the task through the service whose match accepts it; the rows of a list task are stored under the task id. */
    public List<DownloadListDetail> runTask(long taskId, TaskStatus status) {
        BankReceiptHandleRequest request = new BankReceiptHandleRequest(taskId, status.getId(), metaData.getBankVersionID(),
                settings.get("accNo"), LocalDate.parse(settings.get("transDate")));
        EBContext.getContext().setBankLoginID(settings.get("bankLoginId"));
        IBankReceiptHandle handle = services.stream().filter(s -> s instanceof IBankReceiptHandle).map(s -> (IBankReceiptHandle) s)
                .filter(s -> s.match(request)).findFirst().orElseThrow(() -> new IllegalStateException("no service takes " + status));
        List<DownloadListDetail> rows = handle.doBiz(request).getData();
        if (status == TaskStatus.PROCESSING) {
            SpringContextUtil.getBean(DownloadListDetailService.class).save(taskId, rows);
        }
        return rows;
    }

    public String getBakFolder() {
        return FileStorageUtil.getFileBakPathByAccNoAndDate(metaData.getBankVersionID(), settings.get("accNo"),
                LocalDateUtil.formatDate(LocalDate.parse(settings.get("transDate"))));
    }

    /** Reads a settings file, each "key=value" given overriding one setting. */
    public static Properties loadSettings(String file, String... overrides) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(file))) {
            properties.load(reader);
        }
        for (String override : overrides) {
            String[] pair = override.split("=", 2);
            properties.setProperty(pair[0], pair[1]);
        }
        return properties;
    }

    public static void main(String[] args) throws Exception {
        ReceiptHost host = new ReceiptHost(loadSettings(args[0], Arrays.copyOfRange(args, 1, args.length)));
        FBEMetaDataTemplate metaData = host.getMetaData();
        System.out.println(metaData.getBankName() + " / " + metaData.getBankVersionName() + " (" + metaData.getBankVersionID() + ")");
        System.out.println("List task (target_api=" + RequestContextUtils.getBankParameterValue("target_api") + "):");
        host.runTask(1L, TaskStatus.PROCESSING).forEach(row -> System.out.println("  " + row));
        System.out.println("Download task:");
        host.runTask(1L, TaskStatus.DOWNLOADING).forEach(row -> System.out.println("  " + row));
        System.out.println("Files in " + host.getBakFolder() + ":");
        for (String name : new File(host.getBakFolder()).list()) {
            System.out.println("  " + name);
        }
    }
}
