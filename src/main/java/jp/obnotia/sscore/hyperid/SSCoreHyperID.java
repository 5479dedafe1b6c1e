package jp.obnotia.sscore.hyperid;

import jp.obnotia.sscore.http.SSCoreHttp;

/**
 * HyperIDが利用可能かどうかの判定スイッチを提供するクラス
 */
public final class SSCoreHyperID {

    /**
     * Volatile so a change from one thread is seen by others; off by default, which gives the noop
     * provider.
     */
    public static volatile boolean enabled = false;

    /**
     * デフォルトHyperIDProvider生成実装
     * <p>
     * enabledが有効な場合は{@link HyperIDProvider} が生成され、無効な場合は {@link HyperIDNoopProvider}が生成される
     * </p>
     *
     * @return HyperIDProvider
     */
    public static SSCoreHyperIDProvider defaultProvider() {
        // Read at call time, so toggling later does not change providers already created.
        return useHyperID() ? new HyperIDProvider(SSCoreHttp.newClient()) : new HyperIDNoopProvider();
    }

    /**
     * HyperIDの利用可否
     * <p>
     * HyperIDの利用可否を指定する。
     * </p>
     *
     * @param useHyperID true: 利用可能、false: 利用不可
     */
    public static void setUseHyperID(final boolean useHyperID) {
        SSCoreHyperID.enabled = useHyperID;
    }

    /**
     * HyperIDの利用可否を返す。
     *
     * @return HyperIDの利用可否
     */
    public static boolean useHyperID() {
        return enabled;
    }
}
