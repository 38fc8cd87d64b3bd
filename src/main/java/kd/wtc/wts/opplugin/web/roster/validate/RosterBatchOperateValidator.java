/*
 * Applies batch lock, unlock or plan-completion operations to persons' or admin orgs' rosters over
 * a date range taken from the first form row. validate builds filters for the inclusive date
 * range, the roster type and the selected attendance files or orgs. It loads the current-version
 * rosters and sets the lock or completion flags on them in memory. For org targets, the loaded
 * rosters replace the operation's data entities directly. For person targets, flattened copies are
 * validated by RosterValidateService, only the rosters that pass become the data entities, and the
 * Base64-serialized result is stored in the option variable rosterValidateResult.
 */
package kd.wtc.wts.opplugin.web.roster.validate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbs.business.history.service.WTCHisServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.business.util.attfilef7.AttFileF7Utils;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtbs.common.util.third.util.ArrayUtils;
import kd.wtc.wts.business.web.roster.RosterValidateService;
import kd.wtc.wts.business.web.roster.log.RosterLogService;
import kd.wtc.wts.common.constants.roster.RosterKDString;
import kd.wtc.wts.common.enums.roster.RosterBatchOpTypeEnum;
import kd.wtc.wts.common.enums.roster.RosterOpTypeEnum;
import kd.wtc.wts.common.enums.roster.RosterTypeEnum;
import kd.wtc.wts.common.model.roster.RosterValidateResult;
import kd.wtc.wts.common.model.roster.log.RosterAddLogParam;

public class RosterBatchOperateValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        String operateKey = getOperateKey();
        String rosterTarget = getOption().getVariableValue("rostertarget");
        ExtendedDataEntity[] extendedDataEntities = getDataEntities();
        // Nothing happens when there are no rows or when RosterValidateService does not treat the
        // operate key as a batch operation.
        if (ArrayUtils.isEmpty(extendedDataEntities) || !RosterValidateService.getInstance().isBatchOperate(operateKey)) {
            return;
        }
        // Stops when earlier validators have already recorded failures.
        if (!validateContext.getValidateResults().isSuccess()) {
            return;
        }
        // Only the first row is read; it carries the date range, the roster type and the
        // selections.
        ExtendedDataEntity extendedDataEntity = extendedDataEntities[0];
        DynamicObject dataEntity = extendedDataEntity.getDataEntity();
        Date startDate = dataEntity.getDate("startdate");
        Date endDate = dataEntity.getDate("enddate");
        QFilter dateQFilter = new QFilter("rosterdate", ">=", startDate).and(new QFilter("rosterdate", "<=", endDate));
        QFilter rosterTypeQFilter = null;
        // Person operations other than completion filter by the form's roster type. Completion
        // forces plan rosters that are not yet complete. Org operations other than completion
        // leave this filter null.
        if (!RosterBatchOpTypeEnum.COMPLETE_PERSON_ROSTER.CODE.equals(operateKey) && "person".equals(rosterTarget)) {
            String rosterType = dataEntity.getString("rostertype");
            rosterTypeQFilter = new QFilter("rostertype", "=", rosterType);
        } else if (RosterBatchOpTypeEnum.COMPLETE_PERSON_ROSTER.CODE.equals(operateKey)) {
            // 人员排班完工的逻辑，仅处理未完工的计划排班
            rosterTypeQFilter = new QFilter("rostertype", "=", RosterTypeEnum.PLAN.getValue());
            rosterTypeQFilter.and(new QFilter("plancomplete", "=", Boolean.FALSE));
        }

        // 构造过滤条件
        Set<Long> selectIds = getSelectIds(rosterTarget, dataEntity);
        List<Long> attFileBoidByVid = new ArrayList<>(0);
        QFilter qFilter = null;
        if ("person".equals(rosterTarget)) {
            // Selected person ids are resolved to attendance file bo ids. This list is kept so
            // files without rosters can be reported later.
            attFileBoidByVid = AttFileF7Utils.batchQueryAttFileBoidByVid(new ArrayList<>(selectIds));
            qFilter = new QFilter("attfilebase", "in", attFileBoidByVid);
        } else {
            qFilter = new QFilter("adminorg", "in", selectIds);
        }
        qFilter.and(WTCHisServiceHelper.isCurrentVersion(true));

        HRBaseServiceHelper serviceHelper = getRosterServiceHelper(rosterTarget);
        QFilter[] qFilters = new QFilter[]{dateQFilter, rosterTypeQFilter, qFilter};
        DynamicObject[] rosters = serviceHelper.loadDynamicObjectArray(qFilters);

        // With no matching roster, the error goes on the first form row and no flags are changed.
        if (ArrayUtils.isEmpty(rosters)) {
            addErrorMessage(extendedDataEntity, RosterKDString.TIP_NO_DATA.loadKDString());
            return;
        }
        // Flags are set before validation, so the validator sees the new lock or completion
        // values.
        updateRosters(operateKey, rosters);
        // 已经加载到了数据，将数据添加到扩展数据实体中
        if ("org".equals(rosterTarget)) {
            // Each roster gets its array position as both row index and data index.
            List<ExtendedDataEntity> dataEntityList = IntStream.range(0, rosters.length).mapToObj(index -> new ExtendedDataEntity(rosters[index], index, index)).collect(Collectors.toList());
            Map<String, List<ExtendedDataEntity>> extDataEntityMap = getExtendedDataEntitySet().getExtDataEntityMap();
            extDataEntityMap.put(getEntityKey(), dataEntityList);
            return;
        }

        validateRosters(rosters, startDate, endDate, attFileBoidByVid);
    }

    private Set<Long> getSelectIds(String rosterTarget, DynamicObject entity) {
        Set<Long> set = Sets.newHashSetWithExpectedSize(16);
        DynamicObjectCollection collection = entity.getDynamicObjectCollection(rosterTarget);
        // An empty selection yields an empty set, so the in-filter matches nothing and the no-data
        // error follows.
        if (!collection.isEmpty()) {
            set = collection.stream().map(dy -> dy.getLong("fbasedataid_id")).collect(Collectors.toSet());
        }
        return set;
    }

    private HRBaseServiceHelper getRosterServiceHelper(String rosterTarget) {
        if ("person".equals(rosterTarget)) {
            return new HRBaseServiceHelper("wts_personroster");
        } else {
            return new HRBaseServiceHelper("wts_orgroster");
        }
    }

    /**
     * Operate keys other than these leave the loaded rosters unchanged.
     */
    private void updateRosters(String operateKey, DynamicObject[] rosters) {
        if (RosterBatchOpTypeEnum.LOCK.CODE.equals(operateKey) || "lockorgroster".equals(operateKey)) {
            Arrays.stream(rosters).forEach(dy -> dy.set("islock", Boolean.TRUE));
        } else if (RosterBatchOpTypeEnum.UNLOCK.CODE.equals(operateKey) || "unlockorgroster".equals(operateKey)) {
            Arrays.stream(rosters).forEach(dy -> dy.set("islock", Boolean.FALSE));
        } else if (RosterBatchOpTypeEnum.COMPLETE_PERSON_ROSTER.CODE.equals(operateKey)) {
            // 人员排班完工的逻辑，将完工标志置为是TRUE
            Arrays.stream(rosters).forEach(dy -> dy.set("plancomplete", Boolean.TRUE));
        }
    }

    private void validateRosters(DynamicObject[] rosters, Date startDate, Date endDate, List<Long> attFileBoidsByVid) {
        // Validation works on copies whose base-data references are flattened to plain ids, so the
        // loaded rosters themselves are not altered.
        List<DynamicObject> rosterList = Stream.of(rosters).map(roster -> {
            DynamicObject checkRoster = new DynamicObject(roster.getDynamicObjectType());
            HRDynamicObjectUtils.copy(roster, checkRoster);
            // The id is copied explicitly so passing copies can be matched back to their loaded
            // rosters through rosterMap.
            checkRoster.set("id", roster.get("id"));
            checkRoster.set("datetype", roster.getLong("datetype.id"));
            checkRoster.set("dateproperty", roster.getLong("dateproperty.id"));
            checkRoster.set("orgindatetype", roster.getLong("orgindatetype.id"));
            checkRoster.set("orgindateproperty", roster.getLong("orgindateproperty.id"));
            checkRoster.set("attfilebase", roster.getLong("attfilebase.id"));
            checkRoster.set("shift", roster.getLong("shift.id"));
            return checkRoster;
        }).collect(Collectors.toList());
        RosterAddLogParam rosterAddLogParam = RosterLogService.getInstance().genRosterLogAddParam(attFileBoidsByVid, null, startDate, endDate, RosterOpTypeEnum.CELL_ROSTER_COMPLETE_OP);
        RosterLogService.getInstance().handleRosterAddLogParam(rosterAddLogParam, getOption().getVariables());
        RosterValidateResult rosterValidateResult = RosterValidateService.getInstance().validateRosters(rosterList, rosterAddLogParam);

        // unExeIds holds the selected files that have no loaded roster. For example, with selected
        // files 1, 2 and 3 and rosters only for 1 and 3, file 2 is added to the result as not
        // executed.
        List<Long> exeFileBoIds = Arrays.stream(rosters).map(dy -> WTCDynamicObjectUtils.getBaseDataId(dy, "attfilebase")).collect(Collectors.toList());
        ArrayList<Long> unExeIds = new ArrayList<>(attFileBoidsByVid);
        unExeIds.removeAll(exeFileBoIds);
        RosterLogService.getInstance().addNoDataUnExeFileId2Result(rosterValidateResult, unExeIds);

        // Keyed by roster id; on a duplicate id the later roster wins.
        Map<Long, DynamicObject> rosterMap = Stream.of(rosters).collect(Collectors.toMap((roster) -> roster.getLong("id"),
                (roster) -> roster, (o1, o2) -> o2));
        List<ExtendedDataEntity> dataEntityList = new ArrayList<>(rosterValidateResult.getSuccessList().size());
        // Indexes are renumbered from 0 over the passing rosters only, so rejected rosters leave
        // no gaps.
        for (int i = 0; i < rosterValidateResult.getSuccessList().size(); i++) {
            DynamicObject checkRoster = rosterValidateResult.getSuccessList().get(i);
            DynamicObject roster = rosterMap.get(checkRoster.getLong("id"));
            ExtendedDataEntity entity = new ExtendedDataEntity(roster, i, i);
            dataEntityList.add(entity);
        }
        Map<String, List<ExtendedDataEntity>> extDataEntityMap = getExtendedDataEntitySet().getExtDataEntityMap();
        extDataEntityMap.put(getEntityKey(), dataEntityList);
        // The result is serialized to Base64 so it can travel as a string option variable.
        getOption().setVariableValue("rosterValidateResult", getValidateResultString(rosterValidateResult));
    }

    private String getValidateResultString(RosterValidateResult resultVo) {

        return SerializationUtils.serializeToBase64(resultVo);
    }
}
