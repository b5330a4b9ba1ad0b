/*
 * Lets protobuf parsing accept only numbers that name a KeyStatusType constant.
 */
package unnamed;

import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.shaded.protobuf.Internal;

public final class KeyStatusVerifier implements Internal.EnumVerifier {
    public static final KeyStatusVerifier INSTANCE = new KeyStatusVerifier();

    @Override // com.google.crypto.tink.shaded.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int value) {
        // forNumber yields null for unknown numbers, which makes this false.
        return KeyStatusType.forNumber(value) != null;
    }
}
