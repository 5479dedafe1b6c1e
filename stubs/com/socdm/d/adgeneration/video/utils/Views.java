// Stand-in for AdGeneration's Views: sets an image view's picture from an asset.
package com.socdm.d.adgeneration.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public final class Views {
    private Views() {
    }

    public static void setImageFromAssets(Context context, ImageView view, String assetName) throws IOException {
        try (InputStream in = context.getAssets().open(assetName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("not an image: " + assetName);
            view.setImageBitmap(bitmap);
        }
    }
}
