/* Stand-in for the host framework that loads this connector: a receipt task for one account and date. */
package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

public class BankReceiptHandleRequest {
    private final long taskId;
    private final Integer taskStatus;
    private final String bankVersionId;
    private final String accNo;
    private final LocalDate transDate;

    public BankReceiptHandleRequest(long taskId, Integer taskStatus, String bankVersionId, String accNo, LocalDate transDate) {
        this.taskId = taskId;
        this.taskStatus = taskStatus;
        this.bankVersionId = bankVersionId;
        this.accNo = accNo;
        this.transDate = transDate;
    }

    public long getTaskId() { return taskId; }
    public Integer getTaskStatus() { return taskStatus; }
    public String getBankVersionId() { return bankVersionId; }
    public String getAccNo() { return accNo; }
    public LocalDate getTransDate() { return transDate; }
}
