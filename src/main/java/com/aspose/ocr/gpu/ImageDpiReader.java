/*
 * Reads an image header through an ImageHeaderReader, from a stream or from a file path opened as
 * a FileInputStream. It records whether the image is JPEG, GIF or PNG and exposes the DPI the
 * header reader decoded. Both constructors end in readHeader, where a null stream sets sentinel
 * values instead of reading.
 */
package com.aspose.ocr.gpu;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

class ImageDpiReader {

    enum ImageFormat {
        GIF,
        JPEG,
        PNG
    }

    private String path;
    private InputStream stream;
    private ImageFormat format;
    private int width;
    private int height;


    /**
     * Initialized before either constructor body runs, so readHeader always has a reader.
     */
    ImageHeaderReader decoder = new ImageHeaderReader();
    ImageDpiReader(String path){
        openFile(path);
    }
    ImageDpiReader(InputStream stream){
        readHeader(stream);
    }
    int getDecodedValue(){
        return decoder.getDpi();
    }

    private void readHeader(InputStream in) {

        try {
            if (in != null) {
                decoder.read(in);
                // A header the reader rejects makes construction fail with
                // UnsupportedOperationException.
                if (!decoder.isValid()) {
                    throw new UnsupportedOperationException("Unknown image file format for file.");
                }
                // format codes reported by the header reader: 0 = JPEG, 1 = GIF, 2 = PNG
                switch (decoder.formatCode()) {
                    case 0:
                        format = ImageFormat.JPEG;
                        break;
                    case 1:
                        format = ImageFormat.GIF;
                        break;
                    case 2:
                        format = ImageFormat.PNG;
                        break;
                    // Any other code leaves format null without error.
                    default:
                        return;
                }
            } else {
                width = -1;
                height = -1;
                format = null;
                path = "";
            }
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            }
            throw new RuntimeException(ex);
        }
    }

    private void openFile(String path) {
        try {
            stream = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        readHeader(stream);
    }
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ImageDpiReader) &&
                toString().equals(obj.toString());
    }
    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
