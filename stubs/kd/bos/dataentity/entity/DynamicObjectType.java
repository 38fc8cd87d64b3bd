/* Stand-in for the host platform's entity type: here only the entity name. */
package kd.bos.dataentity.entity;

import java.io.Serializable;

public class DynamicObjectType implements Serializable {
    private final String name;

    public DynamicObjectType(String name) {
        this.name = name;
    }
}
