package kd.ebg.receipt.banks.cmbc.dc.service.receipt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import kd.ebg.receipt.banks.cmbc.dc.BankStandInTest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.MatchStatusEnum;
import kd.ebg.receipt.common.constant.UploadTaskStatusEnum;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

import org.junit.Test;

import stubs.host.ReceiptHost;

public class BankReceiptDownloadImplTest extends BankStandInTest {

    @Test
    public void downloadsTheBanksFilesThroughEitherApi() throws Exception {
        for (String api : new String[] {"new", "old"}) {
            // Each API gets its own backup folder; with a shared one, the files from the "new"
            // pass would sit in place and the "old" pass would skip them.
            ReceiptHost host = host("target_api=" + api, "bakRoot=" + tmp.newFolder(api));
            long taskId = newTaskId();
            // The PROCESSING run lists the receipts and stores rows under taskId, and the
            // DOWNLOADING run on the same id fetches those rows, so this order is required.
            host.runTask(taskId, TaskStatus.PROCESSING);
            List<DownloadListDetail> rows = host.runTask(taskId, TaskStatus.DOWNLOADING);
            assertEquals(12, rows.size());
            File[] saved = new File(host.getBakFolder()).listFiles();
            assertEquals(12, saved.length);
            for (DownloadListDetail row : rows) {
                String receipt = row.getFileLink().split("\\+")[1];
                Path bankFile = Paths.get(settings.getProperty("receipts"), "6226000012345678", "2026-12-01", receipt);
                assertArrayEquals(Files.readAllBytes(bankFile), Files.readAllBytes(Paths.get(host.getBakFolder(), row.getFileName())));
            }
        }
    }

    @Test
    public void rowsInPlaceUploadedOrMatchedAreNotFetched() throws Exception {
        ReceiptHost host = host();
        // The backup folder is created by hand so that a file can already sit there under the
        // row's name before the job runs.
        Files.createDirectories(Paths.get(host.getBakFolder()));
        Files.write(Paths.get(host.getBakFolder(), "kept.pdf"), "mine".getBytes());
        // Each link names a file the bank lacks, so a fetch of any of these rows would fail; the
        // test passing shows none was fetched.
        DownloadListDetail uploaded = row("uploaded.pdf", "N9998+unknown.pdf");
        uploaded.setUploadFlag(UploadTaskStatusEnum.UPLOAD_SUCCESS.getId());
        DownloadListDetail matched = row("matched.pdf", "N9999+unknown.pdf");
        matched.setMatchFlag(MatchStatusEnum.SUCCESS.getId());
        long taskId = newTaskId();
        store().save(taskId, List.of(row("kept.pdf", "N9997+unknown.pdf"), uploaded, matched));

        // All three rows still come back, sorted by name through names(), while the file content
        // and the count of one file show that nothing was written.
        assertEquals(List.of("kept.pdf", "matched.pdf", "uploaded.pdf"), names(host.runTask(taskId, TaskStatus.DOWNLOADING)));
        assertEquals("mine", Files.readString(Paths.get(host.getBakFolder(), "kept.pdf")));
        assertEquals(1, new File(host.getBakFolder()).list().length);
    }

    @Test
    public void aZipWithNoPdfIsNotReportedAsDownloaded() throws Exception {
        Path bankFolder = tmp.newFolder("bank").toPath();
        Path receipts = Files.createDirectories(bankFolder.resolve("6226000012345678/2026-12-01"));
        Files.write(receipts.resolve("N0100_R0100_1_1.00.ofd"), "ofd".getBytes());
        bank.stop();
        startBankOn(bankFolder);
        long taskId = newTaskId();
        store().save(taskId, List.of(row("N0100.pdf", "N0100+N0100_R0100_1_1.00.ofd")));
        ReceiptHost host = host();

        // The only bank file is an .ofd, so the job returns no rows and writes no N0100.pdf.
        assertEquals(List.of(), host.runTask(taskId, TaskStatus.DOWNLOADING));
        assertFalse(Files.exists(Paths.get(host.getBakFolder(), "N0100.pdf")));
    }

    @Test
    public void bankErrorFailsTheTask() throws Exception {
        long taskId = newTaskId();
        store().save(taskId, List.of(row("lost.pdf", "N9999+N9999_R9_1_1.00.pdf")));
        try {
            host().runTask(taskId, TaskStatus.DOWNLOADING);
            fail();
        } catch (ReceiptException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("E1003"));
        }
    }

    @Test
    public void matchesOnlyDownloadingTasks() {
        BankReceiptDownloadImpl service = new BankReceiptDownloadImpl();
        // The task helper is shared with the list test; a null status and a null request must give
        // false and not throw.
        assertTrue(service.match(BankReceiptFetchListImplTest.task(TaskStatus.DOWNLOADING.getId())));
        assertFalse(service.match(BankReceiptFetchListImplTest.task(TaskStatus.PROCESSING.getId())));
        assertFalse(service.match(BankReceiptFetchListImplTest.task(null)));
        assertFalse(service.match(null));
    }
}
