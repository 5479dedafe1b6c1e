/*
 * Paints the window with the app's configured background color and then shows a dialog with two
 * choices. The positive button ends the whole process, while the negative button only closes this
 * activity.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;

public class ErrorAlarmActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //背景を設定
      	CreateBackGround cbg = new CreateBackGround(this);
      	int alpha = cbg.alphaColor;
      	int red =cbg.redColor;
      	int green = cbg.greenColor;
      	int brue = cbg.brueColor;
      	
      	// Color.argb packs the four 0–255 components into one int; for example, 255, 0, 0, 0 gives
      	// opaque black.
      	PaintDrawable background = new PaintDrawable(Color.argb(alpha, red, green, brue));
      	getWindow().setBackgroundDrawable(background);
      	
        new AlertDialog.Builder(this)
		.setTitle(getString(R.string.disclaimers_title))
		.setMessage(getString(R.string.disclaimers_message))
		.setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton(R.string.disclaimers_ok_button,
			new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					// System.exit ends the entire app process with status -1, not just this
					// screen.
					System.exit(-1);
				}
			})
			.setNegativeButton(R.string.disclaimers_no_button,
					new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
							// finish closes only this activity and leaves the rest of the app
							// running.
							finish();
						}
					})
	.show();
    }
    
}
