/*
 * Stand-in for the host platform's run of an operation: ids for new records, the plug-in's
 * validators in turn on one shared context, then the transaction event for the data entities that
 * passed. It saves nothing itself.
 */
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.entity.operate.result.OperateInfo;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ValidateContext;
import kd.bos.id.ID;

public class OperationServiceHelper {

    /** Every message of the run and the data entities that the operation went on with. */
    public static class Result {
        public final List<OperateInfo> messages = new ArrayList<>();
        public final List<DynamicObject> passed = new ArrayList<>();
    }

    public static Result executeOperate(AbstractOperationServicePlugIn plugIn, String entityKey, String operateKey,
            DynamicObject[] records, OperateOption option) {
        List<ExtendedDataEntity> dataEntities = new ArrayList<>(records.length);
        for (int i = 0; i < records.length; i++) {
            if (records[i].getLong("id") == 0) {
                records[i].set("id", ID.genLongId());
            }
            dataEntities.add(new ExtendedDataEntity(records[i], i, i));
        }
        ExtendedDataEntitySet dataEntitySet = new ExtendedDataEntitySet();
        dataEntitySet.getExtDataEntityMap().put(entityKey, dataEntities);
        AddValidatorsEventArgs addValidatorsArgs = new AddValidatorsEventArgs();
        // Only the validators that the plug-in adds are run; the host platform also runs the
        // operation's own configured checks, such as required fields, which this stub skips.
        plugIn.onAddValidators(addValidatorsArgs);
        ValidateContext context = new ValidateContext();
        Result result = new Result();
        for (AbstractValidator validator : addValidatorsArgs.getValidators()) {
            validator.initialize(entityKey, operateKey, option, context, dataEntitySet);
            validator.validate();
            context.getValidateResults().getValidateErrors().add(validator.getValidateResult());
            result.messages.addAll(validator.getValidateResult().getAllErrorInfo());
        }
        Set<Integer> errorIndexes = context.getValidateResults().getErrorDataIndexs();
        result.passed.addAll(dataEntitySet.getExtDataEntityMap().get(entityKey).stream()
                .filter(dataEntity -> !errorIndexes.contains(dataEntity.getDataEntityIndex()))
                .map(ExtendedDataEntity::getDataEntity).collect(Collectors.toList()));
        if (!result.passed.isEmpty()) {
            plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(result.passed.toArray(new DynamicObject[0])));
        }
        return result;
    }
}
