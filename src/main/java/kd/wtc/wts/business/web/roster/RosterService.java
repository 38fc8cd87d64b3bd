package kd.wtc.wts.business.web.roster;

import kd.wtc.wtbs.common.helper.WTCAppContextHelper;

/**
 * Roster settings.
 */
public class RosterService {
    private static final RosterService INSTANCE = new RosterService();

    public static RosterService getInstance() {
        return INSTANCE;
    }

    /**
     * The most rosters one import row may hold.
     */
    public int getImportMaxDate() {
        return WTCAppContextHelper.getProjectParams().getInteger("kd.wtc.wts.roster.import.maxdate", 31);
    }
}
