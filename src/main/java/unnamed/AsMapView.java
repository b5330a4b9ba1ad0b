/*
 * Presents a multimap as a map from each key to its collection of values, built over either the
 * multimap's whole backing map or another map of its collections. Lookups, size, equality and
 * printing go straight to that map, while get and wrapEntry pass each raw collection through the
 * multimap's wrapCollection before handing it out, and remove adjusts the multimap's totalSize
 * itself.
 */
package unnamed;

import com.google.common.collect.Iterators;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class AsMapView extends CachedViewMap {
    public final CollectionMultimap multimap;
    public final transient Map map;

    public AsMapView(CollectionMultimap multimap, Map map) {
        super();
        this.multimap = multimap;
        this.map = map;
    }

    @Override
    public final Set createEntrySet() {
        return new AsMapEntrySet(this, 0);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final void clear() {
        // The identity check takes the whole-multimap clear only when this view covers the full
        // backing map; otherwise removal is driven by an entry iterator over this view alone.
        if (this.map == this.multimap.backingMap) {
            this.multimap.clear();
        } else {
            Iterators.b(new AsMapEntryIterator(this));
        }
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean containsKey(Object key) {
        return Maps.g(this.map, key);
    }

    public final Map.Entry wrapEntry(Map.Entry entry) {
        Object key = entry.getKey();
        Collection collection = (Collection) entry.getValue();
        return Maps.immutableEntry(key, this.multimap.wrapCollection(key, collection));
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean equals(Object object) {
        // Identity short-circuits; otherwise equality, like hashCode, is that of the underlying
        // map of raw collections.
        return this != object ? this.map.equals(object) : true;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object get(Object key) {
        // A key with no entry gives null rather than an empty wrapped collection.
        Collection collection = (Collection) Maps.h(this.map, key);
        if (collection == null) {
            return null;
        }
        return this.multimap.wrapCollection(key, collection);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int hashCode() {
        return this.map.hashCode();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Set keySet() {
        return this.multimap.keySet();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object remove(Object key) {
        Collection collection = (Collection) this.map.remove(key);
        if (collection == null) {
            return null;
        }
        // The values are copied before the clear below empties the original, and totalSize drops
        // by the size read before clearing; e.g. a key holding 3 values with totalSize 10 leaves 7
        // and returns a 3-element copy.
        Collection copy = this.multimap.createCollection();
        copy.addAll(collection);
        this.multimap.totalSize -= collection.size();
        collection.clear();
        return copy;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int size() {
        return this.map.size();
    }

    @Override // java.util.AbstractMap
    public final String toString() {
        return this.map.toString();
    }
}
