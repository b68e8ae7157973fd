package gms.results;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Base for clients used without a connection. Every method overridden here throws
 * UnsupportedOperationException, so subclasses must supply the operations their callers actually
 * use.
 */
public abstract class ConnectionlessClientStub extends x1.f_2 {

    private final String unsupportedMessage = "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.";

    /**
     * The argument is ignored, and the message is always the fixed one above.
     */
    public ConnectionlessClientStub(String s) {
        super();
    }

    @Override
    public final w1.b_2 d() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final x1.h_2 e() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void f() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void g() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void h(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void q(x1.f_2.c_2 listener) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void r(x1.f_2.c_2 listener) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }
}
