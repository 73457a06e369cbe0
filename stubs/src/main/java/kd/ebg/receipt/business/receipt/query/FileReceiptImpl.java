/* Stand-in for the host framework that loads this connector: the host's own file-receipt service, which takes no task here. */
package kd.ebg.receipt.business.receipt.query;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public class FileReceiptImpl implements IBankService {
    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "FileReceipt";
    }

    @Override
    public String getBizDesc() {
        return "";
    }
}
