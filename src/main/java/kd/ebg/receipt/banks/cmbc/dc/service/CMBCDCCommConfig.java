/*
 * The bank login's values that the CMBC requests carry. EBConfigBuilder fills each field from the
 * value stored under the field's name, so the names are the keys that CmbcMetaDataImpl declares:
 * clientId, userId, userPswd and print_state.
 */
package kd.ebg.receipt.banks.cmbc.dc.service;

public class CMBCDCCommConfig {
    private String clientId;
    private String userId;
    private String userPswd;
    private String print_state;

    public String getClientId() {
        return clientId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPswd() {
        return userPswd;
    }

    public String getPrint_state() {
        return print_state;
    }
}
