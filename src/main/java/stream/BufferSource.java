/*
 * Declares a buffered byte source that is both an okio Source and an NIO ReadableByteChannel,
 * adding typed reads, lookahead and search over buffered bytes.
 */
package stream;

import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.Source;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferSource extends Source, ReadableByteChannel {
    @Deprecated Buffer buffer();

    boolean exhausted();

    /**
     * require declares EOFException while request answers with a boolean, so callers can choose
     * between failing and checking.
     */
    void require(long byteCount) throws EOFException;

    boolean request(long byteCount);

    /**
     * The fixed-size reads declare no checked exception, unlike require and readByteString.
     */
    byte readByte();

    short readShortLe();

    short readShort();

    int readIntLe();

    int readInt();

    long readLong();

    long readDecimalLong();

    void skip(long byteCount);

    ByteString readByteString(long byteCount) throws EOFException;

    int select(Options options);

    byte[] readByteArray();

    byte[] readByteArray(long byteCount) throws EOFException;

    void readFully(byte[] sink) throws EOFException;

    int read(byte[] sink, int offset, int byteCount);

    void readFully(Buffer sink, long byteCount) throws EOFException;

    String readUtf8(long byteCount);

    String readString(Charset charset);

    String readUtf8LineStrict();

    long indexOf(byte b);

    long indexOf(ByteString bytes);

    boolean rangeEquals(long offset, ByteString bytes);

    long bufferSize();

    InputStream inputStream();
}
