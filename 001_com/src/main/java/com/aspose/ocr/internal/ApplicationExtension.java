/*
 * Holds a GIF application extension block: an 8-byte identifier, a 3-byte authentication code and
 * a payload of any length. The setters keep both fixed fields at their exact sizes and mark the
 * block as changed. save then writes the fixed leading bytes, the two fields and the payload,
 * split into sub-blocks by GifBlockReader.writeSubBlocks.
 */
package com.aspose.ocr.internal;

public class ApplicationExtension extends GifBlockBase {
    private final byte[] authenticationCode = new byte[3];
    private final byte[] applicationId = new byte[8];
    private byte[] data;

    public ApplicationExtension() {
    }

    public ApplicationExtension(String identifier, byte[] code, byte[] data) {
        this.setApplicationId(identifier);
        this.setAuthenticationCode(code);
        this.setData(data);
        // Each setter above flags a change, so the flag is reset last and a freshly built block
        // does not count as modified.
        this.setChanged(false);
    }

    public void setAuthenticationCode(byte[] code) {
        if (code == null) {
            ManagedArray.clear(ManagedArray.wrap(this.authenticationCode), 0, 3);
        } else {
            ManagedArray.copy(ManagedArray.wrap(code), 0, ManagedArray.wrap(this.authenticationCode), 0, MathUtil.min(code.length, 3));
            if (code.length < 3) {
                ManagedArray.clear(ManagedArray.wrap(this.authenticationCode), code.length, 3 - code.length);
            }
        }

        this.setChanged(true);
    }

    public void setApplicationId(String identifier) {
        if (identifier == null) {
            ManagedArray.clear(ManagedArray.wrap(this.applicationId), 0, 8);
        } else {
            // The identifier is encoded as ASCII and fitted to 8 bytes: "ABC" fills three bytes
            // and zeroes the other five, longer text is cut after the eighth byte, and null zeroes
            // all eight.
            byte[] identifierBytes = Encoding.getASCII().getBytes(identifier);
            ManagedArray.copy(ManagedArray.wrap(identifierBytes), 0, ManagedArray.wrap(this.applicationId), 0, MathUtil.min(identifierBytes.length, 8));
            if (identifierBytes.length < 8) {
                ManagedArray.clear(ManagedArray.wrap(this.applicationId), identifierBytes.length, 8 - identifierBytes.length);
            }
        }

        this.setChanged(true);
    }

    public void setData(byte[] data) {
        // Only a different array reference counts as a change; altering the contents of the array
        // already set does not mark the block.
        if (this.data != data) {
            this.data = data;
            this.setChanged(true);
        }

    }

    @Override
    public void save(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        } else {
            // extension introducer, application extension label, block size
            stream.writeByte((byte) 33);
            stream.writeByte((byte) -1);
            stream.writeByte((byte) 11);
            stream.write(this.applicationId, 0, 8);
            stream.write(this.authenticationCode, 0, 3);
            GifBlockReader.writeSubBlocks(this.data, stream);
        }
    }
}
