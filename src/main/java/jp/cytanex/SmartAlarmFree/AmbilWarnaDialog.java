package jp.cytanex.SmartAlarmFree;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker on layout ambilwarna_dialog: a hue bar and a saturation/value square, the old
 * colour beside the new one, OK and Cancel. Colours come and go as int[] {r, g, b}.
 */
public class AmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int[] colors);
	}

	private final AlertDialog dialog;
	private final float[] hsv = new float[3];
	private final View viewHue, viewSatBri, cursor, target, warnaBaru;
	// Base layer of the square: the pure hue under the white and black gradients
	private final ColorDrawable hueLayer = new ColorDrawable();

	public AmbilWarnaDialog(Context context, int[] colors, final OnAmbilWarnaListener listener) {
		int color = Color.rgb(colors[0], colors[1], colors[2]);
		Color.colorToHSV(color, hsv);

		View view = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, null);
		viewHue = view.findViewById(R.id.ambilwarna_viewHue);
		viewSatBri = view.findViewById(R.id.ambilwarna_viewSatBri);
		cursor = view.findViewById(R.id.ambilwarna_cursor);
		target = view.findViewById(R.id.ambilwarna_target);
		warnaBaru = view.findViewById(R.id.ambilwarna_warnaBaru);
		view.findViewById(R.id.ambilwarna_warnaLama).setBackgroundColor(color);

		// Hue runs from 360 at the top to 0 at the bottom
		int[] hues = new int[7];
		for (int i = 0; i < 7; i++) hues[i] = Color.HSVToColor(new float[] { 360 - i * 60, 1, 1 });
		viewHue.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, hues));
		viewSatBri.setBackground(new LayerDrawable(new Drawable[] { hueLayer,
				new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { Color.WHITE, 0 }),
				new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0, Color.BLACK }) }));

		viewHue.setOnTouchListener((v, event) -> {
			hsv[0] = 360f * (1 - clamp(event.getY() / v.getHeight()));
			update();
			return true;
		});
		viewSatBri.setOnTouchListener((v, event) -> {
			hsv[1] = clamp(event.getX() / v.getWidth());
			hsv[2] = 1 - clamp(event.getY() / v.getHeight());
			update();
			return event.getAction() != MotionEvent.ACTION_CANCEL;
		});
		// The markers need the laid-out sizes
		view.getViewTreeObserver().addOnGlobalLayoutListener(this::update);

		dialog = new AlertDialog.Builder(context).setView(view)
				.setPositiveButton(android.R.string.ok, (d, which) -> {
					int c = Color.HSVToColor(hsv);
					listener.onOk(this, new int[] { Color.red(c), Color.green(c), Color.blue(c) });
				})
				.setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel(this))
				.setOnCancelListener(d -> listener.onCancel(this))
				.create();
		update();
	}

	private static float clamp(float f) {
		return Math.max(0, Math.min(1, Float.isNaN(f) ? 0 : f));
	}

	/** Repaints the square and the new colour, and moves the two markers onto the choice. */
	private void update() {
		hueLayer.setColor(Color.HSVToColor(new float[] { hsv[0], 1, 1 }));
		viewSatBri.invalidate();
		warnaBaru.setBackgroundColor(Color.HSVToColor(hsv));
		cursor.setX(viewHue.getX() + (viewHue.getWidth() - cursor.getWidth()) / 2f);
		cursor.setY(viewHue.getY() + viewHue.getHeight() * (1 - hsv[0] / 360f) - cursor.getHeight() / 2f);
		target.setX(viewSatBri.getX() + viewSatBri.getWidth() * hsv[1] - target.getWidth() / 2f);
		target.setY(viewSatBri.getY() + viewSatBri.getHeight() * (1 - hsv[2]) - target.getHeight() / 2f);
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	public void show() {
		dialog.show();
	}
}
