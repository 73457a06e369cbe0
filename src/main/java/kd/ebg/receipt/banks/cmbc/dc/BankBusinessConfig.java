/*
 * The bank parameters of this connector. target_api picks the receipt query and download API in
 * ApiUtil: a value containing "new" picks ElectnoteListQry and B2eElectNoteDownLoadNew, any other
 * value the older BankReceiptQueryImpl and BankReceiptFileDownImpl. The new API is the default.
 */
package kd.ebg.receipt.banks.cmbc.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class BankBusinessConfig extends BankPropertyConfig {

    @Override
    public List<BankLoginConfig> getPropertyConfigItems() {
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(CmbcMetaDataImpl.TARGET_API,
                        new MultiLangEnumBridge("回单接口版本", "BankBusinessConfig_0", "ebg-receipt-banks-cmbc-dc"),
                        new MultiLangEnumBridge("查询和下载回单使用新版接口还是旧版接口，默认新版。", "BankBusinessConfig_1", "ebg-receipt-banks-cmbc-dc"),
                        Lists.newArrayList(new MultiLangEnumBridge("新版接口", "BankBusinessConfig_2", "ebg-receipt-banks-cmbc-dc"),
                                new MultiLangEnumBridge("旧版接口", "BankBusinessConfig_3", "ebg-receipt-banks-cmbc-dc")),
                        Lists.newArrayList("new", "old"),
                        "new", false, false, false)
        );
    }
}
