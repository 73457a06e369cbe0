/* Stand-in for the host framework that loads this connector: where and how the transport posts a message. */
package kd.ebg.egf.common.framework.communication;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionFactory {
    private String uri = "";
    private final Map<String, String> httpHeaders = new LinkedHashMap<>();

    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public Map<String, String> getHttpHeaders() { return httpHeaders; }

    public void setHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }
}
