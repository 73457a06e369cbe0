/* Stand-in for the host framework that loads this connector: what one request to the bank gives. */
package kd.ebg.receipt.business.receipt.bank.frontProxy;

public class BankReceiptResponseEB {
    private final Object data;

    private BankReceiptResponseEB(Object data) {
        this.data = data;
    }

    public static BankReceiptResponseEB success(Object data) {
        return new BankReceiptResponseEB(data);
    }

    public Object getData() {
        return data;
    }
}
