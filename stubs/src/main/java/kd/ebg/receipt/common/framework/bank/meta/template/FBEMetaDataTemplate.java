/* Stand-in for the host framework that loads this connector: holds what a bank's metadata class sets. */
package kd.ebg.receipt.common.framework.bank.meta.template;

import java.util.List;

import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;

public abstract class FBEMetaDataTemplate implements BankMetaDataCollector {
    private String exchangeProtocol;
    private int timeOut;
    private String charSet;
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;

    public void setExchangeProtocol(String exchangeProtocol) { this.exchangeProtocol = exchangeProtocol; }
    public void setTimeOut(int timeOut) { this.timeOut = timeOut; }
    public void setCharSet(String charSet) { this.charSet = charSet; }
    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getBankVersionID() { return bankVersionID; }
    public void setBankVersionID(String bankVersionID) { this.bankVersionID = bankVersionID; }
    public void setBankShortName(String bankShortName) { this.bankShortName = bankShortName; }
    public String getBankVersionName() { return bankVersionName; }
    public void setBankVersionName(String bankVersionName) { this.bankVersionName = bankVersionName; }
    public void setDescription(String description) { this.description = description; }
    public void setKeyNames(List<String> keyNames) { this.keyNames = keyNames; }
}
