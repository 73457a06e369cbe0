/* Stand-in for the host framework that loads this connector: one receipt file of a task. */
package kd.ebg.receipt.common.model.receipt;

public class DownloadListDetail {
    private Long id;
    private long refId;
    private String fileName;
    private String fileLink;
    private int uploadFlag;
    private int matchFlag;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getRefId() { return refId; }
    public void setRefId(long refId) { this.refId = refId; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFileLink() { return fileLink; }
    public void setFileLink(String fileLink) { this.fileLink = fileLink; }
    public int getUploadFlag() { return uploadFlag; }
    public void setUploadFlag(int uploadFlag) { this.uploadFlag = uploadFlag; }
    public int getMatchFlag() { return matchFlag; }
    public void setMatchFlag(int matchFlag) { this.matchFlag = matchFlag; }

    @Override
    public String toString() {
        return id + " " + fileName + " <- " + fileLink;
    }
}
