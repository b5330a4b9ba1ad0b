/*
 * Adds a left link, a right link and a weight to a keyed entry, and lets kind decide which of the
 * A- and B-named accessors use them. For kind 0 the right link serves getRightA and setRightB, the
 * left link serves getLeftB and setLeftB, and the weight serves setWeightA and getWeightB. For
 * kind 1 the right link serves setRightA and getRightB, the left link serves setLeftA and
 * getLeftA, and the weight serves getWeightA and setWeightB. Any call not matched by the entry's
 * kind falls through to KeyedEntry's implementation.
 */
package unnamed;

// Entry whose extra links and timestamp serve one of two queues, chosen by kind.
public final class ChainedEntry extends KeyedEntry {
    /**
     * Any value other than 0 or 1 sends every accessor to KeyedEntry.
     */
    public final int kind;
    public LinkedEntry left;
    public LinkedEntry right;
    /**
     * Volatile, so a weight written by one thread is seen by readers on other threads without
     * locking.
     */
    public volatile long weight;

    public ChainedEntry(Object key, int hash, LinkedEntry next, int kind) {
        super(key, hash, next);
        this.kind = kind;
    }

    @Override // unnamed.KeyedEntry
    public LinkedEntry getRightA() {
        // Kind 0 reads the right link here, but writes it through setRightB rather than setRightA.
        switch (this.kind) {
            case 0:
                return this.right;
            default:
                return super.getRightA();
        }
    }

    @Override // unnamed.KeyedEntry
    public long getWeightA() {
        switch (this.kind) {
            case 1:
                return this.weight;
            default:
                return super.getWeightA();
        }
    }

    @Override // unnamed.KeyedEntry
    public void setRightA(LinkedEntry next) {
        // Only kind 1 stores into this entry's right link here; kind 0 reaches the same field
        // through setRightB.
        switch (this.kind) {
            case 1:
                this.right = next;
                return;
            default:
                super.setRightA(next);
                return;
        }
    }

    @Override // unnamed.KeyedEntry
    public void setLeftA(LinkedEntry next) {
        switch (this.kind) {
            case 1:
                this.left = next;
                return;
            default:
                super.setLeftA(next);
                return;
        }
    }

    @Override // unnamed.KeyedEntry
    public void setWeightA(long weight) {
        switch (this.kind) {
            case 0:
                this.weight = weight;
                return;
            default:
                super.setWeightA(weight);
                return;
        }
    }

    @Override // unnamed.KeyedEntry
    public void setRightB(LinkedEntry next) {
        switch (this.kind) {
            case 0:
                this.right = next;
                return;
            default:
                super.setRightB(next);
                return;
        }
    }

    @Override // unnamed.KeyedEntry
    public LinkedEntry getLeftA() {
        switch (this.kind) {
            case 1:
                return this.left;
            default:
                return super.getLeftA();
        }
    }

    @Override // unnamed.KeyedEntry
    public long getWeightB() {
        switch (this.kind) {
            case 0:
                return this.weight;
            default:
                return super.getWeightB();
        }
    }

    @Override // unnamed.KeyedEntry
    public void setWeightB(long weight) {
        switch (this.kind) {
            case 1:
                this.weight = weight;
                return;
            default:
                super.setWeightB(weight);
                return;
        }
    }

    @Override // unnamed.KeyedEntry
    public LinkedEntry getLeftB() {
        switch (this.kind) {
            case 0:
                return this.left;
            default:
                return super.getLeftB();
        }
    }

    @Override // unnamed.KeyedEntry
    public void setLeftB(LinkedEntry next) {
        switch (this.kind) {
            case 0:
                this.left = next;
                return;
            default:
                super.setLeftB(next);
                return;
        }
    }

    @Override // unnamed.KeyedEntry
    public LinkedEntry getRightB() {
        switch (this.kind) {
            case 1:
                return this.right;
            default:
                return super.getRightB();
        }
    }
}
