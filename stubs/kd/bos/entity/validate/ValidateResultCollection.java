/* Stand-in for the host platform's results of the validators run so far in one operation. */
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.entity.operate.result.OperateInfo;

public class ValidateResultCollection {
    private final List<ValidateResult> validateErrors = new ArrayList<>();

    public List<ValidateResult> getValidateErrors() {
        return validateErrors;
    }

    public boolean isSuccess() {
        return getErrorDataIndexs().isEmpty();
    }

    /** The data entity indexes with an Error or FatalError. */
    public Set<Integer> getErrorDataIndexs() {
        return errors().map(OperateInfo::getDataEntityIndex).collect(Collectors.toSet());
    }

    private Stream<OperateInfo> errors() {
        return validateErrors.stream().flatMap(result -> result.getAllErrorInfo().stream())
                .filter(info -> info.getLevel() != ErrorLevel.Warning);
    }
}
