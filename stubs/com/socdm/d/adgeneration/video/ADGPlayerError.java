// Stand-in for AdGeneration's ADGPlayerError: why video playback failed.
package com.socdm.d.adgeneration.video;

public enum ADGPlayerError {
    UNSPECIFIED
}
