/*
 * Implements two read-only sets behind one class, with each method switching on kind. Kind 0
 * answers size, contains and iteration from an ImmutableSetMultimap, treating each key-value pair
 * as a Map.Entry element, and leaves copying, listing, hashing and printing to ImmutableSet's
 * defaults. Kind 1 holds exactly one non-null element and answers every one of those directly.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Iterators;
import com.google.common.collect.UnmodifiableIterator;

import java.util.Map;

// kind 0: the entries of a multimap; kind 1: a set holding a single element.
public final class SingleOrEntrySet extends ImmutableSet {
    public final int kind;
    /**
     * The multimap for kind 0 and the sole element for kind 1; which cast applies depends on kind.
     */
    public final transient Object value;

    public SingleOrEntrySet(ImmutableSetMultimap multimap) {
        super();
        this.kind = 0;
        this.value = multimap;
    }

    @Override // com.google.common.collect.ImmutableSet, com.google.common.collect.ImmutableCollection
    public int copyIntoArray(Object[] dst, int offset) {
        switch (this.kind) {
            case 1:
                // Writes the one element at offset and returns the next free index, e.g. offset 3
                // fills dst[3] and returns 4.
                dst[offset] = this.value;
                return offset + 1;
            default:
                return super.copyIntoArray(dst, offset);
        }
    }

    @Override // com.google.common.collect.ImmutableCollection
    public ImmutableList asList() {
        switch (this.kind) {
            case 1:
                ImmutableList immutableList = ImmutableList.of(this.value);
                return immutableList;
            default:
                return super.asList();
        }
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean contains(Object o) {
        switch (this.kind) {
            case 0:
                // Anything that is not a Map.Entry, or whose key-value pair the multimap lacks, is
                // not an element.
                if (o instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) o;
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    ImmutableSetMultimap immutableSetMultimap = (ImmutableSetMultimap) this.value;
                    if (immutableSetMultimap.containsEntry(key, value)) {
                        return true;
                    }
                }
                return false;
            default:
                // The stored element is never null, so contains(null) is false.
                return this.value.equals(o);
        }
    }

    @Override // com.google.common.collect.ImmutableCollection
    public final boolean isPartialView() {
        switch (this.kind) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override // java.util.Collection, java.util.Set
    public int hashCode() {
        switch (this.kind) {
            case 1:
                // A one-element set's hash is that element's hash, matching the Set contract's sum
                // of element hashes.
                return this.value.hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override // java.util.Collection, java.util.Set
    public final int size() {
        switch (this.kind) {
            case 0:
                // Counts every key-value pair, so a key with three values adds three.
                return ((ImmutableSetMultimap) this.value).size();
            default:
                return 1;
        }
    }

    @Override // java.util.AbstractCollection
    public String toString() {
        switch (this.kind) {
            case 1:
                String obj = this.value.toString();
                // Kind 1 prints the element in brackets, e.g. an element whose text is a gives
                // [a].
                StringBuilder append = new StringBuilder(TextLengths.lengthPlus(2, obj)).append('[');
                return append.append(obj).append(']').toString();
            default:
                return super.toString();
        }
    }

    public SingleOrEntrySet(Object obj) {
        super();
        this.kind = 1;
        // A null element fails here, which lets contains, hashCode and toString call methods on
        // value without checks.
        this.value = Preconditions.checkNotNull(obj);
    }

    @Override // com.google.common.collect.ImmutableCollection
    public final UnmodifiableIterator iterator() {
        switch (this.kind) {
            case 0:
                // Kind 0 walks the multimap's entries; kind 1 yields its element once.
                return new MultimapEntryIterator((ImmutableSetMultimap) this.value);
            default:
                return Iterators.singletonIterator(this.value);
        }
    }
}
