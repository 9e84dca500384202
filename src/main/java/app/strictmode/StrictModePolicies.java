package app.strictmode;

import androidx.annotation.Nullable;
import androidx.fragment.app.strictmode.FragmentStrictMode;

/** Reads a fragment strict-mode policy's violation listener, which the library keeps module-internal. */
final class StrictModePolicies {
    private StrictModePolicies() {
    }

    @Nullable
    static FragmentStrictMode.OnViolationListener listenerOf(FragmentStrictMode.Policy policy) {
        return policy.getListener$fragment_release();
    }
}
