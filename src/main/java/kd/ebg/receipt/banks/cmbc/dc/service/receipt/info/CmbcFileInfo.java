/*
 * One receipt file: the name it is saved under, the bank-side link it is fetched by, and the
 * base64 content a download returns.
 */
package kd.ebg.receipt.banks.cmbc.dc.service.receipt.info;

public class CmbcFileInfo {
    private String fileName;
    private String fileLink;
    private String fileContent;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }
}
