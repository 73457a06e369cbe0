/*
 * Checks the metadata that the host reads from CmbcMetaDataImpl: the bank version id, the login
 * fields in their order with their flags and defaults, the print_state and download_interval
 * choices, and the three task service classes. It also checks that the target_api bank parameter
 * switches ApiUtil between the new and the older query and download APIs. Both init calls must run
 * first, because the getters are read only after baseConfigInit and metaDataInit.
 */
package kd.ebg.receipt.banks.cmbc.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.api.ApiUtil;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.api.B2eElectNoteDownLoadNew;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.api.BankReceiptFileDownImpl;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.api.BankReceiptQueryImpl;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.api.ElectnoteListQry;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;

import org.junit.Test;

public class CmbcMetaDataImplTest {

    @Test
    public void metadataAsTheHostReadsIt() {
        CmbcMetaDataImpl metaData = new CmbcMetaDataImpl();
        metaData.baseConfigInit();
        metaData.metaDataInit();
        assertEquals("CMBC_DC", metaData.getBankVersionID());

        Map<String, BankLoginConfig> login = byKey(metaData.getBankLoginExtraConfig());
        // The exact key order is asserted, so any reordering or insertion of a login field fails
        // here, not only a missing one.
        assertEquals(Arrays.asList("ip", "exchangePort", "clientId", "userId", "userPswd", "exchangeProtocol", "timeout", "charset", "URL"),
                metaData.getBankLoginExtraConfig().stream().map(BankLoginConfig::getKey).collect(Collectors.toList()));
        // Only userPswd is flagged as a password; userId is checked to make sure the flag did not
        // spread to a neighbouring field.
        assertTrue(login.get("userPswd").isPassword());
        assertFalse(login.get("userId").isPassword());
        assertTrue(login.get("exchangeProtocol").isReadOnly());
        assertEquals("http", login.get("exchangeProtocol").getDefaultValue());
        assertTrue(login.get("charset").isReadOnly());
        assertEquals("GBK", login.get("charset").getDefaultValue());
        assertTrue(login.get("URL").isNullable());
        assertEquals("/weblogic/servlets/EService/CSM/E2B/E2BSignServlet", login.get("URL").getDefaultValue());

        Map<String, BankLoginConfig> options = byKey(metaData.getBankLoginReceiptBaseConfig());
        // Values are paired with labels by position, so three values need exactly three labels;
        // ALL is the default and means no print-state filter.
        assertEquals(Arrays.asList("ALL", "PRINT", "UNPRINT"), options.get("print_state").getValues());
        assertEquals(3, options.get("print_state").getLabels().size());
        assertEquals("ALL", options.get("print_state").getDefaultValue());
        // The interval values are minutes as strings, where "0" means no wait between downloads;
        // six values need six labels.
        assertEquals(Arrays.asList("0", "10", "15", "20", "25", "30"), options.get(CmbcMetaDataImpl.DOWNLOAD_INTERVAL).getValues());
        assertEquals(6, options.get(CmbcMetaDataImpl.DOWNLOAD_INTERVAL).getLabels().size());
        assertEquals("0", options.get(CmbcMetaDataImpl.DOWNLOAD_INTERVAL).getDefaultValue());

        // assertEquals on lists compares order too: list service, then download service, then the
        // host's FileReceiptImpl.
        assertEquals(Arrays.asList(BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class, FileReceiptImpl.class),
                metaData.getBizImplClasses());

        // With an empty map no target_api is given, so its default "new" applies and the new API
        // classes are picked.
        RequestContextUtils.setBankParameters(metaData.getPropertyConfig(), Map.of());
        assertEquals(ElectnoteListQry.class, ApiUtil.getQueryApi().getClass());
        assertEquals(B2eElectNoteDownLoadNew.class, ApiUtil.getDownloadApi().getClass());
        // With "old", or any value not containing "new", the older subclasses are picked; their
        // messages match the new ones and only the business code differs.
        RequestContextUtils.setBankParameters(metaData.getPropertyConfig(), Map.of(CmbcMetaDataImpl.TARGET_API, "old"));
        assertEquals(BankReceiptQueryImpl.class, ApiUtil.getQueryApi().getClass());
        assertEquals(BankReceiptFileDownImpl.class, ApiUtil.getDownloadApi().getClass());
    }

    /**
     * Collectors.toMap throws IllegalStateException on a repeated key, so an entry declared twice
     * fails the test before any assertion runs.
     */
    private static Map<String, BankLoginConfig> byKey(List<BankLoginConfig> entries) {
        return entries.stream().collect(Collectors.toMap(BankLoginConfig::getKey, Function.identity()));
    }
}
