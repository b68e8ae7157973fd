package streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;

public final class StreamCopier {
    private static final int DEFAULT_BUFFER_SIZE = 8192;

    private StreamCopier() {
    }

    // The Kotlin default-argument form: bit 2 of mask leaves the buffer size at its default
    public static long copy(InputStream input, OutputStream output, int bufferSize, int mask, Object marker) throws IOException {
        return ByteStreamsKt.copyTo(input, output, (mask & 2) != 0 ? DEFAULT_BUFFER_SIZE : bufferSize);
    }
}
