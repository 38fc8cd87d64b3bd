/* Stand-in for the time base services' roster store: person rosters saved as current versions. */
package kd.wtc.wtbs.business.web;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.history.service.WTCHisServiceHelper;

public class WTCRosterService {
    /** Each roster replaces a stored current roster of the same attendance file, date and roster type. */
    public static void saveRosterData(DynamicObject[] rosters) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wts_personroster");
        for (DynamicObject roster : rosters) {
            DynamicObject[] stored = helper.loadDynamicObjectArray(new QFilter[]{WTCHisServiceHelper.isCurrentVersion(true),
                    new QFilter("attfilebase", "=", roster.getLong("attfilebase")),
                    new QFilter("rosterdate", "=", roster.getDate("rosterdate")),
                    new QFilter("rostertype", "=", roster.getString("rostertype"))});
            Arrays.stream(stored).findFirst().ifPresent(old -> roster.set("id", old.get("id")));
            roster.set("iscurrentversion", Boolean.TRUE);
        }
        helper.save(rosters);
    }
}
