/* Stand-in for the time base services' bill helpers. */
package kd.wtc.wtbs.business.bill;

import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;

public class BillCommonService {
    private static final BillCommonService INSTANCE = new BillCommonService();

    public static BillCommonService getInstance() {
        return INSTANCE;
    }

    /** Work experience is checked on submit and submiteffect. */
    public boolean needCheckWorkExp(List<DynamicObject> bills, String operateKey) {
        return "submit".equals(operateKey) || "submiteffect".equals(operateKey);
    }

    public String getAppIdFromOp(OperateOption option) {
        return option.getVariableValue("appid", "");
    }
}
