/*
 * Builds the list of receipt files to download for one processing task of a CMBC account and
 * transaction date. match accepts only requests whose task status equals the PROCESSING id. doBiz
 * first removes stored download details of the task whose names the file parser splits into six
 * segments. It then pages through the bank's file list via getFileInfoMap and turns each file into
 * a DownloadListDetail with a distinct name. getFileInfoMap picks the query API through ApiUtil
 * and recurses page by page until a page returns no files, and an empty overall list ends the task
 * with a ReceiptException.
 */
package kd.ebg.receipt.banks.cmbc.dc.service.receipt;

import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.api.ApiUtil;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.info.CMBCDCFileParser;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.info.CmbcFileInfo;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 获取推改版电子回单文件列表
 */
public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);

    /**
     * Looked up from the Spring context at the start of every doBiz call rather than injected, so
     * it stays null until doBiz has run once.
     */
    public DownloadListDetailService downloadListDetailService;

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        /**
         * 若请求为空 返回false
         */
        if(request == null) {
            return false;
        }
        /**
         * 若任务状态为空 返回false
         */
        Integer status = request.getTaskStatus();
        if(status == null){
            return false;
        }
        /**
         * 若任务状态不为处理中 返回false
         */
        if (status != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request){
        /**
         * 获取任务 ID
         */
        long taskId = request.getTaskId();
        /**
         * 获取任务企业账号
         */
        String accNo = request.getAccNo();
        /**
         * 获取任务交易日期
         */
        LocalDate transDate = request.getTransDate();
        /**
         * 下载文件列表详细 - 初始化
         */
        List<DownloadListDetail> result = new ArrayList<>(16);

        /**
         * 删除文件名拆分后为6段的已有下载明细
         */
        try {

            downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);

            List<Long> ids = new ArrayList<>(1);

            List<DownloadListDetail> downloadListDetails =  downloadListDetailService.selectByRefId(taskId);

            for (DownloadListDetail detail : downloadListDetails){

                CMBCDCFileParser cmbcdcFileParser = new CMBCDCFileParser();

                cmbcdcFileParser.setFileName(detail.getFileName());

                // Matching details are only collected here and deleted in one call after the loop,
                // so nothing is removed while the list is still being iterated.
                if(cmbcdcFileParser.getFileSplitLength() == 6){

                    ids.add(detail.getId());

                }
            }

            if(!ids.isEmpty()){
                downloadListDetailService.deleteById(ids);
            }
        }catch (Throwable e){
            // Any failure while cleaning up is only logged, so the file list is still fetched and
            // returned even if old details remain.
            logger.error(e.getMessage(),e);
        }
        /**
         * 文件名重复计数
         */
        Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(16);
        /**
         * 1.获取文件信息列表
         */
        Map<String, CmbcFileInfo> fileInfoMap = getFileInfoMap(accNo, transDate, 1);
        /**
         * 2.遍历文件信息列表 转化为所需要的下载列表详细数据
         */
        for (Map.Entry<String, CmbcFileInfo> entry : fileInfoMap.entrySet()) {
            /**
             * 文件信息
             */
            CmbcFileInfo info = entry.getValue();
            /**
             * 下载列表明细
             */
            DownloadListDetail detail = new DownloadListDetail();
            /**
             * 文件名称
             */
            String fileName = info.getFileName().replace(".pdf","");
            /**
             * 判断是否包含文件名
             */
            if (countMap.containsKey(fileName)) {
                // Keys are names with '.pdf' removed, and values count repeats after the first
                // occurrence; for example three files named a+b.pdf become a+b.pdf, a+b+1.pdf and
                // a+b+2.pdf, so every detail gets a distinct name.
                Integer recount = countMap.get(fileName);
                recount = recount + 1;
                countMap.put(fileName, recount);
                fileName = fileName + "+" + recount  + ".pdf";
            }else {
                // The first occurrence keeps its original name, including the extension, and
                // starts its counter at 0.
                countMap.put(fileName,0);
                fileName = info.getFileName();
            }
            // The link is copied unchanged; with ElectnoteListQry it is the innerNo and the bank's
            // fileName joined by '+'.
            detail.setFileLink(info.getFileLink());
            detail.setFileName(fileName);
            result.add(detail);
        }
        /**
         * 若下载文件列表为空 抛出异常
         */
        if(result.size() == 0){
            // With ElectnoteListQry this is reached only when the first page itself yields no
            // entries, since a bank error on page 1 has already thrown inside parseResponse.
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空", "BankReceiptFetchListImpl_0", "ebg-receipt-banks-cmbc-dc", new Object[0]));
        }

        /**
         * 下载文件列表
         */
        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * 获取文件信息列表
     * @param acNo 银行账户
     * @param transDate 交易时间
     * @param pageNo 页码
     * @return 文件信息列表
     */
    private Map<String, CmbcFileInfo> getFileInfoMap(String acNo, LocalDate transDate, Integer pageNo) {
        /**
         * 请求必备参数-初始化
         */
        Map<String, Object> paramsMap = Maps.newHashMapWithExpectedSize(8);

        /**
         * 加入页码
         */
        paramsMap.put("pageNo",pageNo);
        /**
         * 得到银行回单请求
         */
        BankReceiptRequest receiptRequest = BankReceiptRequest.builder()
                .accNo(acNo)
                .transDate(transDate)
                .paramsMap(paramsMap)
                .build();

        /**
         * 得到请求接口能力
         */
        IBankReceipt iBankReceipt = ApiUtil.getQueryApi();
        /**
         * 结果集
         */
        HashMap<String, CmbcFileInfo> result = Maps.newHashMapWithExpectedSize(8);
        /**
         * 执行查询（pack/parse）
         */
        Map<String, CmbcFileInfo> fileInfoMap = (Map<String, CmbcFileInfo>) iBankReceipt.doBiz(receiptRequest).getData();
        /**
         * 若返回数据列表长度大于0 继续查询下一页
         */
        if(fileInfoMap.size() > 0){
            // Each call fetches one page, and a non-empty page triggers a recursive call for
            // pageNo + 1; the first empty page ends the chain. For example, if pages 1 and 2 have
            // files and page 3 is empty, three requests are made and the maps are merged by key,
            // with later pages overwriting equal keys.
            result.putAll(fileInfoMap);
            Map<String, CmbcFileInfo> cmbcFileInfoMap = getFileInfoMap(acNo,transDate,pageNo + 1);
            result.putAll(cmbcFileInfoMap);
        }
        /**
         * 返回数据包
         */
        return result;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    /**
     * 业务代码
     * @return
     */
    @Override
    public String getBizCode() {
        return "CMBC_BankReceiptFetchList";
    }

    /**
     * 业务描述
     * @return
     */
    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("获取民生银行推改版回单文件列表","BankReceiptFetchListImpl_1",
                "ebg-receipt-banks-cmbc-dc", new Object[0]);
    }
}
