/* Stand-in for the host framework that loads this connector: the request context of the current thread. */
package kd.ebg.egf.common.context;

public class EBContext {
    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);
    private String bankLoginID;
    private boolean removeWriteResponseLog;

    public static EBContext getContext() {
        return CONTEXT.get();
    }

    public String getBankLoginID() { return bankLoginID; }
    public void setBankLoginID(String bankLoginID) { this.bankLoginID = bankLoginID; }
    public boolean isRemoveWriteResponseLog() { return removeWriteResponseLog; }
    public void setRemoveWriteResponseLog(boolean removeWriteResponseLog) { this.removeWriteResponseLog = removeWriteResponseLog; }
}
