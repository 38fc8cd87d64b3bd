/* Stand-in for the time base services' attendance file lookup. */
package kd.wtc.wtbs.business.util.attfilef7;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class AttFileF7Utils {
    /** The boid of each stored attendance file with one of those ids. */
    public static List<Long> batchQueryAttFileBoidByVid(List<Long> ids) {
        return Arrays.stream(new HRBaseServiceHelper("wtp_attfilebase").loadDynamicObjectArray(
                new QFilter[]{new QFilter("id", "in", ids)})).map(file -> file.getLong("boid")).collect(Collectors.toList());
    }
}
