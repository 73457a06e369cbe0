/* Stand-in for the host framework that loads this connector: unique ids. */
package kd.ebg.egf.common.framework.frame;

import java.util.UUID;

public class Sequence {
    public static String genSequence() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
