// Stand-in for AdGeneration's ADGConsts: the error codes an ADG view reports.
package com.socdm.d.adgeneration;

public final class ADGConsts {
    private ADGConsts() {
    }

    public enum ADGErrorCode {
        EXCEED_LIMIT,
        NEED_CONNECTION,
        NO_AD,
        // Any other failure.
        UNKNOWN
    }
}
