/*
 * Loads the current-version person rosters of a set of attendance files and indexes them by file,
 * date and roster type. It also uses that index to copy a roster's date type onto the stored
 * roster of the opposite type on the same day. loadCurrentRosters is the shared lookup:
 * RosterValidateService calls it as well, and syncRosterDateType builds on it and then saves all
 * the changed records in one batch.
 */
package kd.wtc.wts.business.web.roster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.history.service.WTCHisServiceHelper;
import kd.wtc.wts.business.web.util.WTSDateUtils;
import kd.wtc.wts.common.enums.roster.RosterTypeEnum;

/**
 * Stored person rosters.
 */
public class RosterDataService {
    /**
     * A single shared instance; the class keeps no state of its own between calls.
     */
    private static final RosterDataService INSTANCE = new RosterDataService();

    public static RosterDataService getInstance() {
        return INSTANCE;
    }

    /**
     * Identifies a roster by attendance file, date and roster type.
     */
    public static String rosterKey(DynamicObject roster, String rosterType) {
        // The file id, the yyyy-MM-dd date and the type are joined with no separator, so 1001,
        // 2026-12-01 and "1" give "10012026-12-011". The type comes from the argument rather than
        // from the roster, so one roster can be looked up under either type.
        return roster.getLong("attfilebase") + WTSDateUtils.defaultDate2Str(roster.getDate("rosterdate")) + rosterType;
    }

    /**
     * The stored current rosters of the given rosters' attendance files, by rosterKey.
     */
    public Map<String, DynamicObject> loadCurrentRosters(Collection<DynamicObject> rosters) {
        // Only the file is filtered, so the result holds every current roster of these files, for
        // any date and either type.
        Set<Long> fileIds = rosters.stream().map(roster -> roster.getLong("attfilebase")).collect(Collectors.toSet());
        DynamicObject[] stored = new HRBaseServiceHelper("wts_personroster").loadDynamicObjectArray(new QFilter[]{
                WTCHisServiceHelper.isCurrentVersion(true), new QFilter("attfilebase", "in", fileIds)});
        // A stored roster is keyed by its own rostertype. If two records share a key, the one that
        // comes later wins.
        return Arrays.stream(stored).collect(Collectors.toMap(roster -> rosterKey(roster, roster.getString("rostertype")),
                Function.identity(), (o1, o2) -> o2));
    }

    /**
     * The stored roster of the other roster type on the same day takes each roster's date type,
     * so plan and actual agree on a day's date type.
     */
    public void syncRosterDateType(List<DynamicObject> rosters) {
        Map<String, DynamicObject> storedMap = loadCurrentRosters(rosters);
        List<DynamicObject> changed = new ArrayList<>(rosters.size());
        for (DynamicObject roster : rosters) {
            if (roster.get("datetype") == null) {
                continue;
            }
            // Any type other than the plan value "1" maps to plan, so an actual roster "2" looks
            // for the plan roster, and the plan roster looks for the actual one.
            String otherType = RosterTypeEnum.PLAN.getValue().equals(roster.getString("rostertype"))
                    ? RosterTypeEnum.ACTUAL.getValue() : RosterTypeEnum.PLAN.getValue();
            // When no stored roster of the other type exists on that day, there is nothing to
            // align and the roster is skipped.
            DynamicObject other = storedMap.get(rosterKey(roster, otherType));
            if (other != null) {
                // The date type and the date property are copied together so the pair never
                // splits; a null dateproperty is copied as is.
                other.set("datetype", roster.get("datetype"));
                other.set("dateproperty", roster.get("dateproperty"));
                changed.add(other);
            }
        }
        // If nothing changed, no save call is made.
        if (!changed.isEmpty()) {
            new HRBaseServiceHelper("wts_personroster").save(changed.toArray(new DynamicObject[0]));
        }
    }
}
