/*
 * Base for providers that report a HyperID result asynchronously to a Completable callback.
 */
package jp.obnotia.sscore.hyperid;

import jp.obnotia.sscore.type.Result;

public abstract class SSCoreHyperIDProvider {

    public interface Completable {
        void onCompete(final Result result);
    }

    public abstract void request(final Completable completable);
}
