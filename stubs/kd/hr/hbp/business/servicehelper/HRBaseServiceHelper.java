/* Stand-in for the HR base platform's data service: an in-memory store, one table per entity name. */
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;

public class HRBaseServiceHelper {
    private static final Map<String, Map<Long, DynamicObject>> TABLES = new ConcurrentHashMap<>();
    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    /** Empties the whole store. */
    public static void clearAll() {
        TABLES.clear();
    }

    /** A new id for a record without one; a stored record of the same id is replaced. */
    public void save(DynamicObject[] records) {
        Map<Long, DynamicObject> table = TABLES.computeIfAbsent(entityName, name -> new ConcurrentHashMap<>());
        for (DynamicObject record : records) {
            if (record.getLong("id") == 0) {
                record.set("id", ID.genLongId());
            }
            table.put(record.getLong("id"), copy(record));
        }
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return TABLES.getOrDefault(entityName, Collections.emptyMap()).values().stream()
                .filter(record -> Arrays.stream(filters).filter(Objects::nonNull).allMatch(filter -> filter.test(record)))
                .map(HRBaseServiceHelper::copy).toArray(DynamicObject[]::new);
    }

    /** All properties of the records that pass, in orderBy order; empty values first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DynamicObject[] query(String fields, QFilter[] filters, String orderBy) {
        DynamicObject[] records = loadDynamicObjectArray(filters);
        Arrays.sort(records, Comparator.comparing(record -> (Comparable) record.get(orderBy),
                Comparator.nullsFirst(Comparator.naturalOrder())));
        return records;
    }

    private static DynamicObject copy(DynamicObject record) {
        DynamicObject copy = new DynamicObject(record.getDynamicObjectType());
        HRDynamicObjectUtils.copy(record, copy);
        copy.set("id", record.get("id"));
        return copy;
    }
}
