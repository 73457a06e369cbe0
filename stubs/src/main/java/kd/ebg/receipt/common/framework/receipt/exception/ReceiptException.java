/* Stand-in for the host framework that loads this connector: the error that ends a receipt task. */
package kd.ebg.receipt.common.framework.receipt.exception;

public class ReceiptException extends RuntimeException {
    public ReceiptException(String message) {
        super(message);
    }
}
