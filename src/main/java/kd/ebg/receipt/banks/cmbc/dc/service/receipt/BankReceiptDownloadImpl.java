/*
 * Fetches the receipt files for one download task. doBiz loads the task's DownloadListDetail rows
 * and passes through those already uploaded or matched. For every other row it calls download,
 * which skips files already present in the backup folder and otherwise asks the bank through the
 * ApiUtil download API. A row's file link carries "innerNo+xmlFileName". The XML reply is parsed
 * into CmbcFileInfo, and its base64 content is written straight to the backup path. A zip from the
 * new API is instead unpacked into a temporary folder, and a PDF from it is moved into place. The
 * service fields are filled by init, which doBiz always calls first.
 */
package kd.ebg.receipt.banks.cmbc.dc.service.receipt;

import com.google.common.collect.Maps;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.api.ApiUtil;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.info.CmbcFileInfo;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.utils.ShowTipUtil;
import kd.ebg.receipt.common.constant.MatchStatusEnum;
import kd.ebg.receipt.common.constant.UploadTaskStatusEnum;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.core.utils.GZFileUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.JDomExtUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.jdom2.Element;

/**
 * 回单文件下载接口
 * <p>
 */
public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);
    private static final String ZIP_EXTENSION = ".zip";
    private static final String PDF_EXTENSION = ".pdf";
    /**
     * Filled from the Spring context by init and stays null until doBiz has run at least once.
     */
    public DownloadListDetailService downloadListDetailService;
    public EBCReceiptInfoJsonService receiptInfoJsonService;

    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {

        // Only tasks in DOWNLOADING status are handled. A null request or a null status is
        // rejected with false instead of failing.
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;

    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        // init must run before selectByRefId, because downloadListDetailService is null until it
        // does.
        init(request);

        String bankVersionId = request.getBankVersionId();
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        // Every file for this task lands in one folder derived from bank version, account and
        // formatted transaction date. download checks this same folder to tell whether a file
        // already exists.
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersionId, accNo, LocalDateUtil.formatDate(transDate));
        long taskId = request.getTaskId();
        //如果批量下载回单列表
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        List<DownloadListDetail> result = new ArrayList<>(16);
        for (int i = 0; i < downloadListDetails.size(); i++) {
            DownloadListDetail downloadListDetail = downloadListDetails.get(i);

            //如果已上传,或者已经匹配
            if (downloadListDetail.getUploadFlag() == UploadTaskStatusEnum.UPLOAD_SUCCESS.getId() ||
                    downloadListDetail.getMatchFlag() == MatchStatusEnum.SUCCESS.getId()) {

                result.add(downloadListDetail);
                continue;
            }


            // download returns an empty list when the file is not fetched, so that row drops out
            // of the result rather than failing the whole task. ReceiptException from
            // downloadFromBank still propagates and aborts doBiz.
            List<DownloadListDetail> details = download(downloadListDetail, bakFilePath, accNo, transDate);
            result.addAll(details);
        }

        return BankReceiptHandleResponseEB.success(result);
    }


    public List<DownloadListDetail> download(DownloadListDetail detail, String bakFilePath, String accNo, LocalDate transDate) {

        // fileLink is the bank-side reference, and fileName is the local name the file is saved
        // under in the backup folder.
        String fileLink = detail.getFileLink();
        String fileName = detail.getFileName();
        List<DownloadListDetail> result = new ArrayList<>(16);
        String filePath = bakFilePath + File.separator + fileName;
        // 如果文件存在，就直接返回
        if (fileLink != null && fileLink.length() > 0) {
            File receiptFile = FileCommonUtils.getFileByPath(filePath);
            if (receiptFile.exists()) {
                //文件存在直接返回即可
                result.add(detail);

            } else {
                //不存在先根据innerNo下载后写入到流文件。
                if (downloadFromBank(fileLink, fileName, bakFilePath, accNo, transDate)) {
                    //如果下载成功，则插入上传表中
                    result.add(detail);
                }
            }
        }
        return result;
    }

    private boolean downloadFromBank(String fileLink, String fileName, String bakFilePath, String accNo, LocalDate transDate) {
        // The link is split on "+". For example, "A1+r.xml" gives innerNo "A1" and xmlFileName
        // "r.xml".
        String[] innerNoInfos = EBGStringUtils.split(fileLink, "+");
        String innerNo = innerNoInfos[0];
        String xmlFileName = innerNoInfos[1];

        Map<String, Object> paramsMap = Maps.newHashMapWithExpectedSize(2);
        paramsMap.put("innerNo", innerNo);
        paramsMap.put("xmlFileName", xmlFileName);

        BankReceiptRequest receiptRequest = BankReceiptRequest.builder()
                .accNo(accNo)
                .transDate(transDate)
                .paramsMap(paramsMap)
                .build();
        IBankReceipt iBankReceipt = ApiUtil.getDownloadApi();
        // The response data is the raw XML string, which parse reads next. xmlFileName is passed
        // to parse but is not read there.
        String responseStr = (String) iBankReceipt.doBiz(receiptRequest).getData();

        // parse throws on a non-zero status code. An empty file name means there is nothing to
        // save, and the outer else raises ReceiptException.
        CmbcFileInfo cmbcFileInfo = parse(responseStr, xmlFileName);
        if (!EBGStringUtils.isEmpty(cmbcFileInfo.getFileName())) {
            String filePath = bakFilePath + File.separator + fileName;
            // The zip path is taken only with the new API and a name ending in ".zip".
            // Locale.ENGLISH keeps the lowercasing independent of the default locale.
            if (ApiUtil.isNewApi() && (cmbcFileInfo.getFileName().toLowerCase(Locale.ENGLISH).endsWith(ZIP_EXTENSION))) {
                //zip包的规则为{路径}/{日期}/{账号}/{内部流水号}/{文件名}.zip
                String tempFolderPath = bakFilePath + File.separator + innerNo;
                String zipPath = tempFolderPath + File.separator + cmbcFileInfo.getFileName();
                File tempFolder = FileCommonUtils.getFileByPath(tempFolderPath);
                // 判断文件夹是否存在，如果不存在就新建文件夹
                if (!tempFolder.exists()) {
                    // 新建文件夹
                    boolean mkdirs = tempFolder.mkdirs();
                    // 如果创建文件夹失败
                    if (!mkdirs) {
                        // If the folder cannot be created, false is returned, so download leaves
                        // this row out of its result.
                        logger.info("创建{}文件夹失败", tempFolderPath);
                        // 返回false，表示回单文件下载失败
                        return false;
                    }
                }
                boolean zipSaved = FileCommonUtils.base64ToFile(cmbcFileInfo.getFileContent(), zipPath);
                //上面的路径是会存在的
                if (zipSaved) {
                    // The archive is unpacked into the same folder that holds the zip, and the
                    // folder is then searched recursively.
                    boolean unzipped = GZFileUtils.unZipFiles(zipPath, tempFolderPath);
                    if (unzipped) {
                        //解压缩完毕后要找到真实的文件
                        try (Stream<Path> paths = Files.walk(Paths.get(tempFolderPath))) {
                            // Only the first regular file ending in ".pdf", in any case, is kept.
                            // If the archive holds several, the walk order decides which one is
                            // chosen.
                            Optional<File> pdfFile = paths.filter(path -> Files.isRegularFile(path))
                                    .map(Path::toFile)
                                    .filter(file -> file.getName().toLowerCase(Locale.ENGLISH).endsWith(PDF_EXTENSION))
                                    .findFirst();
                            if (pdfFile.isPresent()) {
                                // The PDF is moved into the backup folder under the row's file
                                // name, so a later download call finds it and skips the bank.
                                return FileCommonUtils.moveFile(pdfFile.get(), bakFilePath, fileName);
                            }
                        } catch (IOException e) {
                            logger.info("扫描文件夹{}异常", tempFolderPath);
                            logger.error(e.getMessage(), e);
                        } finally {
                            // The temporary folder, including the zip and any leftover files, is
                            // deleted whether the move succeeded, no PDF was found or the scan
                            // failed; in the last two cases false is returned below.
                            FileCommonUtils.deleteAllFile(tempFolderPath);
                        }
                    }
                }
                // The zip could not be written or unpacked, or held no PDF: the row is not downloaded.
                return false;
            } else {
                // 如果老的api或者文件不是zip
                // 回单为base64码返回，获取的时候解码
                boolean fileSaved = FileCommonUtils.base64ToFile(cmbcFileInfo.getFileContent(), filePath);
                if (!fileSaved) {
                    throw new ReceiptException(ResManager.loadKDString("Base64解码发生错误，文件保存失败。", "BankReceiptDownloadImpl_0", "ebg-receipt-banks-cmbc-dc", new Object[0]));
                }
            }
        } else {
            throw new ReceiptException(ResManager.loadKDString("文件内容为空", "BankReceiptDownloadImpl_1", "ebg-receipt-banks-cmbc-dc", new Object[0]));
        }
        return true;
    }


    /*回单文件下载  返回解析*/
    private CmbcFileInfo parse(String response, String compareFileName) {
        // The reply is read as GBK XML. Status code "0" means success, and any other code raises
        // ReceiptException built from the code and the message.
        CmbcFileInfo result = new CmbcFileInfo();
        Element root = JDomExtUtils.str2DocGBK(response).getRootElement();
        Element status = root.getChild("responseHeader").getChild("status");
        String code = JDomUtils.getUnNullChildElement(status, "code").getTextTrim();
        String msg = JDomUtils.getUnNullChildElement(status, "message").getTextTrim();
        String fileName;
        String fileContent;
        if ("0".equalsIgnoreCase(code)) {
            Element xDataBody = JDomExtUtils.getChildElement(root, "xDataBody");

            // Element names depend on the API generation: DownloadFileName/DownloadFileContent for
            // the old API and FileName/FileContent for the new one. ApiUtil.isNewApi() must report
            // the same generation here as in downloadFromBank.
            if (!ApiUtil.isNewApi()) {
                fileName = JDomExtUtils.getChildElement(xDataBody, "DownloadFileName").getTextTrim();
                fileContent = JDomExtUtils.getChildText(xDataBody, "DownloadFileContent");
            } else {
                fileName = JDomExtUtils.getChildElement(xDataBody, "FileName").getTextTrim();
                fileContent = JDomExtUtils.getChildText(xDataBody, "FileContent");
            }
            // An empty file name leaves both fields unset. The caller then sees an empty name and
            // throws its "content empty" error.
            if (!EBGStringUtils.isEmpty(fileName)) {
                result.setFileName(fileName);
                result.setFileContent(fileContent);
            }
        } else {
            throw new ReceiptException(ShowTipUtil.getResponseErrorTips(code, msg));
        }
        return result;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // A fixed code string that identifies this handler to the framework.
        return "CMB_BankReceiptDownload";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("招行回单文件下载", "BankReceiptDownloadImpl_3", "ebg-receipt-banks-cmbc-dc", new Object[0]);
    }
}
