// Stand-in for AdGeneration's MeasurementConsts: the media events reported for measurement.
package com.socdm.d.adgeneration.Measurement;

public final class MeasurementConsts {
    private MeasurementConsts() {
    }

    public enum mediaEvents {
        volumeChangeOn,
        volumeChangeOff
    }
}
