/*
 * An activity that finishes at once in onCreate and never shows a screen.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.Activity;
import android.os.Bundle;

public class RebootAlarmActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity 不要：即時破棄
        finish();
    }
}
