/*
 * Collects the images to recognize as ImageData entries, each stamped with the input type and the
 * filter current when it was added. replaceFilters and clearFilters change the filter of future
 * entries and rewrite it on existing ones. Iteration goes through ImageDataIterator over the same
 * list.
 */
package com.aspose.ocr.gpu;

import com.aspose.ocr.InputType;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class OcrInput implements Iterable<ImageData> {
    /**
     * Entries are kept in insertion order; get and the iterator follow that order.
     */
    ArrayList<ImageData> images = new ArrayList<ImageData>();
    InputType inputType = InputType.SingleImage;
    PreprocessingFilter filter = null;

    public OcrInput (InputType inputType, PreprocessingFilter filter){
        this.inputType = inputType;
        this.filter = filter;
    }
    //constructor with inputType
    public OcrInput (InputType inputType){
        this.inputType = inputType;
        // Every input built with this constructor shares the same static Empty filter instance.
        this.filter = PreprocessingFilter.Empty;
    }

    /**
     * The same filter instance is assigned to every existing entry and to later additions.
     */
    public void replaceFilters (PreprocessingFilter filter){
        this.filter = filter;
        for (ImageData image : images) {
            image.Filters = filter;
        }
    }
    /**
     * Later additions also receive a null filter until replaceFilters is called.
     */
    public void clearFilters (){
        filter = null;
        for (ImageData image : images) {
            image.Filters = null;
        }
    }

    public void add (String path){
        images.add(new ImageData(path, filter, inputType));
    }
    public void add (BufferedImage image){
        images.add(new ImageData(image, filter, inputType));
    }
    public void add (String path, int yCoordinate, int height){
        images.add(new ImageData(path, filter, inputType, yCoordinate, height));
    }
    public void add (BufferedImage image, int yCoordinate, int height){images.add(new ImageData(image, filter, inputType, yCoordinate, height));}
    public void add (int[] bitmap, int width, int height, int bufferSize){images.add(new ImageData(bitmap, width, height, bufferSize, filter, inputType));}
    public void add (InputStream stream){images.add(new ImageData(stream, filter, inputType));}
    public void add (InputStream stream, int yCoordinate, int height){images.add(new ImageData(stream, filter, inputType, yCoordinate, height));}
    /**
     * Unlike the other add overloads, the input type is not passed for Base64 entries.
     */
    public void addBase64 (String imageByteString){
        images.add(new ImageData(imageByteString, filter));
    }
    void addImage (ImageData image){
        images.add(image);
    }
    /**
     * Closes each entry's rawData stream where present before emptying the list; a failed close is
     * printed and does not stop the remaining closes.
     */
    public void clear(){
        for (ImageData image : images) {
            if (image.rawData != null) {
                try {
                    image.rawData.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        images.clear();
    }
    public int size(){
        return images.size();
    }
    public ImageData get (int index) {
        return images.get(index);
    }
    @Override
    public Iterator<ImageData> iterator() {
        return new ImageDataIterator<ImageData>(images);
    }

}
