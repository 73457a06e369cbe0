/* Stand-in for the host framework that loads this connector: the state of a downloaded row; 0, unset, is not this state. */
package kd.ebg.receipt.common.constant;

public enum UploadTaskStatusEnum {
    UPLOAD_SUCCESS(1);

    private final int id;

    UploadTaskStatusEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
