/*
 * The older receipt file list query. Its message and reply are those of ElectnoteListQry; only
 * the business code, sent as trnCode, differs.
 */
package kd.ebg.receipt.banks.cmbc.dc.service.receipt.api;

/**
 * 旧版回单文件列表查询
 */
public class BankReceiptQueryImpl extends ElectnoteListQry {

    @Override
    public String getBizCode() {
        return "qryElectNoteList";
    }
}
