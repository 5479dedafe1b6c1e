// Stand-in for AdGeneration's VideoView: the video surface, a blank View here.
package com.socdm.d.adgeneration.video.view;

import android.content.Context;
import android.view.View;

public class VideoView extends View {
    public VideoView(Context context) {
        super(context);
    }
}
