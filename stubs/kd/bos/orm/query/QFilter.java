/* Stand-in for the host platform's query filter: "=", "in", ">=" and "<=", joined by and(); it tests one record. */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String compare;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String compare, Object value) {
        this.property = property;
        this.compare = compare;
        this.value = value;
    }

    public QFilter and(QFilter other) {
        ands.add(other);
        return this;
    }

    /** A record value compares by its id; an absent boolean reads as false. */
    public boolean test(DynamicObject record) {
        Object actual = record.get(property);
        if (actual instanceof DynamicObject) {
            actual = ((DynamicObject) actual).get("id");
        }
        if (actual == null && value instanceof Boolean) {
            actual = Boolean.FALSE;
        }
        boolean pass;
        switch (compare) {
            case "in":
                Object probe = actual;
                pass = ((Collection<?>) value).stream().anyMatch(item -> same(probe, item));
                break;
            case ">=":
                pass = actual != null && compareTo(actual, value) >= 0;
                break;
            case "<=":
                pass = actual != null && compareTo(actual, value) <= 0;
                break;
            // Any operator other than "in", ">=" and "<=" is tested as "=" here, so operators the
            // host platform's filter supports, such as "!=" or "like", give equality results in
            // this stub.
            default:
                pass = same(actual, value);
        }
        return pass && ands.stream().allMatch(filter -> filter.test(record));
    }

    private static boolean same(Object left, Object right) {
        if (left instanceof Number && right instanceof Number) {
            return ((Number) left).longValue() == ((Number) right).longValue();
        }
        return Objects.equals(left, right);
    }

    @SuppressWarnings("unchecked")
    private static int compareTo(Object left, Object right) {
        return ((Comparable<Object>) left).compareTo(right);
    }
}
