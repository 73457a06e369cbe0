/* Stand-in for the host framework that loads this connector: a multi-language label. */
package kd.ebg.egf.common.framework.lang;

public class MultiLangEnumBridge {
    private final String description;

    public MultiLangEnumBridge(String text, String key, String project) {
        this.description = text;
    }

    public String getDescription() {
        return description;
    }
}
