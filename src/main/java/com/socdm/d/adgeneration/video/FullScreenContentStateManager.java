/*
 * Holds, for the whole process, the one full-screen content identifier currently shown; the
 * synchronized setters replace or clear it.
 */
package com.socdm.d.adgeneration.video;

import jp.obnotia.sscore.type.Optional;

public final class FullScreenContentStateManager {
    private static Optional currentContent = Optional.empty();

    private FullScreenContentStateManager() {
    }

    static synchronized void clearCurrentContent() {
        currentContent = Optional.empty();
    }

    static synchronized void setCurrentContent(final String newContent) {
        currentContent = Optional.of(newContent);
    }

    public static boolean isFullScreenContentShowing(final String content) {
        // When nothing is set, the comparison uses "", so no non-empty identifier matches.
        return ((String) currentContent.orElse("")).equals(content);
    }
}
