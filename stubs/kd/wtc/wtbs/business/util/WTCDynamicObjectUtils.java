/* Stand-in for the time base services' record helper. */
package kd.wtc.wtbs.business.util;

import kd.bos.dataentity.entity.DynamicObject;

public class WTCDynamicObjectUtils {
    /** The id of a record value, or the number itself; 0 when empty. */
    public static long getBaseDataId(DynamicObject record, String property) {
        return record.getLong(property);
    }
}
