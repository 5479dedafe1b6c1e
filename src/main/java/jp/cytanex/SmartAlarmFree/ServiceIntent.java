/*
 * Holds one Intent in a static field so other code can store and later fetch it.
 */
package jp.cytanex.SmartAlarmFree;

import android.content.Intent;

public class ServiceIntent {
    static Intent klaxonIntent;

    public static Intent getKlaxonIntent() {
        return klaxonIntent;
    }

    public static void setKlaxonIntent(Intent klaxonIntent) {
        ServiceIntent.klaxonIntent = klaxonIntent;
    }
}
