/* Stand-in for the host framework that loads this connector: receipt task states. */
package kd.ebg.receipt.business.receipt.entity;

public enum TaskStatus {
    PROCESSING(1), DOWNLOADING(2);

    private final int id;

    TaskStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
