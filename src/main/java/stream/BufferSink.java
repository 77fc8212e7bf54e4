/*
 * Declares a buffered byte sink that is both an okio Sink and an NIO WritableByteChannel, with
 * write methods typed to return BufferSink so that calls can be chained.
 */
package stream;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;

import java.nio.channels.WritableByteChannel;

public interface BufferSink extends Sink, WritableByteChannel {
    Buffer buffer();

    BufferSink write(ByteString byteString);

    BufferSink write(byte[] source);

    BufferSink write(byte[] source, int offset, int byteCount);

    long writeAll(Source source);

    BufferSink writeUtf8(String string);

    BufferSink writeByte(int b);

    BufferSink writeShort(int s);

    BufferSink writeIntLe(int i);

    BufferSink writeDecimalLong(long v);

    BufferSink writeHexadecimalUnsignedLong(long v);

    BufferSink emitCompleteSegments();

    BufferSink emit();

    /**
     * Redeclared without a throws clause, so callers of flush on this type need not handle
     * IOException.
     */
    @Override
    void flush();

    BufferSink writeLong(long v);
}
