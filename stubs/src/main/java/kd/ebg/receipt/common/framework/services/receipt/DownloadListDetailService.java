/* Stand-in for the host framework that loads this connector: the host's store of task rows, in memory. */
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {
    private final AtomicLong ids = new AtomicLong();
    private final List<DownloadListDetail> rows = new ArrayList<>();

    public synchronized void save(long refId, List<DownloadListDetail> details) {
        for (DownloadListDetail detail : details) {
            detail.setId(ids.incrementAndGet());
            detail.setRefId(refId);
            rows.add(detail);
        }
    }

    public synchronized List<DownloadListDetail> selectByRefId(long refId) {
        return rows.stream().filter(row -> row.getRefId() == refId).collect(Collectors.toList());
    }

    public synchronized void deleteById(List<Long> idList) {
        rows.removeIf(row -> idList.contains(row.getId()));
    }
}
