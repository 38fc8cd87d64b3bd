/* Stand-in for the host platform's context shared by the validators of one operation. */
package kd.bos.entity.validate;

import java.util.HashMap;
import java.util.Map;

public class ValidateContext {
    private final ValidateResultCollection validateResults = new ValidateResultCollection();
    private final Map<String, Object> operateMetaMap = new HashMap<>();

    public ValidateResultCollection getValidateResults() {
        return validateResults;
    }

    public Map<String, Object> getOperateMetaMap() {
        return operateMetaMap;
    }
}
