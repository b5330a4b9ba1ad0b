/*
 * Carries an immutable map through serialization; readResolve turns the deserialized object back
 * into that map's entry set.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;

import java.io.Serializable;

public final class SerializedEntrySet implements Serializable {
    private static final long serialVersionUID = 0;
    public final ImmutableMap map;

    public SerializedEntrySet(ImmutableMap map) {
        this.map = map;
    }

    public Object readResolve() {
        return this.map.entrySet();
    }
}
