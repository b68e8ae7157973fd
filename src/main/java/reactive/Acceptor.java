/*
 * An RxJava Consumer under another name, adding no members.
 */
package reactive;

import io.reactivex.functions.Consumer;

public interface Acceptor<T> extends Consumer<T> {
}
