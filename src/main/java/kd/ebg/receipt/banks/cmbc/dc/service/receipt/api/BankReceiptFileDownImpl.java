/*
 * The older receipt file download. Its message is that of B2eElectNoteDownLoadNew; only the
 * business code, sent as trnCode, differs. The reply carries DownloadFileName and
 * DownloadFileContent, which BankReceiptDownloadImpl.parse reads for the older API.
 */
package kd.ebg.receipt.banks.cmbc.dc.service.receipt.api;

/**
 * 旧版回单文件下载
 */
public class BankReceiptFileDownImpl extends B2eElectNoteDownLoadNew {

    @Override
    public String getBizCode() {
        return "b2eElectNoteDownLoad";
    }
}
