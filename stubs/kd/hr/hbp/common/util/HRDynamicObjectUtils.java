/* Stand-in for the HR base platform's record helper. */
package kd.hr.hbp.common.util;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class HRDynamicObjectUtils {
    /** Copies every property but id. */
    public static void copy(DynamicObject from, DynamicObject to) {
        for (Map.Entry<String, Object> entry : from.getValues().entrySet()) {
            if (!"id".equals(entry.getKey())) {
                to.set(entry.getKey(), entry.getValue());
            }
        }
    }
}
