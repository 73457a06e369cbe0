/*
 * Chooses between the new-style and old-style CMBC receipt query and download implementations by
 * checking whether the bank parameter target_api contains the text new; each call reads the
 * parameter afresh and returns a new instance.
 */
package kd.ebg.receipt.banks.cmbc.dc.service.receipt.api;

import kd.ebg.receipt.banks.cmbc.dc.CmbcMetaDataImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;

/**
 * 根据银行参数 target_api 选择新版或旧版回单接口
 */
public class ApiUtil {
    public static IBankReceipt getQueryApi(){
        String target = RequestContextUtils.getBankParameterValue(CmbcMetaDataImpl.TARGET_API);
        return target.contains("new") ? new ElectnoteListQry():new BankReceiptQueryImpl();
    }
    public static IBankReceipt getDownloadApi(){
        String target = RequestContextUtils.getBankParameterValue(CmbcMetaDataImpl.TARGET_API);
        return target.contains("new") ? new B2eElectNoteDownLoadNew():new BankReceiptFileDownImpl();
    }

    public static boolean isNewApi(){
        String target = RequestContextUtils.getBankParameterValue(CmbcMetaDataImpl.TARGET_API);
        return target.contains("new");
    }
}
