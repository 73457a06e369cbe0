package kd.ebg.receipt.banks.cmbc.dc.service.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.ebg.receipt.banks.cmbc.dc.BankStandInTest;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.api.ElectnoteListQry;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

import org.junit.Test;

public class BankReceiptFetchListImplTest extends BankStandInTest {
    /**
     * The date and account make up the first two parts of each five-part name. For example, PREFIX
     * + "1+100.00+R0001.pdf" goes on with the line number, amount and receipt number.
     */
    private static final String PREFIX = "2026-12-01+6226000012345678+";

    @Test
    public void listsAllPagesWithDistinctNamesThroughEitherApi() throws Exception {
        for (String api : new String[] {"new", "old"}) {
            List<DownloadListDetail> rows = host("target_api=" + api).runTask(newTaskId(), TaskStatus.PROCESSING);
            assertEquals(12, rows.size());
            assertEquals(12, names(rows).stream().distinct().count());
            // Two receipts share "2+880.00+R0011", so the second is made distinct with "+1" before
            // ".pdf", which gives a six-part name.
            assertTrue(names(rows).containsAll(List.of(PREFIX + "1+100.00+R0001.pdf", PREFIX + "2+880.00+R0011.pdf", PREFIX + "2+880.00+R0011+1.pdf")));
            // Links join the bank serial and the bank file name with "+", the form the download
            // test splits at index 1.
            assertTrue(rows.stream().anyMatch(r -> r.getFileLink().equals("N0012+N0012_R0011_2_880.00.pdf")));
        }
    }

    @Test
    public void printStateNarrowsTheList() throws Exception {
        long taskId = newTaskId();
        host().runTask(taskId, TaskStatus.PROCESSING);
        List<Long> ids = store().selectByRefId(taskId).stream().map(DownloadListDetail::getId).collect(Collectors.toList());
        // subList(3, size) deletes all but the first three stored rows, so only three receipts are
        // downloaded next.
        store().deleteById(ids.subList(3, ids.size()));
        host().runTask(taskId, TaskStatus.DOWNLOADING);

        assertEquals(3, host("print_state=PRINT").runTask(newTaskId(), TaskStatus.PROCESSING).size());
        assertEquals(9, host("print_state=UNPRINT").runTask(newTaskId(), TaskStatus.PROCESSING).size());
    }

    @Test
    public void storedRowsWithSixPartNamesAreReplaced() throws Exception {
        long taskId = newTaskId();
        // One stored six-part row and one five-part row go in before the list job runs.
        store().save(taskId, List.of(row(PREFIX + "2+880.00+R0011+1.pdf", "x"), row(PREFIX + "1+100.00+R0001.pdf", "y")));
        host().runTask(taskId, TaskStatus.PROCESSING);
        List<String> stored = names(store().selectByRefId(taskId));
        // 13 = the 12 listed rows plus the old five-part R0001 row, which stays. The stored
        // six-part row is replaced, so R0011+1 appears once and R0001 appears twice.
        assertEquals(13, stored.size());
        assertEquals(1, stored.stream().filter(n -> n.endsWith("R0011+1.pdf")).count());
        assertEquals(2, stored.stream().filter(n -> n.endsWith("R0001.pdf")).count());
    }

    @Test
    public void emptyListOrBankErrorOnFirstPageFailsTheTask() throws Exception {
        // A date with no receipts gives an empty list, whose message contains "为空" ("is empty"); a
        // wrong password gives bank code E1001.
        for (String override : new String[] {"transDate=2026-12-02", "userPswd=wrong"}) {
            try {
                host(override).runTask(newTaskId(), TaskStatus.PROCESSING);
                fail(override);
            } catch (ReceiptException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(override.startsWith("user") ? "E1001" : "为空"));
            }
        }
    }

    @Test
    public void bankErrorOnLaterPageEndsPaging() {
        // The reply carries a non-success status code with the message "busy".
        String error = "<CMBC><responseHeader><status><code>E1</code><message>busy</message></status></responseHeader></CMBC>";
        // On page 2 the error yields an empty list, which ends paging; on page 1 the same reply
        // throws with the bank's message.
        assertTrue(new ElectnoteListQry().parseResponse(request(2), error).isEmpty());
        try {
            new ElectnoteListQry().parseResponse(request(1), error);
            fail();
        } catch (ReceiptException e) {
            assertTrue(e.getMessage().contains("busy"));
        }
    }

    @Test
    public void matchesOnlyProcessingTasks() {
        BankReceiptFetchListImpl service = new BankReceiptFetchListImpl();
        assertTrue(service.match(task(TaskStatus.PROCESSING.getId())));
        assertFalse(service.match(task(TaskStatus.DOWNLOADING.getId())));
        assertFalse(service.match(task(null)));
        assertFalse(service.match(null));
    }

    /**
     * Builds task id 1 for CMBC_DC with the sample account and 2026-12-01; status may be null so
     * the match tests can check that case.
     */
    static BankReceiptHandleRequest task(Integer status) {
        return new BankReceiptHandleRequest(1L, status, "CMBC_DC", "6226000012345678", LocalDate.of(2026, 12, 1));
    }

    /**
     * Only pageNo is set, and parseResponse reads it to tell the first page from later ones.
     */
    private static BankReceiptRequest request(int pageNo) {
        return BankReceiptRequest.builder().paramsMap(Map.of("pageNo", pageNo)).build();
    }
}
