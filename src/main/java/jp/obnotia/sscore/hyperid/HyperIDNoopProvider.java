/*
 * Used when HyperID is disabled: each request fails its callback at once, on the calling thread; a
 * null callback is ignored.
 */
package jp.obnotia.sscore.hyperid;

import jp.obnotia.sscore.type.Result;

/**
 * HyperIDを利用しない場合のnoopクラス
 */
final class HyperIDNoopProvider extends SSCoreHyperIDProvider {

    public HyperIDNoopProvider() {}

    @Override
    public void request(final Completable completable) {
        if (completable != null) {
            completable.onCompete(Result.failure(new SSCoreHyperIDException("HyperID is not available")));
        }
    }
}
