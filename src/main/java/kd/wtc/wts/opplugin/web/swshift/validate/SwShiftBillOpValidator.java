/*
 * Validates shift-change bills during save, submit, submiteffect and discard operations. Discard
 * rejects any bill whose entryentity rows are empty. Save-type operations first drop bills that
 * earlier validators already failed, then build or reuse a shared SwShiftBillContext. They add
 * attachment data, ignored validation types and an extra import-only check from the operation
 * options, and run SwShiftBillValidateService. The resulting messages are then reported per bill,
 * errors first and warnings second.
 */
package kd.wtc.wts.opplugin.web.swshift.validate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperateInfo;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.util.StringUtils;
import kd.wtc.wts.business.web.swshift.SwShiftBillValidateService;
import kd.wtc.wts.business.web.swshift.model.SwShiftBillContext;
import kd.wtc.wts.business.web.swshift.model.SwValidateMsgVo;
import kd.wtc.wts.common.constants.swshift.SwShiftBillKDString;

public class SwShiftBillOpValidator extends AbstractValidator {
    private static final Log LOG = LogFactory.getLog(SwShiftBillOpValidator.class);

    /**
     * Shared by every save-type run of this validator; when a caller injects it through the
     * setter, the context is used as given and is not rebuilt.
     */
    private SwShiftBillContext swShiftBillContext;

    @Override
    public void validate() {
        // Both are always called, but each one returns early unless the operation key matches, so
        // at most one of them does any work.
        validateSave();
        validateDiscard();
    }

    private void validateDiscard() {
        if (!StringUtils.equalsAny(getOperateKey(), "discard")) {
            return;
        }

        for (ExtendedDataEntity extendedData : this.getDataEntities()) {
            DynamicObjectCollection dyColl = extendedData.getDataEntity().getDynamicObjectCollection("entryentity");
            if (dyColl.size() == 0) {
                this.addErrorMessage(extendedData, SwShiftBillKDString.minEntryNumTip());
            }
        }
    }

    private void validateSave() {
        if (!StringUtils.equalsAny(getOperateKey(), "save", "submit", "submiteffect")) {
            return;
        }

        Set<Integer> errorDataIndexs;
        // Collects the indexes of data entities that already carry an Error or FatalError from
        // earlier validation; the null checks let the step work when no results exist yet.
        if (getValidateContext() != null && getValidateContext().getValidateResults() != null && getValidateContext().getValidateResults().getValidateErrors() != null) {
            errorDataIndexs = getValidateContext().getValidateResults().getValidateErrors().stream().filter(Objects::nonNull)
                    .flatMap(errs -> errs.getAllErrorInfo().stream()
                            .filter(Objects::nonNull)
                            .filter(msg -> ErrorLevel.FatalError == msg.getLevel() || ErrorLevel.Error == msg.getLevel()))
                    .map(OperateInfo::getDataEntityIndex)
                    .collect(Collectors.toSet());
        } else {
            // An empty set means no bill is excluded from the checks that follow.
            errorDataIndexs = new HashSet<>(0);
        }

        //排除已有校验错误的数据
        List<DynamicObject> billDys = Arrays.stream(getDataEntities())
                .filter(extDy -> !errorDataIndexs.contains(extDy.getDataEntityIndex()))
                .map(ExtendedDataEntity::getDataEntity)
                .collect(Collectors.toList());
        //获取服务实例
        BillCommonService billCommonService = BillCommonService.getInstance();
        //获取上下文
        if (this.swShiftBillContext == null) {
            // The context is built only from bills without earlier errors, and only when none
            // exists yet.
            this.swShiftBillContext = new SwShiftBillContext(billDys);
            // Records whether work-experience warnings should be produced for this batch and
            // operation.
            boolean needCheckWorkExp = billCommonService.needCheckWorkExp(billDys, getOperateKey());
            this.swShiftBillContext.setCheckWarning(needCheckWorkExp);
            this.swShiftBillContext.setRightAttr(getRightAppId(), this.getEntityKey(), "attfilebasef7");
        }

        // The attachment panel variable holds JSON that is parsed into a Map; when it is absent or
        // empty, the context keeps whatever attachment map it had.
        String attachInfoStr = getOption().getVariables().get("attachmentpanel");
        if (HRStringUtils.isNotEmpty(attachInfoStr)) {
            //绑定附件信息
            this.swShiftBillContext.setCurrOpAttachmentMap(SerializationUtils.fromJsonString(attachInfoStr, Map.class));
        }
        // A copy is used, so adding OTHER_ENTRY_ERR below never changes the shared
        // COMMON_VALIDATE_ENUM list.
        List<SwShiftBillValidateService.SwShiftValidateEnum> swShiftValidateEnums = new ArrayList<>(SwShiftBillValidateService.COMMON_VALIDATE_ENUM);

        //填写忽略的错误标识
        String ignoreTypeStr = getOption().getVariableValue("ignore_wts_swshift_validate_types", "");
        if (HRStringUtils.isNotEmpty(ignoreTypeStr)) {
            // Splits on commas with no trimming; for example "a,b" becomes {"a","b"}, while "a, b"
            // yields " b" with a leading space.
            Set<String> ignoreTypes = Arrays.stream(ignoreTypeStr.split(",")).collect(Collectors.toSet());
            this.swShiftBillContext.setIgnoreValidateTypes(ignoreTypes);
        }

        String importTag = getOption().getVariableValue("importtag_of_datasource", "false");
        // Only the exact string "true" turns on the import path; any other value, including
        // "TRUE", does not.
        boolean isFromImport = "true".equals(importTag);
        if (isFromImport) {
            //导入时追加其他分录错误校验
            swShiftValidateEnums.add(SwShiftBillValidateService.SwShiftValidateEnum.OTHER_ENTRY_ERR);
        }

        List<SwValidateMsgVo> failMsgs = SwShiftBillValidateService.getInstance().validate(this.swShiftBillContext, swShiftValidateEnums, false);
        // Groups every message by bill id so that each data entity can look up its own messages.
        Map<Long, List<SwValidateMsgVo>> msgMap = failMsgs.stream().collect(Collectors.groupingBy(SwValidateMsgVo::getBillId));
        for (ExtendedDataEntity extendedDataEntity : getDataEntities()) {
            long billPkId = extendedDataEntity.getDataEntity().getLong("id");
            List<SwValidateMsgVo> swValidateMsgVos = msgMap.get(billPkId);
            if (swValidateMsgVos == null || swValidateMsgVos.isEmpty()) {
                continue;
            }
            // Sorting in place by entry sequence makes messages appear in row order.
            swValidateMsgVos.sort(Comparator.comparingInt(SwValidateMsgVo::getEntrySeq));
            for (SwValidateMsgVo swValidateMsgVo : swValidateMsgVos) {
                // First pass: only Error-level messages become blocking error messages.
                if (swValidateMsgVo.getErrorLevel() != ErrorLevel.Error) {
                    continue;
                }
                String msg = swValidateMsgVo.getFailMsg();
                // A sequence of zero or less is treated as a bill-level message and gets no row
                // prefix; for example, sequence 3 gets the entryIndex("3") prefix.
                if (swValidateMsgVo.getEntrySeq() > 0) {
                    //需要加上序号前缀
                    msg = SwShiftBillKDString.entryIndex(String.valueOf(swValidateMsgVo.getEntrySeq())) + msg;
                }
                this.addErrorMessage(extendedDataEntity, msg);
            }

            //工作经历提醒,只要没校验错误就提示工作经历
            for (SwValidateMsgVo swValidateMsgVo : swValidateMsgVos) {
                if (swValidateMsgVo.getErrorLevel() != ErrorLevel.Warning) {
                    continue;
                }
                // Second pass: warnings are skipped for bills already listed among the false data
                // entities.
                if (getFalseDataEntities().contains(extendedDataEntity)) {
                    continue;
                }
                // Rechecks the work-experience condition for this single bill, because the
                // batch-level flag may not hold for every bill.
                if (!billCommonService.needCheckWorkExp(Lists.newArrayList(extendedDataEntity.getDataEntity()), getOperateKey())) {
                    continue;
                }
                String msg = swValidateMsgVo.getFailMsg();
                if (swValidateMsgVo.getEntrySeq() > 0) {
                    msg = SwShiftBillKDString.entryIndex(String.valueOf(swValidateMsgVo.getEntrySeq())) + msg;
                }
                this.addWarningMessage(extendedDataEntity, msg);
            }
        }
    }


    private String getRightAppId() {
        // Reads the app id from the operation option; it is used together with the entity key and
        // "attfilebasef7" to set the context's right attributes.
        return BillCommonService.getInstance().getAppIdFromOp(getOption());
    }

    /**
     * A context injected here skips the lazy setup in validateSave, including the work-experience
     * flag and the right attributes.
     */
    public void setSwShiftBillContext(SwShiftBillContext swShiftBillContext) {
        this.swShiftBillContext = swShiftBillContext;
    }

}
