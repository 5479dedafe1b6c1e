// Stand-in for the sscore SDK's SSCoreHyperIDException: why a HyperID request failed.
package jp.obnotia.sscore.hyperid;

public final class SSCoreHyperIDException extends Exception {
    public SSCoreHyperIDException(String message) {
        super(message);
    }
}
