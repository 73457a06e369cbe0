/*
 * Splits a receipt file name on "+". A name built by ElectnoteListQry has five parts
 * (D+A+L+T+R.pdf); one that BankReceiptFetchListImpl made distinct has six (D+A+L+T+R+1.pdf).
 */
package kd.ebg.receipt.banks.cmbc.dc.service.receipt.info;

import kd.ebg.receipt.common.core.utils.EBGStringUtils;

public class CMBCDCFileParser {
    private String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSplitLength() {
        return EBGStringUtils.split(fileName, "+").length;
    }
}
