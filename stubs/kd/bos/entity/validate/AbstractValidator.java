/* Stand-in for the host platform's validator base: what the operation hands a validator and the messages it records. */
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.entity.operate.result.OperateInfo;

public abstract class AbstractValidator {
    protected ValidateContext validateContext;
    private String entityKey;
    private String operateKey;
    private OperateOption option;
    private ExtendedDataEntitySet extendedDataEntitySet;
    private final ValidateResult validateResult = new ValidateResult();
    private final List<ExtendedDataEntity> falseDataEntities = new ArrayList<>();

    public abstract void validate();

    /** Called by the operation before validate(). */
    public void initialize(String entityKey, String operateKey, OperateOption option, ValidateContext validateContext,
            ExtendedDataEntitySet extendedDataEntitySet) {
        this.entityKey = entityKey;
        this.operateKey = operateKey;
        this.option = option;
        this.validateContext = validateContext;
        this.extendedDataEntitySet = extendedDataEntitySet;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public OperateOption getOption() {
        return option;
    }

    public ValidateContext getValidateContext() {
        return validateContext;
    }

    public ExtendedDataEntitySet getExtendedDataEntitySet() {
        return extendedDataEntitySet;
    }

    public ExtendedDataEntity[] getDataEntities() {
        return extendedDataEntitySet.getExtDataEntityMap().get(entityKey).toArray(new ExtendedDataEntity[0]);
    }

    public List<ExtendedDataEntity> getFalseDataEntities() {
        return falseDataEntities;
    }

    /** This validator's own messages. */
    public ValidateResult getValidateResult() {
        return validateResult;
    }

    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        validateResult.getAllErrorInfo().add(new OperateInfo(ErrorLevel.Error, dataEntity.getDataEntityIndex(), message));
        falseDataEntities.add(dataEntity);
    }

    public void addWarningMessage(ExtendedDataEntity dataEntity, String message) {
        validateResult.getAllErrorInfo().add(new OperateInfo(ErrorLevel.Warning, dataEntity.getDataEntityIndex(), message));
    }
}
