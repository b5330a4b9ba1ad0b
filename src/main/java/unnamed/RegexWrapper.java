/*
 * Wraps a non-null Pattern whose string form is the regular expression it was compiled from.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class RegexWrapper extends RegexBase implements Serializable {
    private static final long serialVersionUID = 0;

    public final Pattern pattern;

    public RegexWrapper(Pattern pattern) {
        super(0);
        // A null pattern fails here with NullPointerException.
        this.pattern = Preconditions.checkNotNull(pattern);
    }

    @Override
    public final String toString() {
        return this.pattern.toString();
    }
}
