/* Stand-in for the host framework that loads this connector: the backup folders, under the root that the system property receipt.bak.root names. */
package kd.ebg.receipt.common.framework.receipt.util;

import java.nio.file.Paths;

public class FileStorageUtil {
    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String date) {
        return Paths.get(System.getProperty("receipt.bak.root", "receipt-bak"), bankVersionId, accNo, date).toString();
    }
}
