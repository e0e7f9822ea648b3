/*
 * Reads a fixed byte window of a seekable stream, from the start position for bytesCount bytes,
 * into one reusable buffer sized to the whole window. Each readNext seeks to the saved position
 * before reading, so other moves of the stream position between calls do not matter. It reports
 * status 0 with the bytes read, 1 once the window is exhausted, or 2 when the stream yields
 * nothing.
 */
package com.aspose.ocr.internal;

public class ChunkReader
{
    private final SeekableStream stream;
    private final long endPosition;
    private final byte[] buffer;
    private int bytesRead;
    private long position;

    public ChunkReader(SeekableStream stream, long startPosition, long bytesCount)
  {
        if (stream == null)
            throw new ArgumentNullException("stream");
        if (bytesCount < 0)
            throw new ArgumentOutOfRangeException("bytesCount", "Must be positive number.");
        this.stream = stream;
        this.position = startPosition;
    if (bytesCount == 0)
            this.buffer = new byte[0];
        else
            this.buffer = ByteArrayFactory.create((int) bytesCount);
        this.endPosition = this.position + bytesCount;
    }

    public ReadResult readNext()
  {
        int status = 0;
        String message = null;
        this.bytesRead = 0;

    // Reads at most what remains of the window; if the stream returns 60 of 100 bytes, the next
    // call asks for the remaining 40.
    int bytesToRead = (int) MathUtil.min(ArrayWrapper.wrap(buffer).getLongLength(), this.endPosition - this.position);
    if (bytesToRead > 0) {
      this.stream.seek(this.position, 0);
      int bytesRead = this.stream.read(this.buffer, 0, bytesToRead);
      if (bytesRead > 0) {
        this.position += (long)bytesRead;
        this.bytesRead = bytesRead;
      }
      else {
        message = StringFormatter.concatAll(new String[] { "Cannot read ", IntFormatter.format(bytesToRead), " bytes from stream." });
        status = 2;
      }
    }
    else if (bytesToRead == 0)
    {
      status = 1;
      message = "There is no more data to read.";
    }

    ReadResult result = new ReadResult();
    result.message = message;
    result.status = status;
    // The same buffer goes back on every call, so the next read overwrites its contents, and only
    // the first bytesRead bytes are valid.
    result.buffer = this.buffer;
    result.bytesRead = this.bytesRead;
    return result;
  }

}
