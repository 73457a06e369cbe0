/*
 * Supplies the framework with metadata for this bank connector: transport defaults, display and
 * key names, the login fields a user fills in, receipt-download options, and the service classes
 * that do the work. The framework calls each override on its own. The public key constants are the
 * names under which login values are stored, so other classes can read those values back by the
 * same keys. getBizImplClasses links list fetching, file download and file receipt handling. This
 * connector registers no batch or detail sequence-ID creators.
 */
package kd.ebg.receipt.banks.cmbc.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.cmbc.dc.constants.CmbcDcConstants;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class CmbcMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {

    /**
     * Keys of login config entries offered in getBankLoginExtraConfig. Note that url holds the key
     * "URL", so the stored key differs in case from the field name.
     */
    public static final String clientId = "clientId";
    public static final String userId = "userId";
    public static final String userPswd = "userPswd";
    public static final String url = "URL";
    /**
     * Key of the receipt option built in getBankLoginReceiptBaseConfig. Its stored values are
     * minute counts as strings, with "0" as the default.
     */
    public static final String DOWNLOAD_INTERVAL = "download_interval";//下载间隔
    public static final String TARGET_API = "target_api";

    @Override
    public void baseConfigInit() {
        // These defaults match the read-only protocol ("http") and charset ("GBK") entries in
        // getBankLoginExtraConfig, so a user cannot configure a different value.
        setExchangeProtocol("HTTP");
        setTimeOut(3);
        setCharSet("GBK");
    }

    @Override
    public void metaDataInit() {
        setBankName(ResManager.loadKDString("民生银行", "CmbcMetaDataImpl_0", "ebg-receipt-banks-cmbc-dc", new Object[0]));
        // The version ID "CMBC_DC" is the bankVersionId that later arrives in requests and names
        // the backup folder used by the download service.
        setBankVersionID("CMBC_DC");
        setBankShortName("CMBC");
        setBankVersionName(ResManager.loadKDString("民生银行直联版", "CmbcMetaDataImpl_1", "ebg-receipt-banks-cmbc-dc", new Object[0]));
        setDescription(ResManager.loadKDString("民生银行", "CmbcMetaDataImpl_0", "ebg-receipt-banks-cmbc-dc", new Object[0]));
        // The first key name reuses resource key CmbcMetaDataImpl_0, the same one used for the
        // bank name and the description, so all three share one translation.
        setKeyNames(Lists.newArrayList(
                ResManager.loadKDString("民生银行", "CmbcMetaDataImpl_0", "ebg-receipt-banks-cmbc-dc", new Object[0]),
                ResManager.loadKDString("民行", "CmbcMetaDataImpl_2", "ebg-receipt-banks-cmbc-dc", new Object[0]),
                ResManager.loadKDString("民生行", "CmbcMetaDataImpl_3", "ebg-receipt-banks-cmbc-dc", new Object[0])));
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // "ip" and "exchangePort" are plain literals rather than constants. The password entry is
        // marked with set2password. Protocol and charset are fixed read-only with defaults. URL
        // gets a default servlet path and set2Nullable, so it may be left empty.
        return Lists.newArrayList(
                BankLoginConfigUtil.getBankLoginConfig("ip", ResManager.loadKDString("民生银行银企直联服务器的IP", "CmbcMetaDataImpl_4", "ebg-receipt-banks-cmbc-dc", new Object[0])),
                BankLoginConfigUtil.getBankLoginConfig("exchangePort", ResManager.loadKDString("民生银行银企直联服务器的'端口'", "CmbcMetaDataImpl_5", "ebg-receipt-banks-cmbc-dc", new Object[0])),
                BankLoginConfigUtil.getBankLoginConfig(clientId, ResManager.loadKDString("民生银行银企直联的'企业客户号'（银行提供）", "CmbcMetaDataImpl_6", "ebg-receipt-banks-cmbc-dc", new Object[0])),
                BankLoginConfigUtil.getBankLoginConfig(userId, ResManager.loadKDString("民生银行银企直联的'登录用户号'（银行提供）", "CmbcMetaDataImpl_7", "ebg-receipt-banks-cmbc-dc", new Object[0])),
                BankLoginConfigUtil.getBankLoginConfig(userPswd, ResManager.loadKDString("民生银行银企直联的'登录密码'（银行提供）", "CmbcMetaDataImpl_8", "ebg-receipt-banks-cmbc-dc", new Object[0])).set2password(),
                BankLoginConfigUtil.getBankLoginConfig("exchangeProtocol", ResManager.loadKDString("通讯协议", "CmbcMetaDataImpl_9", "ebg-receipt-banks-cmbc-dc", new Object[0]), "http").set2ReadOnly(),
                BankLoginConfigUtil.getBankLoginConfig("timeout", ResManager.loadKDString("超时设置", "CmbcMetaDataImpl_10", "ebg-receipt-banks-cmbc-dc", new Object[0])),
                BankLoginConfigUtil.getBankLoginConfig("charset", ResManager.loadKDString("字符集", "CmbcMetaDataImpl_11", "ebg-receipt-banks-cmbc-dc", new Object[0]), "GBK").set2ReadOnly(),
                BankLoginConfigUtil.getBankLoginConfig(url, ResManager.loadKDString("银行前置机URL地址", "CmbcMetaDataImpl_12", "ebg-receipt-banks-cmbc-dc", new Object[0]), "/weblogic/servlets/EService/CSM/E2B/E2BSignServlet").set2Nullable()
        );
    }

    @Override
    public boolean showAchieveWay() {
        // Returning false keeps the achieve-way choice from being offered for this bank.
        return false;
    }

    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {
        // Display labels and stored values pair by position. For print_state, the printed label
        // stores "PRINT" and the default is "ALL". For download_interval, choosing TWENTY_MIN_NAME
        // stores "20", and the default "0" pairs with STANDARD_NAME.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig("print_state",
                        new MultiLangEnumBridge("下载的回单的打印状态", "CmbcMetaDataImpl_13", "ebg-receipt-banks-cmbc-dc"),
                        new MultiLangEnumBridge("下载的回单的打印状态，默认只下载未打印的回单。", "CmbcMetaDataImpl_14", "ebg-receipt-banks-cmbc-dc"),
                        Lists.newArrayList(CmbcDcConstants.PRINT_STATE_ALL_NAME, CmbcDcConstants.PRINT_STATE_PRINTED_NAME, CmbcDcConstants.PRINT_STATE_NOT_PRINTED_NAME),
                        Lists.newArrayList("ALL", "PRINT", "UNPRINT"),
                        "ALL", false, false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(DOWNLOAD_INTERVAL,
                        CmbcDcConstants.DOWNLOAD_INTERVAL_NAME,
                        CmbcDcConstants.DOWNLOAD_INTERVAL_DESC,
                        Lists.newArrayList(CmbcDcConstants.STANDARD_NAME, CmbcDcConstants.TEN_MIN_NAME, CmbcDcConstants.FIFTEEN_MIN_NAME,
                                CmbcDcConstants.TWENTY_MIN_NAME, CmbcDcConstants.TWENTY_FIVE_MIN_NAME, CmbcDcConstants.THIRTY_MIN_NAME),
                        Lists.newArrayList("0", "10", "15", "20", "25", "30"),
                        "0", false, false, false)
        );
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // The list-fetch service produces the DownloadListDetail rows, and BankReceiptDownloadImpl
        // then fetches the files those rows point to. FileReceiptImpl comes from the shared
        // business package rather than this bank's package.
        return Lists.newArrayList(
                //获取回单清单接口
                BankReceiptFetchListImpl.class,
                //回单文件下载接口
                BankReceiptDownloadImpl.class
                ,
                //文件回单接口
                FileReceiptImpl.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // Empty lists mean the framework gets no sequence-ID creator for this bank.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new BankBusinessConfig is created on every call, so callers share no instance through
        // this method.
        return new BankBusinessConfig();
    }

    @Override
    public boolean isSupportTodayReceipt() {
        // Returning true lets receipts be requested for the current day as well as past dates.
        return true;
    }
}
